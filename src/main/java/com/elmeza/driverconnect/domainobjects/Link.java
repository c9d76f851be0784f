package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A hypermedia link of a domain object: its name (e.g. "_self", "detail", "paymentinfo") and the
 * path it points to, relative to the API base URL.
 */
public class Link implements Parcelable {

    @SerializedName("Name")
    private String mName;

    @SerializedName("Href")
    private String mHref;

    public Link() {
    }

    private Link(Parcel in) {
        mName = in.readString();
        mHref = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mHref);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Link> CREATOR = new Parcelable.Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel in) {
            return new Link(in);
        }

        @Override
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };

    public String getName() {
        return mName;
    }

    public String getHref() {
        return mHref;
    }
}
