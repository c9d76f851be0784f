/*
 * Common base for the app's fragments. It sends an analytics screen hit on resume and forwards
 * toasts, activity starts and keyboard hiding to ActivityHelper. It reaches the hosting
 * BaseActivity for the action bar title and the tablet check, and it reports start and stop to
 * ApplicationStateMonitor. Most helpers go through getActivity(), so they need the fragment to be
 * attached.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.ui.activity.BaseActivity;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public abstract class BaseFragment extends Fragment implements AnalyticsTracking, TraceFieldInterface {
    /**
     * Fetched once when the class loads and shared by every subclass, for example to read the
     * store logo.
     */
    protected static final MainApp APP = MainApp.getInstance();

    @Override
    public void onResume() {
        super.onResume();

        // Skips the screen hit when the fragment is resumed but hidden or has no attached view.
        if (isVisible()) {
            ActivityHelper.sendScreenHit(this);
        }
    }

    /**
     * Convenience method for starting an activity with transition animation.
     */
    public void startActivity(Intent intent, ActivityHelper.ActivityTransition transition) {
        ActivityHelper.startActivity(getActivity(), intent, transition);
    }

    /**
     * Convenience method for returning the activity cast as a {@link BaseActivity}.
     */
    protected BaseActivity getBaseActivity() {
        // Casts without checking, so the hosting activity must extend BaseActivity.
        return (BaseActivity) getActivity();
    }

    /**
     * Convenience method for setting the action bar title.
     */
    protected void setActionBarTitle(String text) {
        getBaseActivity().setActionBarTitle(text);
    }

    /**
     * The toast helpers default to Toast.LENGTH_SHORT when no duration is given.
     */
    protected void showToast(String message) {
        ActivityHelper.showToast(message, Toast.LENGTH_SHORT);
    }

    protected void showToast(String message, int duration) {
        ActivityHelper.showToast(message, duration);
    }

    protected void showToast(@StringRes int resId) {
        ActivityHelper.showToast(resId, Toast.LENGTH_SHORT);
    }

    protected void showToast(@StringRes int resId, int duration) {
        ActivityHelper.showToast(resId, duration);
    }

    protected void showAlertDialog(String title, String message) {
        // The dialog has only an OK button, which dismisses it.
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    protected void hideSoftKeyboard(View view) {
        ActivityHelper.hideSoftKeyboard(getActivity(), view);
    }

    protected LayoutInflater getLayoutInflater() {
        // Uses the hosting activity's inflater, so this works only while the fragment is attached.
        return getActivity().getLayoutInflater();
    }

    protected boolean isTablet() {
        return getBaseActivity().isTablet();
    }

    /**
     * Implements TraceFieldInterface; the given trace is ignored.
     */
    @Override
    public void _nr_setTrace(Trace trace) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart is paired with activityStopped in onStop, so the monitor sees this fragment
        // start and stop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
