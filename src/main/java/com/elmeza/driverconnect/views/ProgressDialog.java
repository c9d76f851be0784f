package com.elmeza.driverconnect.views;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Blocking progress dialog (a spinner and a message) hosted in a {@link DialogFragment}, so that it
 * survives configuration changes. Shown and dismissed through the static helpers, under a fixed tag.
 */
public class ProgressDialog extends DialogFragment {

    private static final String TAG = "progressDialog";

    private static final String MESSAGE_KEY = "message";

    /** shows a progress dialog with the specified String resource as its message */
    public static void show(FragmentActivity activity, @StringRes int message) {
        show(activity, activity.getString(message));
    }

    /** shows a progress dialog with the specified message, replacing one already shown */
    public static void show(FragmentActivity activity, String message) {
        dismiss(activity);

        ProgressDialog dialog = new ProgressDialog();
        Bundle args = new Bundle();
        args.putString(MESSAGE_KEY, message);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }

    /** dismisses the progress dialog shown in {@code activity}, if any */
    public static void dismiss(FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment instanceof ProgressDialog) {
            ((ProgressDialog) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments().getString(MESSAGE_KEY));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
