/*
 * A generic pair of strings, used for lists such as invoice line items. It can come from JSON
 * through Gson, be built directly with the two-argument constructor, or be passed as a Parcel,
 * alone or inside typed lists.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A key and a value, e.g. a service option (id and description) or a price line (label and
 * amount).
 */
public class KeyValuePair implements Parcelable {

    @SerializedName("Key")
    private String mKey;

    @SerializedName("Value")
    private String mValue;

    public KeyValuePair() {
    }

    /**
     * Either argument may be null; nothing is checked or trimmed.
     */
    public KeyValuePair(String key, String value) {
        mKey = key;
        mValue = value;
    }

    /**
     * Reads key, then value, matching writeToParcel; lists of pairs depend on this order when they
     * are rebuilt through the CREATOR below.
     */
    private KeyValuePair(Parcel in) {
        mKey = in.readString();
        mValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<KeyValuePair> CREATOR = new Parcelable.Creator<KeyValuePair>() {
        @Override
        public KeyValuePair createFromParcel(Parcel in) {
            return new KeyValuePair(in);
        }

        @Override
        public KeyValuePair[] newArray(int size) {
            return new KeyValuePair[size];
        }
    };

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
