/*
 * Extends the shared JourneyMessage fields with an OfferType that Gson reads from the numeric
 * "OfferType" key, and parcels it after the superclass fields.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.utils.iM3ParcelHelper;

/**
 * A service and parts message of the store: shown on its own details screen, or opened at its
 * click-through URL.
 */
public class PartsServiceMessage extends JourneyMessage implements Parcelable {

    public static final Creator<PartsServiceMessage> CREATOR = new Creator<PartsServiceMessage>() {
        @Override
        public PartsServiceMessage createFromParcel(Parcel source) {
            return new PartsServiceMessage(source);
        }

        @Override
        public PartsServiceMessage[] newArray(int size) {
            return new PartsServiceMessage[size];
        }
    };

    /**
     * STANDARD opens the message's details screen and EXTERNAL_URL its click-through URL.
     */
    @SerializedName(value = "OfferType")
    private OfferType mOfferType;

    public PartsServiceMessage() {
        super();
    }

    private PartsServiceMessage(Parcel in) {
        super(in);

        // Read with iM3ParcelHelper.readEnum, paired with writeEnum in writeToParcel; both must
        // stay last and in step with each other.
        mOfferType = iM3ParcelHelper.readEnum(in, OfferType.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        iM3ParcelHelper.writeEnum(dest, mOfferType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public OfferType getOfferType() {
        return mOfferType;
    }
}
