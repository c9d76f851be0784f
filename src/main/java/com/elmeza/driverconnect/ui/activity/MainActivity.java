/*
 * Serves as the home screen inside the side navigation shell and decides which content it shows.
 * On first creation it starts a version check and a session check that runs once per process. It
 * then asks DmeWebService either to refresh cached data or to initialize the app, and learns the
 * outcome through two local broadcast receivers, released on completion or in onDestroy. A
 * blocking progress dialog covers initialization and is restored after recreation through the
 * saved state. The initial content is Showroom, My Cars or login; deep links and navigation extras
 * can then select another module, and results from the tutorial and preferred store screens
 * restart it on a chosen module.
 */
package com.elmeza.driverconnect.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.SessionManager;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.services.DmeWebService;
import com.elmeza.driverconnect.services.LoginLoader;
import com.elmeza.driverconnect.ui.fragment.LoginFragment;
import com.elmeza.driverconnect.ui.fragment.ShowroomFragment;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.utils.NetHelper;
import com.elmeza.driverconnect.utils.TutorialHelper;
import com.selbetia.toolkit.utils.iM3Logger;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends SideNavActivity implements LoginLoader.LoginHost {

    /**
     * Saved-state key recording that the initializing dialog was up, so a recreated activity can
     * show it again while initialization is still pending.
     */
    private static final String IS_INITIALIZING_DIALOG_SHOWING_KEY = "isInitDialogShowing";

    /**
     * Static, so it outlives this activity instance: once set, later MainActivity creations in the
     * same process skip the session check.
     */
    private static boolean sHasCheckedSession;

    /**
     * Listens for the DmeWebService initialize broadcast; non-null only between registration and
     * unregistration.
     */
    private AppInitializedReceiver mAppInitializedReceiver;

    /**
     * Listens for the cached-data refresh broadcast; set by refreshCachedData and released in
     * onDestroy.
     */
    private CachedDataRefreshReceiver mCachedDataRefreshedReceiver;

    /**
     * Non-null exactly while a dialog created by showInitializingDialog has not been dismissed;
     * onSaveInstanceState relies on that to record whether it is showing.
     */
    private ProgressDialog mInitializingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any content is chosen, so on first creation the version check, session check
        // and data request are already started when the first fragment is selected.
        performInitialization(savedInstanceState);
        if (isInitActivityCreation()) { // set the initial content on first creation only
            // Logged-in users land on Showroom if the main module offers it and on My Cars
            // otherwise; without a login or a main module the login fragment is shown.
            if (APP.isLoggedIn() && APP.getMainModule() != null) {
                if (APP.getMainModule().containsSubModule(SubModule.SHOWROOM)) {
                    getSideNavFragment().selectItem(SubModule.SHOWROOM);
                } else {
                    getSideNavFragment().selectItem(SubModule.MY_CARS);
                }
            } else {
                setContentFragment(LoginFragment.newInstance());
            }
        }
        // Runs on every creation, after the default content is set, so a deep link or
        // moduleToDisplay extra replaces that default.
        handleIntentExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); // the content fragments read their extras (toolToDisplay) from getIntent()
        handleIntentExtras(intent);
    }

    /**
     * Deep links take priority: an ACTION_VIEW intent with a non-empty data string is routed by
     * its URL path, and only otherwise is the moduleToDisplay extra read. An addToBackStack extra,
     * when present, is passed along with the module key; without it the single-argument selectItem
     * is used.
     */
    private void handleIntentExtras(Intent intent) {
        if (intent.getAction() != null && Intent.ACTION_VIEW.equals(intent.getAction())
                && !TextUtils.isEmpty(intent.getDataString())) {
            navigateToDeepLinkContent(intent.getDataString());
        } else if (intent.hasExtra("moduleToDisplay")) {
            String moduleKey = intent.getStringExtra("moduleToDisplay");
            if (intent.hasExtra("addToBackStack")) {
                getSideNavFragment().selectItem(moduleKey,
                        intent.getBooleanExtra("addToBackStack", true));
            } else {
                getSideNavFragment().selectItem(moduleKey);
            }
        }
    }

    private void performInitialization(Bundle savedInstanceState) {
        // On the first creation of this activity, check version and session
        // and either refresh or initialize the app data
        if (isInitActivityCreation()) {
            // Only the version, session and data steps are limited to first creation; receiver
            // registration, dialog restore and the privacy policy or tutorial step below run on
            // every call.
            checkAppVersion();
            checkSessionValidity();
            if (APP.isInitialized()) {
                refreshCachedData();
            } else { // else the app has not been initialized yet
                initializeApp();
            }
        }
        // Registered whenever the app is not yet initialized, also on later creations and after
        // initializeApp found no connection, so the completion broadcast still reaches this
        // instance.
        if (!APP.isInitialized()) {
            registerAppInitializedReceiver();
        }
        // The dialog is restored only if it was saved as showing and initialization is still
        // unfinished; once initialized no receiver is registered, so nothing would dismiss it.
        if (savedInstanceState != null && savedInstanceState
                .getBoolean(IS_INITIALIZING_DIALOG_SHOWING_KEY, false) && !APP.isInitialized()) {
            showInitializingDialog();
        }
        // The privacy policy screen takes precedence; the tutorial is offered only when no policy
        // screen is shown here.
        if (!PrivacyPolicyManager.getInstance().isAccepted() && PrivacyPolicyManager.getInstance()
                .shouldShowPrivacyPolicy()) {
            PrivacyPolicyManager.getInstance().showPrivacyPolicyScreen(this);
        } else {
            // Display tutorial if enabled
            showTutorial();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // check to see if the activity is starting for the first time and the
        // intent extra exists for opening the drawer
        if (isInitActivityCreation() && hasDrawer() && getIntent()
                .getBooleanExtra("openNavigationDrawerOnStart", false)) {
            openDrawer();
            // Removing the extra keeps a later onStart on the same intent from opening the drawer
            // again.
            getIntent().removeExtra("openNavigationDrawerOnStart");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a dialog that is still showing is recorded, because dismissInitializingDialog nulls
        // the field.
        if (mInitializingDialog != null) {
            outState.putBoolean(IS_INITIALIZING_DIALOG_SHOWING_KEY, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls tolerate a receiver that was never registered or was already released, since
        // each checks its field for null first.
        unregisterAppInitializedReceiver();
        unregisterCachedDataRefreshReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getContentFragment() != null) {
            // The content fragment receives the result first, so results of screens it started
            // reach it even though the activity gets them.
            getContentFragment().onActivityResult(requestCode, resultCode, data);
        }
        // always reload the side nav modules
        getSideNavFragment().loadModules();

        // Only successful results navigate. Request code 110 is the one showTutorial uses, so a
        // finished tutorial restarts this activity on Showroom, while a completed preferred store
        // selection restarts it on My Cars; request code 107 shows the tutorial.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 107:
                    showTutorial();
                    break;
                case CreateAccountActivity.REQUEST_CODE_SELECT_PREFERRED_STORE:
                case 110:
                    ActivityHelper.startMainActivity(this, requestCode
                            == CreateAccountActivity.REQUEST_CODE_SELECT_PREFERRED_STORE ?
                            SubModule.MY_CARS : SubModule.SHOWROOM);
                    break;
            }
        }
    }


    /**
     * The string is parsed as a URL and only its path is compared, by suffix, against the app
     * indexing path resources in the order listed; the first match selects its module and an
     * unmatched path changes nothing. A malformed URL is logged and ignored.
     */
    private void navigateToDeepLinkContent(String deepLinkContent) {
        URL contentUrl = null;
        try {
            contentUrl = new URL(deepLinkContent);
        } catch (MalformedURLException e) {
            iM3Logger.d(e);
            return;
        }

        final String urlPath = contentUrl.getPath();
        if (urlPath.endsWith(getString(R.string.app_indexing_path_search_inventory))) {
            // Showroom is not reselected when it is already the content fragment, so an inventory
            // search link keeps the current showroom screen.
            if (!(getContentFragment() instanceof ShowroomFragment)) {
                getSideNavFragment().selectItem(SubModule.SHOWROOM);
            }
        } else if (urlPath
                .endsWith(getString(R.string.app_indexing_path_set_appointment))) {
            getSideNavFragment().selectItem(SubModule.APPOINTMENT);
        } else if (urlPath.endsWith(getString(R.string.app_indexing_path_contact))) {
            getSideNavFragment().selectItem(SubModule.CONTACT);
        } else if (urlPath.endsWith(getString(R.string.app_indexing_path_messages))) {
            getSideNavFragment().selectItem(SubModule.MESSAGES);
        } else if (urlPath.endsWith(getString(R.string.app_indexing_path_my_account))) {
            getSideNavFragment().selectItem(SubModule.MY_ACCOUNT);
        } else if (urlPath.endsWith(getString(R.string.app_indexing_path_my_cars))) {
            getSideNavFragment().selectItem(SubModule.MY_CARS);
        } else if (urlPath.endsWith(getString(R.string.app_indexing_path_privacy_policy))) {
            getSideNavFragment().selectItem(SubModule.PRIVACY_POLICY);
        } else if (urlPath.endsWith(getString(R.string.app_indexing_path_special_offers))) {
            getSideNavFragment().selectItem(SubModule.SPECIAL_OFFERS);
        } else if (urlPath.endsWith(getString(R.string.app_indexing_path_store_locator))) {
            getSideNavFragment().selectItem(SubModule.LOCATION);
        } else if (urlPath.endsWith(getString(R.string.app_indexing_path_tools))) {
            getSideNavFragment().selectItem(SubModule.TOOLS);
        }
    }


    private void checkAppVersion() {
        // The service is started with the version check action and no result is read here.
        Intent versionCheck = new Intent(this, DmeWebService.class);
        versionCheck.setAction(DmeWebService.ACTION_VERSION_CHECK);
        startService(versionCheck);
    }

    private void checkSessionValidity() {
        // The flag is set before the check is requested, so no other creation in the process
        // repeats it. When SessionManager reports an expired session, the user sees a toast and is
        // logged out.
        if (!sHasCheckedSession) {
            sHasCheckedSession = true;
            SessionManager.getInstance().
                    checkSessionValidity(new SessionManager.SessionEventCallback() {
                        @Override
                        public void onSessionExpired() {
                            showToast(R.string.error_user_session_expired);
                            SessionManager.getInstance().logOutUser(MainActivity.this);
                        }
                    });
        }
    }

    private void showTutorial() {
        if (TutorialHelper.isEnabled()) {
            Intent tutorialActivity = new Intent(this, TutorialActivity.class);
            // Request code 110 is what onActivityResult turns into a restart on Showroom when the
            // tutorial returns RESULT_OK.
            startActivityForResult(tutorialActivity, 110);
        }
    }

    private void refreshCachedData() {
        // The receiver is registered before the service is started, so it is already listening
        // when the refresh broadcast is sent.
        registerCachedDataRefreshReceiver();
        Intent initAppIntent = new Intent(this, DmeWebService.class);
        initAppIntent.setAction(DmeWebService.ACTION_REFRESH_CACHED_DATA);
        startService(initAppIntent);
    }

    private void initializeApp() {
        // Without a connection only a toast appears: no service is started and no dialog shown.
        // The dialog is shown only if the app is still uninitialized after the service was
        // started.
        if (!NetHelper.hasConnection()) {
            showToast(getString(R.string.error_network_unavailable), Toast.LENGTH_LONG);
        } else {
            Intent initAppIntent = new Intent(this, DmeWebService.class);
            initAppIntent.setAction(DmeWebService.ACTION_INITIALIZE_APP);
            startService(initAppIntent);
            if (!APP.isInitialized()) {
                showInitializingDialog();
            }
        }
    }

    private void showInitializingDialog() {
        mInitializingDialog = new ProgressDialog(this);
        mInitializingDialog.setMessage(getString(R.string.initialization_app_initializing));
        // Neither back nor an outside touch cancels it, so it stays until
        // onAppInitializationComplete dismisses it.
        mInitializingDialog.setCancelable(false);
        mInitializingDialog.setCanceledOnTouchOutside(false);
        mInitializingDialog.show();
    }

    private void dismissInitializingDialog() {
        if (mInitializingDialog != null) {
            mInitializingDialog.dismiss();
            mInitializingDialog = null;
        }
    }

    private void onAppInitializationComplete() {
        // A null or empty module list after initialization is reported as an error, but the dialog
        // is dismissed and the receiver released either way, so the screen does not stay blocked.
        if (APP.getModules() == null || APP.getModules().isEmpty()) {
            showToast(getString(R.string.initialization_error_initializing));
        }
        dismissInitializingDialog();
        unregisterAppInitializedReceiver();
    }

    private void onCachedDataRefreshComplete() {
        // Repeats the privacy policy check from performInitialization once the refresh broadcast
        // arrives.
        if (!PrivacyPolicyManager.getInstance().isAccepted() && PrivacyPolicyManager.getInstance()
                .shouldShowPrivacyPolicy()) {
            PrivacyPolicyManager.getInstance().showPrivacyPolicyScreen(this);
        }
    }

    private void registerAppInitializedReceiver() {
        mAppInitializedReceiver = new AppInitializedReceiver();
        // Local broadcasts only, filtered to the initialize action that DmeWebService was started
        // with.
        LocalBroadcastManager.getInstance(this).registerReceiver(mAppInitializedReceiver,
                new IntentFilter(DmeWebService.ACTION_INITIALIZE_APP));
    }

    private void unregisterAppInitializedReceiver() {
        if (mAppInitializedReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mAppInitializedReceiver);
            mAppInitializedReceiver = null;
        }
    }

    private void registerCachedDataRefreshReceiver() {
        mCachedDataRefreshedReceiver = new CachedDataRefreshReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mCachedDataRefreshedReceiver,
                new IntentFilter(DmeWebService.ACTION_REFRESH_CACHED_DATA));
    }

    private void unregisterCachedDataRefreshReceiver() {
        if (mCachedDataRefreshedReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mCachedDataRefreshedReceiver);
            mCachedDataRefreshedReceiver = null;
        }
    }

    /*------------------------------------------------------------------------------------------*
     | LoginHost Impl
     *------------------------------------------------------------------------------------------*/

    @Override
    public void onLoginSuccessful() {
        if (APP.getPreferredStore() == null) { // has not yet selected preferred store
            launchSelectPreferredStore();
        } else {
            // A user who already has a preferred store goes straight to My Cars; after a
            // selection, onActivityResult leads there on RESULT_OK.
            ActivityHelper.startMainActivity(this, SubModule.MY_CARS);
        }
    }

    /*------------------------------------------------------------------------------------------*
     | Auxiliary classes
     *------------------------------------------------------------------------------------------*/

    private void launchSelectPreferredStore() {
        // The store screen runs in required mode without its prompt, under the request code that
        // onActivityResult maps to My Cars.
        Intent intent = new Intent(this, SelectPreferredStoreActivity.class);
        intent.putExtra("storeSelectionRequiredMode", true);
        intent.putExtra("showPrompt", false);
        startActivityForResult(intent, CreateAccountActivity.REQUEST_CODE_SELECT_PREFERRED_STORE,
                null);
    }


    private class CachedDataRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh action triggers completion handling.
            if (intent.getAction().equals(DmeWebService.ACTION_REFRESH_CACHED_DATA)) {
                onCachedDataRefreshComplete();
            }
        }
    }

    private class AppInitializedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the initialize action triggers completion handling.
            if (intent.getAction().equals(DmeWebService.ACTION_INITIALIZE_APP)) {
                onAppInitializationComplete();
            }
        }
    }
}
