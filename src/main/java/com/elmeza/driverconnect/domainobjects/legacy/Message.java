/*
 * Adds a body text to the shared JourneyMessage fields and parcels it after them.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A message of the store's message center.
 */
public class Message extends JourneyMessage implements Parcelable {

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    @SerializedName(value = "Body")
    private String mBody;

    public Message() {
        super();
    }

    private Message(Parcel in) {
        super(in);

        // The body comes after every JourneyMessage field because writeToParcel calls the
        // superclass first and then writes it; the two orders must match.
        mBody = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(mBody);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBody() {
        return mBody;
    }
}
