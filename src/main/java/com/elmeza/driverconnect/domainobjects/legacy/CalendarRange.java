/*
 * Pairs a start and an end Calendar and carries them across a Parcel through iM3ParcelHelper,
 * writing start before end and reading them back in the same order.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.selbetia.toolkit.utils.iM3ParcelHelper;

import java.util.Calendar;

public class CalendarRange implements Parcelable {
    private Calendar mStartTime;
    private Calendar mEndTime;

    /**
     * Keeps the given Calendar references, not copies, and checks neither for null nor that start
     * precedes end; since Calendar is mutable, later changes by the caller show up here and
     * through the getters.
     */
    public CalendarRange(Calendar startTime, Calendar endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
    }

    /*
     * PARCELABLE IMPLEMENTATION
     */
    @Override
    public void writeToParcel(Parcel out, int flag) {
        iM3ParcelHelper.writeCalendar(out, mStartTime);
        iM3ParcelHelper.writeCalendar(out, mEndTime);
    }

    protected CalendarRange(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<CalendarRange> CREATOR = new Creator<CalendarRange>() {
        @Override
        public CalendarRange createFromParcel(Parcel source) {
            return new CalendarRange(source);
        }

        @Override
        public CalendarRange[] newArray(int size) {
            return new CalendarRange[size];
        }
    };

    /**
     * Must read start then end, matching writeToParcel, or the two times come back swapped.
     */
    private void readFromParcel(Parcel in) {
        mStartTime = iM3ParcelHelper.readCalendar(in);
        mEndTime = iM3ParcelHelper.readCalendar(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * GETTERS & SETTERS
     */
    public Calendar getStartTime() {
        return mStartTime;
    }

    public void setStartTime(Calendar startTime) {
        mStartTime = startTime;
    }

    public Calendar getEndTime() {
        return mEndTime;
    }

    public void setEndTime(Calendar endTime) {
        mEndTime = endTime;
    }
}
