/*
 * Describes one notification as delivered in JSON and parsed by Gson: a key, display text, a
 * navigation destination, an interval and an effective window. It is a Parcelable so it can be
 * passed between Android components. writeToParcel and the private Parcel constructor must keep
 * the same field order: three strings, the int interval, then the two window strings.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Notification implements Parcelable
{
    @SerializedName("Key")
    private String mKey;

    @SerializedName("DisplayText")
    private String mDisplayText;

    @SerializedName("NavigationDestination")
    private String mNavigationDestination;

    /**
     * A primitive int, so when the JSON omits the interval, Gson leaves it at 0.
     */
    @SerializedName("NotificationInterval")
    private int mNotificationInterval;

    /**
     * The window bounds stay as the raw strings from JSON; nothing here parses them or compares
     * them with the current time.
     */
    @SerializedName("EffectiveSince")
    private String mEffectiveSince;

    @SerializedName("EffectiveTill")
    private String mEffectiveTill;

    public Notification()
    {}

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mKey);
        dest.writeString(mDisplayText);
        dest.writeString(mNavigationDestination);
        dest.writeInt(mNotificationInterval);
        dest.writeString(mEffectiveSince);
        dest.writeString(mEffectiveTill);
    }

    /**
     * Reads the fields back in write order; moving the int read would shift every later read onto
     * the wrong data.
     */
    private Notification(Parcel in)
    {
        mKey = in.readString();
        mDisplayText = in.readString();
        mNavigationDestination = in.readString();
        mNotificationInterval = in.readInt();
        mEffectiveSince = in.readString();
        mEffectiveTill = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a Notification from a Parcel, and it
     * delegates to the private constructor.
     */
    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>()
    {
        public Notification createFromParcel(Parcel in)
        {
            return new Notification(in);
        }

        public Notification[] newArray(int size)
        {
            return new Notification[size];
        }
    };

    public String getKey()
    {
        return mKey;
    }

    public void setKey(String pKey)
    {
        mKey = pKey;
    }

    public String getDisplayText()
    {
        return mDisplayText;
    }

    public void setDisplayText(String pDisplayText)
    {
        mDisplayText = pDisplayText;
    }

    public String getNavigationDestination()
    {
        return mNavigationDestination;
    }

    public void setNavigationDestination(String pNavigationDestination)
    {
        mNavigationDestination = pNavigationDestination;
    }

    public int getNotificationInterval()
    {
        return mNotificationInterval;
    }

    public void setNotificationInterval(int pNotificationInterval)
    {
        mNotificationInterval = pNotificationInterval;
    }

    public String getEffectiveSince()
    {
        return mEffectiveSince;
    }

    public void setEffectiveSince(String pEffectiveSince)
    {
        mEffectiveSince = pEffectiveSince;
    }

    public String getEffectiveTill()
    {
        return mEffectiveTill;
    }

    public void setEffectiveTill(String pEffectiveTill)
    {
        mEffectiveTill = pEffectiveTill;
    }
}
