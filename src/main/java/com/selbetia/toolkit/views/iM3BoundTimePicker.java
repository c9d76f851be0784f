package com.selbetia.toolkit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * A TimePicker that will provide a way to manage user selection within specific time bounds.
 */
public class iM3BoundTimePicker extends TimePicker implements TimePicker.OnTimeChangedListener {

    private TimePicker.OnTimeChangedListener mOnTimeChangedListener;

    private int mMinHour = -1;
    private int mMinMinute = -1;

    private int mMaxHour = 25;
    private int mMaxMinute = 25;

    private int mCurrHour = 0;
    private int mCurrMinute = 0;

    public iM3BoundTimePicker(Context context) {
        super(context);
        init();
    }

    public iM3BoundTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public iM3BoundTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The shown time is the one to go back to until the user picks a valid one
        mCurrHour = getCurrentHour();
        mCurrMinute = getCurrentMinute();
        // Use custom listener
        super.setOnTimeChangedListener(this);
    }

    public void setMin(int hour, int minute) {
        mMinHour = hour;
        mMinMinute = minute;
    }

    public void setMax(int hour, int minute) {
        mMaxHour = hour;
        mMaxMinute = minute;
    }

    @Override
    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        mOnTimeChangedListener = onTimeChangedListener;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        boolean isValidTime = isValidTime(hourOfDay, minute);

        // Only save the value if valid
        if (isValidTime) {
            mCurrHour = hourOfDay;
            mCurrMinute = minute;
        }

        // Update the actual UI
        setCurrentHour(mCurrHour);
        setCurrentMinute(mCurrMinute);

        // Trigger passed-in listener if a valid time
        if (mOnTimeChangedListener != null && isValidTime) {
            mOnTimeChangedListener.onTimeChanged(view, hourOfDay, minute);
        }

    }

    private boolean isValidTime(int hourOfDay, int minute) {
        // Within min time bounds
        return hourOfDay >= mMinHour && (hourOfDay != mMinHour || minute >= mMinMinute) &&
                // Within max time bounds
                hourOfDay <= mMaxHour && (hourOfDay != mMaxHour || minute <= mMaxMinute);
    }
}
