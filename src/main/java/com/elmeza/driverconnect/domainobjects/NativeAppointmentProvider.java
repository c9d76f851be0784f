/*
 * Holds a provider's appointment-booking rules as Gson reads them from JSON: whether email and
 * phone are required, whether same-day or next-day slots are allowed, and a last-appointment time
 * offset. It implements Parcelable so it can be passed between Android components. The three flags
 * are written as single bytes, followed by the offset as a double.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NativeAppointmentProvider implements Parcelable
{
    @SerializedName("IsEmailRequired")
    private boolean mIsEmailRequired;

    @SerializedName("IsPhoneRequired")
    private boolean mIsPhoneRequired;

    @SerializedName("AllowSameNextDayAppointment")
    private boolean mAllowSameNextDayAppointment;

    /**
     * Stored as a double with no unit applied or checked in this class; it stays 0 when the JSON
     * omits it.
     */
    @SerializedName("LastAppointmentTimeOffset")
    private double mLastAppointmentTimeOffset;

    public NativeAppointmentProvider()
    {
    }

    private NativeAppointmentProvider(Parcel in)
    {
        // Each flag is read as a byte and treated as true for any nonzero value, which matches the
        // 1 or 0 written in writeToParcel. The read order must stay email, phone, same/next-day
        // and then offset.
        mIsEmailRequired = in.readByte() != 0;
        mIsPhoneRequired = in.readByte() != 0;
        mAllowSameNextDayAppointment = in.readByte() != 0;
        mLastAppointmentTimeOffset = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes true as 1 and false as 0; for example, email required and phone not required
        // produce the bytes 1 and then 0.
        dest.writeByte(mIsEmailRequired ? (byte) 1 : 0);
        dest.writeByte(mIsPhoneRequired ? (byte) 1 : 0);
        dest.writeByte(mAllowSameNextDayAppointment ? (byte) 1 : 0);
        dest.writeDouble(mLastAppointmentTimeOffset);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<NativeAppointmentProvider> CREATOR = new Parcelable.Creator<NativeAppointmentProvider>()
    {
        @Override
        public NativeAppointmentProvider createFromParcel(Parcel source)
        {
            return new NativeAppointmentProvider(source);
        }

        @Override
        public NativeAppointmentProvider[] newArray(int size)
        {
            return new NativeAppointmentProvider[size];
        }
    };

    /**
     * Returns whether the user's email address is required to schedule an appointment
     */
    public boolean isEmailRequired()
    {
        return mIsEmailRequired;
    }

    public void setEmailRequired(boolean pEmailRequired)
    {
        mIsEmailRequired = pEmailRequired;
    }

    /**
     * Returns whether the user's phone number is required to schedule an appointment
     */
    public boolean isPhoneRequired()
    {
        return mIsPhoneRequired;
    }

    public void setPhoneRequired(boolean pPhoneRequired)
    {
        mIsPhoneRequired = pPhoneRequired;
    }

    /**
     * Returns whether same day or next day appointments are allowed
     */
    public boolean allowSameNextDayAppointment()
    {
        return mAllowSameNextDayAppointment;
    }

    public void setAllowSameNextDayAppointment(boolean pValue)
    {
        mAllowSameNextDayAppointment = pValue;
    }

    /**
     * Returns the offset of the last appointment time
     */
    public double getLastAppointmentTimeOffset()
    {
        return mLastAppointmentTimeOffset;
    }

    public void setLastAppointmentTimeOffset(double pValue)
    {
        mLastAppointmentTimeOffset = pValue;
    }
}
