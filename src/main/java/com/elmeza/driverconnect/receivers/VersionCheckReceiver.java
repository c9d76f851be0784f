/*
 * Shows the result of the version check that DmeWebService broadcasts, using the Activity it was
 * built with for strings, dialogs and finishing. A missing status message brings up an error
 * dialog, and a zero status shows nothing. A non-zero status brings up an out-of-date dialog;
 * dismissing it opens the store listing and closes the activity. After any broadcast with this
 * action, the app is marked as having completed its check.
 */
package com.elmeza.driverconnect.receivers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.StatusMessage;
import com.elmeza.driverconnect.services.DmeWebService;
import com.selbetia.toolkit.utils.iM3Logger;

public class VersionCheckReceiver extends BroadcastReceiver {
    private Activity mActivity;

    public VersionCheckReceiver(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // DmeWebService sends this action through LocalBroadcastManager, so this receiver only
        // sees it when registered there.
        if(intent.getAction().equals(DmeWebService.ACTION_VERSION_CHECK)) {
            StatusMessage statusMessage = intent.getParcelableExtra("statusMessage");

            if(statusMessage == null) {
                createAlertDialog(
                        mActivity.getString(R.string.error_checking_version_title),
                        mActivity.getString(R.string.error_checking_version_message))
                .show();
            }
            else if(statusMessage.getStatus() != 0) {
                // the app is out of date
                showVersionOutdatedDialog();
            }

            // Set right after a dialog is shown, not when it is dismissed, so the flag does not
            // mean the user has answered.
            MainApp.getInstance().setVersionCheckComplete(true);
        }
    }

    private void showVersionOutdatedDialog() {

        AlertDialog versionOutdatedDialog =
                createAlertDialog(
                        mActivity.getString(R.string.out_of_date_title),
                        mActivity.getString(R.string.out_of_date_message));

        // The dialogs are not cancelable, so this runs once the OK button dismisses the dialog.
        // The store is opened before the activity finishes, and the app is flagged as closing.
        versionOutdatedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                launchPlayStore();
                MainApp.getInstance().setAppClosing(true);
                mActivity.finish();
            }
        });

        versionOutdatedDialog.show();
    }

    private AlertDialog createAlertDialog(String title, String message) {
        return new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(mActivity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create();
    }

    private void launchPlayStore() {
        // Built from this app's package name. If no installed app handles the market scheme, the
        // error is only logged and the activity still finishes.
        String marketUri = "market://details?id="+mActivity.getPackageName();
        try{
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
        } catch(ActivityNotFoundException e) {
            iM3Logger.e(e);
        }
    }
}
