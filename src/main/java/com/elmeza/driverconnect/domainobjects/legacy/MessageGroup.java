/*
 * Names a list of JourneyMessage items. Gson fills it from "GroupName" and "Messages", or code
 * builds it with the name constructor and addMessage. It parcels the list behind a presence byte,
 * so a null list stays null after unparceling.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of messages, shown under a header in the message lists.
 */
public class MessageGroup implements Parcelable {

    @SerializedName("GroupName")
    private String mName;

    @SerializedName("Messages")
    private List<JourneyMessage> mMessages;

    public MessageGroup() {
    }

    /**
     * Starts with an empty list so callers can add messages at once.
     */
    public MessageGroup(String name) {
        mName = name;
        mMessages = new ArrayList<>();
    }

    protected MessageGroup(Parcel in) {
        mName = in.readString();
        // A non-zero byte means a list follows. An empty list is written with 1 and comes back
        // empty, while a null list is written with 0 and comes back null.
        if (in.readByte() != 0) {
            mMessages = new ArrayList<>();
            // Each message is written with its class, so special offers and messages come back as such
            in.readList(mMessages, JourneyMessage.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeByte(mMessages != null ? (byte) 1 : (byte) 0);
        if (mMessages != null) {
            dest.writeList(mMessages);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageGroup> CREATOR = new Creator<MessageGroup>() {
        @Override
        public MessageGroup createFromParcel(Parcel source) {
            return new MessageGroup(source);
        }

        @Override
        public MessageGroup[] newArray(int size) {
            return new MessageGroup[size];
        }
    };

    public String getName() {
        return mName;
    }

    public List<JourneyMessage> getMessages() {
        return mMessages;
    }

    /**
     * Creates the list on first use, because a group built by the no-arg constructor or by Gson
     * may have none.
     */
    public void addMessage(JourneyMessage message) {
        if (mMessages == null) {
            mMessages = new ArrayList<>();
        }
        mMessages.add(message);
    }
}
