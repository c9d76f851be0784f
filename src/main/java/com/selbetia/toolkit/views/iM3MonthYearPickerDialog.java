package com.selbetia.toolkit.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.Calendar;

/**
 * A simple dialog containing an {@link iM3MonthYearPicker}.
 */
public class iM3MonthYearPickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        iM3MonthYearPicker.OnDateChangedListener {

    private static final String MONTH = "month";
    private static final String YEAR = "year";


    private final OnDateSetListener mOnDateSetListener;
    private final iM3MonthYearPicker mMonthYearPicker;
    private final Calendar mCalendar;

    /**
     * The callback used to indicate the user is done filling in the date.
     */
    public interface OnDateSetListener {

        /**
         * @param view      The view associated with this listener.
         * @param year      The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *                  with {@link Calendar}.
         */
        void onDateSet(iM3MonthYearPicker view, int year, int monthOfYear);
    }

    /**
     * @param context       The context the dialog is to run in.
     * @param callBack      How the parent is notified that the date is set.
     * @param year          The initial year of the dialog.
     * @param monthOfYear   The initial month of the dialog.
     */
    public iM3MonthYearPickerDialog(Context context, OnDateSetListener callBack, int year,
                                    int monthOfYear) {
        this(context, 0, callBack, year, monthOfYear);
    }

    /**
     * @param context       The context the dialog is to run in.
     * @param theme         the theme to apply to this dialog
     * @param callBack      How the parent is notified that the date is set.
     * @param year          The initial year of the dialog.
     * @param monthOfYear   The initial month of the dialog.
     */
    public iM3MonthYearPickerDialog(Context context, int theme,
                                    OnDateSetListener callBack, int year, int monthOfYear) {
        super(context, theme);
        mOnDateSetListener = callBack;
        mCalendar = Calendar.getInstance();

        Context themeContext = getContext();

        FrameLayout frameLayout = new FrameLayout(context);
        mMonthYearPicker = new iM3MonthYearPicker(context);
        mMonthYearPicker.setLayoutParams(
                new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER));
        frameLayout.addView(mMonthYearPicker);

        int padding = (int) (14 * themeContext.getResources().getDisplayMetrics().density);
        frameLayout.setPadding(padding, padding, padding, padding);
        setView(frameLayout);

        setButton(DialogInterface.BUTTON_POSITIVE, themeContext.getString(android.R.string.ok),
                this);
        setButton(DialogInterface.BUTTON_NEGATIVE, themeContext.getString(android.R.string.cancel),
                this);

        mMonthYearPicker.init(year, monthOfYear, this);
    }

    @Override
    public void onDateChanged(iM3MonthYearPicker view, int year, int monthOfYear) {
        mMonthYearPicker.init(year, monthOfYear, this);
        updateTitle(year, monthOfYear);
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                if (mOnDateSetListener != null) {
                    mOnDateSetListener.onDateSet(mMonthYearPicker,
                            mMonthYearPicker.getYear(),
                            mMonthYearPicker.getMonth());
                }
                break;
            case BUTTON_NEGATIVE:
                cancel();
                break;
        }
    }

    public iM3MonthYearPicker getPicker() {
        return mMonthYearPicker;
    }

    public void updateDate(int year, int monthOfYear) {
        mMonthYearPicker.updateDate(year, monthOfYear);
    }

    private void updateTitle(int year, int month) {
        mCalendar.set(year, month, 1);

        String title;

        title = DateUtils.formatDateTime(this.getContext(),
                mCalendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_YEAR
                        | DateUtils.FORMAT_ABBREV_MONTH);

        setTitle(title);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt(YEAR, mMonthYearPicker.getYear());
        state.putInt(MONTH, mMonthYearPicker.getMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        final int year = savedInstanceState.getInt(YEAR);
        final int month = savedInstanceState.getInt(MONTH);
        mMonthYearPicker.init(year, month, this);
    }
}
