/*
 * Lays out two NumberPicker widgets side by side, month on the left and year on the right, each
 * taking half the width. Both pickers report to one shared value-change listener. That listener
 * forwards the current year and month (0-11, matching Calendar's month numbering) to an optional
 * OnDateChangedListener. The year starts at the current year, and callers read or set either field
 * through the accessors.
 */
package com.selbetia.toolkit.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * iM3MonthYearPicker
 * <p/>
 * A horizontal pair of number pickers: the month (short names, 0-11) on the left and
 * the year (1900-2100) on the right.
 */
@TargetApi(11)
public class iM3MonthYearPicker extends LinearLayout {

    private NumberPicker monthPicker;
    private NumberPicker yearPicker;

    private OnDateChangedListener mOnDateChangedListener;

    /**
     * Fires for either picker but always passes both current values, year first, so the callback
     * does not need to know which wheel moved. With no listener set, changes are dropped.
     */
    private NumberPicker.OnValueChangeListener mOnValueChangeListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (mOnDateChangedListener != null) {
                mOnDateChangedListener.onDateChanged(
                    iM3MonthYearPicker.this,
                    yearPicker.getValue(),
                    monthPicker.getValue()
                );
            }
        }
    };

    /*////////////////////////////////////////////////////////////////////////////////////////////
    //// Constructors
    ////////////////////////////////////////////////////////////////////////////////////////////*/

    public iM3MonthYearPicker(Context context) {
        super(context);
        init(context);
    }

    public iM3MonthYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public iM3MonthYearPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(21)
    public iM3MonthYearPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /*////////////////////////////////////////////////////////////////////////////////////////////
    //// Init
    ////////////////////////////////////////////////////////////////////////////////////////////*/

    private void init(Context context) {

        setOrientation(HORIZONTAL);

        // Used only to start the year picker at the current year.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        monthPicker = createNumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // Labels come from the default locale's short month names, indexed by the 0-11 value.
        monthPicker.setDisplayedValues(DateFormatSymbols.getInstance(Locale.getDefault()).getShortMonths());
        // Months wrap from the last back to the first; years stop at the 1900 and 2100 bounds.
        monthPicker.setWrapSelectorWheel(true);

        yearPicker = createNumberPicker(context);
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(2100);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setValue(calendar.get(Calendar.YEAR));
    }

    private NumberPicker createNumberPicker(Context context) {

        // 4 dp converted to pixels and truncated; at density 2.0 that is 8 px on each side, so
        // adjacent pickers end up 8 dp apart.
        int halfMargin = (int) (4 * context.getResources().getDisplayMetrics().density);

        NumberPicker picker = new NumberPicker(context);
        // The listener field is initialized at its declaration, which runs before the constructor
        // body calls init, so it is set here.
        picker.setOnValueChangedListener(mOnValueChangeListener);

        // Zero width with weight 1 gives each picker an equal share of the row.
        LayoutParams params = new LayoutParams(
            0,
            LayoutParams.WRAP_CONTENT,
            1
        );

        params.leftMargin = halfMargin;
        params.rightMargin = halfMargin;

        // Pickers are added in call order, so the month picker, created first, sits on the left.
        addView(picker, params);

        return picker;
    }

    /*////////////////////////////////////////////////////////////////////////////////////////////
    //// State
    ////////////////////////////////////////////////////////////////////////////////////////////*/

    /**
     * Initialize the state.
     *
     * @param month The initial month for this picker.
     * @param year The initial year for this picker.
     */
    public void init(int year, int month, OnDateChangedListener onDateChangedListener) {
        // The values are set before the listener is attached.
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        setOnDateChangeListener(onDateChangedListener);
    }

    /**
     * Update the current date.
     *
     * @param month The month.
     * @param year The year.
     */
    public void updateDate(int year, int month) {
        // Year is set before month, matching the parameter order.
        setYear(year);
        setMonth(month);
    }

    /*////////////////////////////////////////////////////////////////////////////////////////////
    //// Accessors and Mutators
    ////////////////////////////////////////////////////////////////////////////////////////////*/

    public int getMonth() {
        return monthPicker.getValue();
    }

    public void setMonth(int month) {
        monthPicker.setValue(month);
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    public void setYear(int year) {
        yearPicker.setValue(year);
    }

    public void setOnDateChangeListener(OnDateChangedListener onDateChangedListener) {
        mOnDateChangedListener = onDateChangedListener;
    }

    public void removeOnDateChangeListener() {
        // Later changes are not reported until a new listener is set.
        this.mOnDateChangedListener = null;
    }

    /*////////////////////////////////////////////////////////////////////////////////////////////
    //// Listener
    ////////////////////////////////////////////////////////////////////////////////////////////*/

    /**
     * The callback used to indicate the user changes the date.
     */
    public interface OnDateChangedListener {

        /**
         * Called upon a date change.
         *
         * @param view The view associated with this listener.
         * @param year The year that was set.
         * @param monthOfYear The month that was set 0-11 for compatibility with
         *            {@link java.util.Calendar}.
         */
        void onDateChanged(iM3MonthYearPicker view, int year, int monthOfYear);
    }
}
