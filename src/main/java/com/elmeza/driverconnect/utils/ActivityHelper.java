package com.elmeza.driverconnect.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Helper class for all {@link android.app.Activity} related utilities
 */
public final class ActivityHelper {
    private ActivityHelper() { /* no instances */ }

    public enum ActivityTransition {
        NONE,
        DEFAULT,
        FADE
    }

    /**
     * Applies the specified transition to {@code intent}, starts {@code intent}, and overrides the pending
     * transition if necessary.
     *
     * @param activity The Activity that will start the new Activity
     * @param intent The new Activity {@link Intent}
     * @param transition The {@link ActivityTransition} to use when starting the new Activity.
     */
    @SuppressWarnings("deprecation")
    public static void startActivity(final Activity activity, Intent intent, final ActivityTransition transition) {
        intent.putExtra("activityTransition", transition);
        if (transition == ActivityTransition.NONE) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        activity.startActivity(intent);
        switch (transition) {
            case NONE:
                activity.overridePendingTransition(0, 0);
                break;
            case FADE:
                activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                break;
            default:
                break;
        }
    }


    /** returns whether the current device is a tablet */
    public static boolean isTablet() {
        return MainApp.getInstance().getResources().getBoolean(R.bool.is_tablet);
    }

    /** returns whether the current device is a phone */
    public static boolean isPhone() {
        return !MainApp.getInstance().getResources().getBoolean(R.bool.is_tablet);
    }

    /** shows a toast with the specified String resource */
    public static void showToast(final @StringRes int res, final int duration) {
        Toast.makeText(MainApp.getInstance(), res, duration).show();
    }

    /** shows a toast with the specified String */
    public static void showToast(final String string, final int duration) {
        Toast.makeText(MainApp.getInstance(), string, duration).show();
    }

    /** hides the software keyboard (IME) */
    public static void hideSoftKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** sends a Google Analytics hit for an Activity start with the specified data **/
    public static void sendScreenHit(AnalyticsTracking analytics) {
        sendScreenHit(analytics.getScreenName());
    }

    /** sends a Google Analytics hit for an Activity start with the specified data **/
    public static void sendScreenHit(String screenName) {
        if (!TextUtils.isEmpty(screenName)) {
            Tracker tracker = MainApp.getInstance().getAnalyticsTracker();
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    /**
     * starts {@link MainActivity} and adds it to the back stack
     *
     * @param context origin context
     * @param moduleToDisplay specifies the {@link SubModule.Key} to display initially
     */
    public static void startMainActivity(Context context, @SubModule.Key String moduleToDisplay) {
        startMainActivity(context, moduleToDisplay, true);
    }
    /**
     * starts {@link MainActivity}
     *
     * @param context origin context
     * @param moduleToDisplay specifies the {@link SubModule.Key} to display initially
     * @param addToBackstack specifies whether the starting Activity should be added to the backstack (other than the
     * Main Activity being set to the taskroot)
     */
    public static void startMainActivity(Context context, @SubModule.Key String moduleToDisplay, boolean clearTop, boolean addToBackstack) {
        Intent intent = new Intent(context, MainActivity.class);
        if (clearTop) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra("addToBackStack", addToBackstack);
        intent.putExtra("moduleToDisplay", moduleToDisplay);
        context.startActivity(intent);
    }
    /**
     * starts {@link MainActivity} and adds it to the back stack
     *
     * @param context origin context
     * @param moduleToDisplay specifies the {@link SubModule.Key} to display initially
     * @param clearTop whether to clear the activities on top of {@link MainActivity}
     */
    public static void startMainActivity(Context context, @SubModule.Key String moduleToDisplay, boolean clearTop) {
        startMainActivity(context, moduleToDisplay, clearTop, true);
    }
}
