/*
 * Runs app start-up and refresh work as an IntentService, so queued intents are handled one at a
 * time on a worker thread. Each action string selects a task: checking the minimum version,
 * registering the device and loading first-run data, refreshing cached modules, privacy settings
 * and store details, or sending a device update. Results are stored in MainApp, shared preferences
 * and other singletons. Most tasks end with a local broadcast that reuses the same action string,
 * so in-app receivers such as VersionCheckReceiver can react.
 */
package com.elmeza.driverconnect.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.elmeza.driverconnect.GeofenceTracker;
import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.SessionManager;
import com.elmeza.driverconnect.domainobjects.AppModules;
import com.elmeza.driverconnect.domainobjects.DeviceInfo;
import com.elmeza.driverconnect.domainobjects.StoreDetails;
import com.elmeza.driverconnect.network.DeviceRegistrationResponse;
import com.elmeza.driverconnect.network.ModulesResponse;
import com.elmeza.driverconnect.network.SingleMessageResponse;
import com.elmeza.driverconnect.network.StatusMessageResponse;
import com.elmeza.driverconnect.network.StoreDetailsResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.utils.PrefHelper;
import com.selbetia.toolkit.utils.iM3Logger;
import com.selbetia.toolkit.utils.iM3VersionHelper;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

public class DmeWebService extends IntentService {
    // intent actions
    public static final String ACTION_REFRESH_CACHED_DATA = "intent.action.REFRESH_CACHED_DATA";
    /**
     * These strings serve both as incoming intent actions and as the actions of the local
     * broadcasts sent back when a task finishes.
     */
    public static final String ACTION_DEVICE_UPDATE = "intent.action.DEVICE_UPDATE";
    public static final String ACTION_VERSION_CHECK = "intent.action.VERSION_CHECK";
    public static final String ACTION_INITIALIZE_APP = "intent.action.INITIALIZE_APP";

    /**
     * Read once when the class loads and shared by every task below.
     */
    private static final MainApp APP = MainApp.getInstance();

    public DmeWebService() {
        super(DmeWebService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String action = intent.getAction();
        if(action == null) {
            iM3Logger.w(getClass().getSimpleName() + ": Intent action is null, no action will be taken.");
        }
        else {
            // Any other non-null action falls through the switch and is ignored without a log.
            switch(action) {
                case ACTION_VERSION_CHECK:
                    doVersionCheck();
                    break;
                case ACTION_INITIALIZE_APP:
                    initializeApp();
                    break;
                case ACTION_REFRESH_CACHED_DATA:
                    refreshCachedData();
                    break;
                case ACTION_DEVICE_UPDATE:
                    // The extra is passed on as read, so a missing "deviceInfo" reaches
                    // sendDeviceUpdate as null.
                    DeviceInfo deviceInfo = intent.getParcelableExtra("deviceInfo");
                    sendDeviceUpdate(deviceInfo);
                    break;
            }
        }
    }

    private void sendBroadcast(String action) {
        Intent i = new Intent();
        i.setAction(action);
        // Local broadcasts stay inside this app's process, so receivers must register with
        // LocalBroadcastManager to get them.
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    private void sendBroadcast(String action, String dataKey, Parcelable data) {
        Intent i = new Intent();
        i.setAction(action);
        i.putExtra(dataKey, data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    private void initializeApp() {

        // register the device and fetch the password complexity rules
        DeviceRegistrationResponse deviceRegisterResponse = WebServices.deviceRegister();
        // The start-up steps run in a fixed order: device ID and password rules, then single-store
        // details and the logo, then modules and privacy settings. The completion broadcast is
        // sent only after all of them.
        APP.setDeviceId(deviceRegisterResponse.getDeviceId());

        SingleMessageResponse passwordComplexityResponse = WebServices.getPasswordComplexity();
        APP.setPasswordComplexity(passwordComplexityResponse.getMessage());

        // get the store's details if it's a single store build
        if(APP.isSingleStoreMode()) {
            // In single-store mode the store ID comes from the app's string resources, not from a
            // saved preference.
            String storeId = getString(R.string.storeId);
            StoreDetailsResponse storeDetailsResponse = WebServices.getStoreDetails(storeId);
            APP.setPreferredStore(storeDetailsResponse.getStoreDetails());
        }

        // Decoded through New Relic's BitmapFactory instrumentation wrapper.
        APP.setStoreLogo(BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.logo));

        fetchAppModules();

        // initialize privacy policy settings
        PrivacyPolicyManager.getInstance().loadSettings();

        sendBroadcast(ACTION_INITIALIZE_APP);
    }

    private void fetchAppModules() {
        ModulesResponse appModulesResponse = WebServices.getModules();
        // On a failed response nothing changes: the old modules, preference flags and OAuth
        // endpoint stay as they were.
        if(appModulesResponse.isSuccessful()) {
            AppModules appModules = appModulesResponse.getAppModules();
            APP.setModules(appModules.getModules());

            SharedPreferences.Editor editor = PrefHelper.getSharedPreferences().edit();
            editor.putBoolean("showPoweredByFooter", appModules.displayDCBrandedMessage());
            editor.putBoolean("displayRecalls", appModules.displayRecall());
            // apply writes the preferences to disk asynchronously, but the new values can be read
            // from the preferences at once.
            editor.apply();

            SessionManager.getInstance().setOAuthTokenEndpointUrl(appModules.getOAuthTokenEndpointUrl());
        }
    }

    private void doVersionCheck() {
        // Sends the current version name. A successful response is broadcast even if its status
        // message is null, which VersionCheckReceiver shows as a check error. A failed response is
        // only logged, so no broadcast is sent.
        StatusMessageResponse response = WebServices.isMinimumVersion(iM3VersionHelper.getAppVersionName(MainApp.getInstance()));
        if(response.isSuccessful()) {
            sendBroadcast(ACTION_VERSION_CHECK, "statusMessage", response.getStatusMessage());
        }
        else {
            iM3Logger.d("Error in version number check: " + response.getErrorMessage());
        }
    }

    private void refreshCachedData() {

        // refresh modules
        fetchAppModules();

        // refresh privacy policy settings
        PrivacyPolicyManager.getInstance().loadSettings();

        // if there's a preferred store set in the app, refresh its details
        if(APP.isPreferredStoreSet())
            refreshPreferredStore();

        // Sent after all three refreshes run, whether or not each one succeeded.
        sendBroadcast(ACTION_REFRESH_CACHED_DATA);
    }

    private void refreshPreferredStore() {
        StoreDetailsResponse storeDetailsResponse = WebServices.getStoreDetails(APP.getPreferredStoreId());
        StoreDetails storeDetails = storeDetailsResponse.getStoreDetails();
        // A null store leaves the saved store unchanged and skips the geofence refresh; new store
        // details are saved and then the geofences are refreshed.
        if(storeDetails != null) {
            APP.setPreferredStore(storeDetails);
            GeofenceTracker.refreshGeofences(this);
        }
    }

    private void sendDeviceUpdate(DeviceInfo deviceInfo) {
        // The response is not read; the call is made and its result dropped.
        WebServices.deviceUpdate(deviceInfo);
    }
}
