/*
 * Shows the privacy policy text held by PrivacyPolicyManager, or a progress bar while that text is
 * not yet available. On each resume the fragment registers a local broadcast receiver, then checks
 * whether the app has initialized and the policy has been loaded, and if either is missing it
 * shows the progress bar. When an initialize-app or refresh-cached-data broadcast arrives, the
 * receiver shows the text and unregisters itself. onPause unregisters the receiver if it is still
 * registered, so the receiver exists only while the fragment is resumed.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.services.DmeWebService;
import com.elmeza.driverconnect.utils.NewRelicUtils;

/**
 * Fragment to show the Privacy Policy
 *
 */
public class PrivacyPolicyFragment extends BaseFragment {

    //region Fields

    private TextView mPolicyText;
    private ProgressBar mProgressBar;
    /**
     * Non-null only while registered; unregisterBroadcastReceiver tests it for null so that the
     * receiver-side and onPause-side calls never unregister it twice.
     */
    private AppInitializedReceiver mAppInitializedReceiver;

    //endregion

    public static PrivacyPolicyFragment newInstance() {
        return new PrivacyPolicyFragment();
    }

    //region Lifecycle Methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NewRelicUtils.newRelic();

        // The title comes from the app's module configuration rather than from a string resource.
        setActionBarTitle(APP.getModuleTitle(SubModule.PRIVACY_POLICY));

        View view = inflater.inflate(R.layout.privacy_policy_fragment, container, false);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mPolicyText = (TextView) view.findViewById(R.id.privacy_policy_text);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered before the state check, so if the policy turns out to be pending the receiver
        // is already in place to swap the view when the broadcast arrives.
        registerBroadcastReceiver();

        // Pending if either condition fails; for example, an initialized app whose policy is still
        // null shows the progress bar.
        boolean policyPending = !APP.isInitialized() || PrivacyPolicyManager.getInstance().getPrivacyPolicy() == null;

        if (policyPending) {
            showProgress();
        } else {
            // The receiver stays registered in this case too, so a later refresh broadcast
            // re-reads the manager and reapplies the text.
            showPrivacyPolicy();
        }
    }

    @Override
    public void onPause() {
        // Unregistered before the superclass pause, so no broadcast reaches this fragment's views
        // while it is paused.
        unregisterBroadcastReceiver();

        super.onPause();
    }

    //endregion

    //region Private Helper Methods

    private void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
        mPolicyText.setVisibility(View.GONE);
    }

    private void showPrivacyPolicy() {
        mProgressBar.setVisibility(View.GONE);
        mPolicyText.setVisibility(View.VISIBLE);
        // Reads the manager's current value on every call, so a refresh broadcast shows the latest
        // policy rather than a cached copy.
        mPolicyText.setText(PrivacyPolicyManager.getInstance().getPrivacyPolicy());
    }

    //endregion

    //region BroadcastReceiver methods

    private void registerBroadcastReceiver() {
        mAppInitializedReceiver = new AppInitializedReceiver();

        final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        // One receiver instance is added under two filters; the single unregisterReceiver call
        // removes it from both.
        lbm.registerReceiver(mAppInitializedReceiver, new IntentFilter(DmeWebService.ACTION_INITIALIZE_APP));
        lbm.registerReceiver(mAppInitializedReceiver, new IntentFilter(DmeWebService.ACTION_REFRESH_CACHED_DATA));
    }

    private void unregisterBroadcastReceiver() {
        if (mAppInitializedReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mAppInitializedReceiver);
            mAppInitializedReceiver = null;
        }
    }

    /**
     * Receives the app-initialized and refresh-cached-data broadcasts
     */
    private class AppInitializedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both registered actions are accepted; any other action is ignored.
            if (intent.getAction().equals(DmeWebService.ACTION_INITIALIZE_APP)
                    || intent.getAction().equals(DmeWebService.ACTION_REFRESH_CACHED_DATA)) {

                showPrivacyPolicy();
                // Removed after the first matching broadcast, so later broadcasts are not handled
                // until the next onResume registers a new receiver.
                unregisterBroadcastReceiver();
            }
        }
    }

    //endregion

    @Override
    public String getScreenName() {
        return "Privacy Policy";
    }
}
