/*
 * Pairs a store link with its description text, filled by Gson from "Description" and "Url" and
 * passed between components as a Parcelable.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A link of the store with the text describing it.
 */
public class DescribedUrl implements Parcelable {

    @SerializedName("Description")
    private String mDescription;

    @SerializedName("Url")
    private String mUrl;

    public DescribedUrl() {
    }

    /**
     * Reads description then URL, the order writeToParcel writes them; since both are strings,
     * reversing one side would silently swap them.
     */
    protected DescribedUrl(Parcel in) {
        mDescription = in.readString();
        mUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDescription);
        dest.writeString(mUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DescribedUrl> CREATOR = new Creator<DescribedUrl>() {
        @Override
        public DescribedUrl createFromParcel(Parcel source) {
            return new DescribedUrl(source);
        }

        @Override
        public DescribedUrl[] newArray(int size) {
            return new DescribedUrl[size];
        }
    };

    public String getDescription() {
        return mDescription;
    }

    public String getUrl() {
        return mUrl;
    }
}
