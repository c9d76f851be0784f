/*
 * Wraps the single URL of an outside appointment web page; Gson fills it from the "Url" key, and
 * it is passed between components as a Parcel.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Appointment provider outside the app: appointments are made on its web page.
 */
public class ExternalAppointmentProvider implements Parcelable {

    @SerializedName("Url")
    private String mUrl;

    public ExternalAppointmentProvider() {
    }

    private ExternalAppointmentProvider(Parcel in) {
        // The one string is read back exactly as it was written, so a null URL stays null.
        mUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ExternalAppointmentProvider> CREATOR = new Parcelable.Creator<ExternalAppointmentProvider>() {
        @Override
        public ExternalAppointmentProvider createFromParcel(Parcel in) {
            return new ExternalAppointmentProvider(in);
        }

        @Override
        public ExternalAppointmentProvider[] newArray(int size) {
            return new ExternalAppointmentProvider[size];
        }
    };

    /**
     * Returns null when the JSON had no "Url" key, since Gson then leaves the field unset.
     */
    public String getUrl() {
        return mUrl;
    }
}
