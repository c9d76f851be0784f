/*
 * Wraps the platform date-picker dialog in a support DialogFragment. The dialog starts on the date
 * in a Calendar stored in the fragment arguments, or on today's date when there are no arguments.
 * Callers create the fragment with newInstance and then set the listener and any min/max bounds
 * before it is shown, because onCreateDialog reads those fields when it builds the dialog. onStart
 * and onStop report the fragment's visibility to the shared application-state monitor.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import java.util.Calendar;

/**
 * Custom {@link android.app.DatePickerDialog} hosted in a {@link DialogFragment}. The initial date
 * is taken from the {@link Calendar} passed to {@link #newInstance(Calendar)}, or the current date
 * otherwise.
 */
@Instrumented
public class DatePickerDialog extends DialogFragment implements TraceFieldInterface
{
    public static final String TAG = "datePickerDialog";

    /**
     * newInstance(Calendar) stores the calendar under this key, and onCreateDialog reads it back
     * from the same key.
     */
    private static final String CALENDAR_KEY = "calendar";

    /**
     * The listener and the two bounds live only in instance fields, not in the arguments bundle. A
     * fresh instance has them all null until the setters are called again.
     */
    private android.app.DatePickerDialog.OnDateSetListener mOnDateSetListener;
    private Calendar mMinDate;
    private Calendar mMaxDate;

    /**
     * Use this factory method to get a new instance of this class using the current date.
     *
     * @return new {@link com.elmeza.driverconnect.ui.fragment.DatePickerDialog}
     */
    public static DatePickerDialog newInstance()
    {
        // This instance gets no arguments bundle, so onCreateDialog falls back to
        // Calendar.getInstance(), which gives the current date.
        return new DatePickerDialog();
    }

    /**
     * Use this factory method to get a new instance of this class using the given {@code calendar},
     * as the calendar to pull the date from.
     *
     * @param calendar {@link Calendar}
     * @return new {@link com.elmeza.driverconnect.ui.fragment.DatePickerDialog}
     */
    public static DatePickerDialog newInstance(Calendar calendar)
    {
        DatePickerDialog instance = new DatePickerDialog();

        Bundle bundle = new Bundle();
        // Calendar is Serializable, so it can go into the arguments and be read back by
        // onCreateDialog.
        bundle.putSerializable(CALENDAR_KEY, calendar);

        instance.setArguments(bundle);

        return instance;
    }

    /**
     * Set the listener that is called when a date is picked in this dialog
     *
     * @param listener {@link android.app.DatePickerDialog.OnDateSetListener}
     */
    public void setOnDateSetListener(android.app.DatePickerDialog.OnDateSetListener listener)
    {
        mOnDateSetListener = listener;
    }

    /**
     * Set the minimum date allowed to pick in the {@link android.widget.DatePicker} spinner
     *
     * @param calendar {@link Calendar}
     */
    public void setMinDate(Calendar calendar)
    {
        mMinDate = calendar;
    }

    /**
     * Set the maximum date allowed to pick in the {@link android.widget.DatePicker} spinner
     *
     * @param calendar {@link Calendar}
     */
    public void setMaxDate(Calendar calendar)
    {
        mMaxDate = calendar;
    }

    @Override
    public void _nr_setTrace(Trace trace)
    {
    }

    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState)
    {
        // Calendar variables
        final Calendar calendar;

        if (getArguments() != null)
        {
            calendar = (Calendar) getArguments().getSerializable(CALENDAR_KEY);
        }
        else
        {
            calendar = Calendar.getInstance();
        }

        // The year, month and day are read separately because the platform dialog constructor
        // takes three ints, not a Calendar.
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the same convention the DatePickerDialog
        // constructor uses, so it is passed unchanged. For example, March gives month 2 and the
        // dialog shows March.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(),
                mOnDateSetListener, year, month, day);

        // A null bound leaves that side of the picker open. The bounds are applied to the dialog's
        // DatePicker after it is constructed, using epoch milliseconds.
        if (mMinDate != null)
        {
            dialog.getDatePicker().setMinDate(mMinDate.getTimeInMillis());
        }

        if (mMaxDate != null)
        {
            dialog.getDatePicker().setMaxDate(mMaxDate.getTimeInMillis());
        }

        return dialog;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // track the fragment
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // track the fragment
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
