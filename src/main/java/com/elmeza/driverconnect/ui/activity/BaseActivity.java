package com.elmeza.driverconnect.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.receivers.VersionCheckReceiver;
import com.elmeza.driverconnect.services.DmeWebService;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.facebook.appevents.AppEventsLogger;
import com.selbetia.toolkit.utils.iM3CompatibilityHelper;
import com.selbetia.toolkit.utils.iM3Logger;
import com.selbetia.toolkit.utils.iM3VersionHelper;
import com.urbanairship.analytics.Analytics;

/**
 * Performs a general set up for the activities: window appearance, orientation based on whether
 * this is a tablet or a phone, action bar and analytics. Subclasses should simply set the
 * corresponding layout file and call .setActionBarTitle() to set a master title
 *
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected static final MainApp APP = MainApp.getInstance();

    private static final String ON_CREATE_COUNT_KEY = "onCreateCount";

    private int mOnCreateCount = 0;

    private VersionCheckReceiver mVersionCheckReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindowAppearance();

        // Check if we are running on a tablet, if not we must force portrait mode
        if (isTablet()) {
            // Leave the orientation unspecified on tablets
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            // Force portrait orientation on phones
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // If there is savedInstanceState, set onCreate counter to the saved value
        if (savedInstanceState != null) {
            mOnCreateCount = savedInstanceState.getInt(ON_CREATE_COUNT_KEY, 0);
        }

        // Increase onCreate counter by 1
        mOnCreateCount++;

        // If the version check has not been performed yet, wait for it to happen
        if (! APP.isVersionCheckComplete()) {
            registerVersionCheckReceiver();
        }

        // Send a screen view event out to analytics only if this is the first onCreate for this activity
        if (this instanceof AnalyticsTracking && isInitActivityCreation()) {
            ActivityHelper.sendScreenHit((AnalyticsTracking)this);
        }
    }

    // Sets up the action bar right after setContentView
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupActionBar();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Airship is tracking the lifecycle of the activities for analytics
        Analytics.activityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Facebook App Events activation
        AppEventsLogger.activateApp(getApplicationContext(), getString(R.string.facebook_app_id));

        // If the app is being closed, then let any activities that were resumed be closed as well
        if (APP.isAppClosing()) {
            if (isTaskRoot()) {
                // Root activity clears the closing flag and resets the version check state
                APP.setAppClosing(false);
                APP.setVersionCheckComplete(false);
            }

            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Facebook App Events deactivation
        AppEventsLogger.deactivateApp(getApplicationContext(), getString(R.string.facebook_app_id));
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Airship is tracking the lifecycle of the activities for analytics
        Analytics.activityStopped(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregister receiver if still active for whatever reason
        unregisterVersionCheckReceiver();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the number of onCreate occurrences to the bundle
        outState.putInt(ON_CREATE_COUNT_KEY, mOnCreateCount);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // On Support Action Bar Up is same as back
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    protected boolean isInitActivityCreation() {
        return mOnCreateCount <= 1;
    }

    protected void startActivity(Intent intent, ActivityHelper.ActivityTransition transition) {
        ActivityHelper.startActivity(this, intent, transition);
    }

    @SuppressLint("NewApi")
    private void setupWindowAppearance() {
        // Resize the window when the soft keyboard is shown
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Set status bar color to a darker color
        if (iM3VersionHelper.isAtLeastSdkVersion(Build.VERSION_CODES.LOLLIPOP)) {
            // Get the hsv of instance tint color
            float[] hsv = new float[3];
            int tintColor = getResources().getColor(R.color.dc_instance_tint);
            Color.colorToHSV(tintColor, hsv);

            // Set a fixed brightness value for the darkened tint
            hsv[2] = 0.75f;
            tintColor = Color.HSVToColor(hsv);

            getWindow().setStatusBarColor(tintColor);
        }
    }

    private void setupActionBar() {
        // Look for an action bar toolbar to set up the activity with a support action bar
        Toolbar actionBarToolbar = (Toolbar) findViewById(R.id.action_bar_toolbar);

        if (actionBarToolbar != null) {
            iM3Logger.i(getClass().getSimpleName(), "An action bar toolbar was detected, setting it as the support action bar for this activity.");
            setSupportActionBar(actionBarToolbar);
        }

        // Force show of the overflow button on the actionbar
        iM3CompatibilityHelper.forceShowActionBarOverflow(this);
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void setActionBarTitle(@StringRes int title) {
        setActionBarTitle(getString(title));
    }

    protected void setContentFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    protected void setContentFragment(Fragment fragment) {
        setContentFragment(fragment, false);
    }

    protected void showToast(@StringRes int resId) {
        ActivityHelper.showToast(resId, Toast.LENGTH_SHORT);
    }

    protected void showToast(@StringRes int resId, int duration) {
        ActivityHelper.showToast(resId, duration);
    }

    protected void showToast(String message) {
        ActivityHelper.showToast(message, Toast.LENGTH_SHORT);
    }

    protected void showToast(String message, int duration) {
        ActivityHelper.showToast(message, duration);
    }

    protected void showAlertDialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Deprecated
    public boolean hasTwoPanes() {
        return getResources().getBoolean(R.bool.has_two_panes);
    }

    public boolean isPhone() {
        return ActivityHelper.isPhone();
    }

    public boolean isTablet() {
        return ActivityHelper.isTablet();
    }

    /**
     * Registers the version check receiver. At this point, the version check has not yet been
     * performed
     *
     */
    private void registerVersionCheckReceiver() {
        // Register a receiver to handle app version check if not yet done
        mVersionCheckReceiver = new VersionCheckReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(mVersionCheckReceiver, new IntentFilter(DmeWebService.ACTION_VERSION_CHECK));
    }

    /**
     * Un-registers (removes) the version check receiver. At this point, the user should no longer
     * be on the activity
     *
     */
    private void unregisterVersionCheckReceiver() {
        if ( mVersionCheckReceiver != null ) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mVersionCheckReceiver);
            mVersionCheckReceiver = null;
        }
    }

    protected void goToHomeScreen() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(homeIntent);
    }

}
