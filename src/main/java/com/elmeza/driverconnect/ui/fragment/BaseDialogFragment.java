package com.elmeza.driverconnect.ui.fragment;

import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.utils.ActivityHelper;

/**
 * Base for the app's dialog fragments; like {@link BaseFragment}, it sends a screen hit when resumed.
 * A subclass can be shown either as a dialog or embedded in the activity's content frame.
 */
public abstract class BaseDialogFragment extends DialogFragment implements AnalyticsTracking {
    protected static final MainApp APP = MainApp.getInstance();

    @Override
    public void onResume() {
        super.onResume();

        if (isVisible()) {
            ActivityHelper.sendScreenHit(this);
        }
    }

    /**
     * Shows the fragment as a dialog when {@code showAsDialog} is true, otherwise embeds it in the
     * activity's content frame and adds it to the back stack.
     */
    public void show(FragmentManager manager, String tag, boolean showAsDialog) {
        setShowsDialog(showAsDialog);
        if (showAsDialog) {
            show(manager, tag);
        } else {
            manager.beginTransaction()
                    .replace(R.id.content_frame, this, tag)
                    .addToBackStack(null)
                    .commit();
        }
    }

    protected void showToast(String message) {
        ActivityHelper.showToast(message, Toast.LENGTH_SHORT);
    }

    protected void showToast(@StringRes int resId) {
        ActivityHelper.showToast(resId, Toast.LENGTH_SHORT);
    }
}
