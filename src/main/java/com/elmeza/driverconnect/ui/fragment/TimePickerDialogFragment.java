/*
 * Wraps the platform time picker in a support DialogFragment that opens at the hour and minute of
 * a Calendar given to newInstance, and passes the chosen time on to a listener set from outside.
 * The Calendar travels in the fragment arguments, but the listener is kept only in a field.
 * onStart and onStop also report to the New Relic application state monitor.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import java.util.Calendar;

/**
 * A simple dialog fragment to show the system time picker.
 */
@Instrumented
public class TimePickerDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener, TraceFieldInterface{

    private static final String INITIAL_TIME_KEY = "initialTime";

    public static final String TAG = "timePickerDialog";

    private TimePickerDialog.OnTimeSetListener mOnTimeSetListener;

    /**
     * initialTime must be non-null. Only its hour of day and minute are read later, so a Calendar
     * at 14:30 opens the picker at 2:30 PM.
     */
    public static TimePickerDialogFragment newInstance(@NonNull Calendar initialTime) {
        TimePickerDialogFragment instance = new TimePickerDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable(INITIAL_TIME_KEY, initialTime);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments are expected to come from newInstance. Without them getArguments returns
        // null and this line throws.
        Calendar initialTime = (Calendar) getArguments().getSerializable(INITIAL_TIME_KEY);

        // The final false selects the 12-hour AM/PM view. The fragment itself is the callback, so
        // it can relay the time to mOnTimeSetListener.
        TimePickerDialog dialog = new TimePickerDialog(
                getActivity(), this, initialTime.get(Calendar.HOUR_OF_DAY), initialTime.get(Calendar.MINUTE),
                false
        );
        return dialog;
    }

    /**
     * The listener is not stored in the arguments, so it is null after the system recreates this
     * fragment until it is set again.
     */
    public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener listener) {
        mOnTimeSetListener = listener;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // When no listener is set, the chosen time is dropped silently.
        if (mOnTimeSetListener != null) {
            mOnTimeSetListener.onTimeSet(view, hourOfDay, minute);
        }
    }

    @Override
    public void _nr_setTrace(Trace trace) {
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
