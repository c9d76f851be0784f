/*
 * Carries an access token's value, type, issue and expiry Calendars and an expires-in count, and
 * moves them between Android components as a Parcelable. The no-argument constructor leaves every
 * field unset for the setters to fill. The Parcel constructor and CREATOR rebuild an instance by
 * reading the fields in exactly the order writeToParcel wrote them. isExpired judges expiry from
 * the expiry Calendar alone.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.selbetia.toolkit.utils.iM3ParcelHelper;

import java.util.Calendar;
import java.util.Locale;

public class AccessToken implements Parcelable {
    private String mValue;

    private String mType;
    private Calendar mIssued;
    private Calendar mExpires;
    /**
     * Kept alongside mExpires, but no method here derives either value from the other.
     */
    private long     mExpiresIn;

    public AccessToken() {
    }


    // Parcelable logic
    protected AccessToken(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order here (value, type, issued, expires, expires-in) must match readFromParcel
        // exactly, because a Parcel stores no field names.
        out.writeString(mValue);
        out.writeString(mType);
        iM3ParcelHelper.writeCalendar(out, mIssued);
        iM3ParcelHelper.writeCalendar(out, mExpires);
        out.writeLong(mExpiresIn);
    }

    private void readFromParcel(Parcel in) {
        mValue = in.readString();
        mType = in.readString();
        mIssued = iM3ParcelHelper.readCalendar(in);
        mExpires = iM3ParcelHelper.readCalendar(in);
        mExpiresIn = in.readLong();
    }

    public static final Parcelable.Creator<AccessToken> CREATOR = new Parcelable.Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel in) {
            return new AccessToken(in);
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    // properties
    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public Calendar getIssued() {
        return mIssued;
    }

    public void setIssued(Calendar issued) {
        mIssued = issued;
    }

    public Calendar getExpires() {
        return mExpires;
    }

    public void setExpires(Calendar expires) {
        mExpires = expires;
    }

    public long getExpiresIn() {
        return mExpiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        mExpiresIn = expiresIn;
    }

    /**
     * True only when the expiry moment lies strictly before now. With expiry at 10:00 and the
     * clock at 10:01 it returns true, but at exactly 10:00 before() is false. Requires mExpires to
     * have been set.
     */
    public boolean isExpired() {
        Calendar today = Calendar.getInstance(Locale.getDefault());
        return getExpires().before(today);
    }
}
