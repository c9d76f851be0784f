/*
 * Logs a user in on a background thread by exchanging a token request for an access token. On
 * success it loads the user, preferred store, app modules and loyalty flag into the shared MainApp
 * before the result reaches the UI. LoginLoader keeps the last response and redelivers it when it
 * restarts, and it fetches again only when content changed or nothing is cached. Callbacks is the
 * UI side: it shows a progress dialog when the loader is created and dismisses it when the load
 * finishes. On success it stores the tokens in SessionManager, starts the device update service
 * with the push channel id and notifies the host activity, which must implement LoginHost.
 */
package com.elmeza.driverconnect.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.widget.Toast;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.SessionManager;
import com.elmeza.driverconnect.domainobjects.AppModules;
import com.elmeza.driverconnect.domainobjects.AuthenticationOption;
import com.elmeza.driverconnect.domainobjects.legacy.User;
import com.elmeza.driverconnect.network.AccessTokenResponse;
import com.elmeza.driverconnect.network.AccountLoyaltyResponse;
import com.elmeza.driverconnect.network.GetTokenRequest;
import com.elmeza.driverconnect.network.ModulesResponse;
import com.elmeza.driverconnect.network.StoreDetailsResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.utils.PrefHelper;
import com.elmeza.driverconnect.views.ProgressDialog;
import com.urbanairship.UAirship;

public class LoginLoader extends AsyncTaskLoader<AccessTokenResponse> {
    /**
     * Taken when the class is loaded, so MainApp.getInstance() must already return the application
     * by the time this class is first used.
     */
    private static final MainApp APP = MainApp.getInstance();

    private GetTokenRequest mGetTokenRequest;
    private AccessTokenResponse mAccessTokenResponse;
    private AuthenticationOption mAuthenticationOption;

    public LoginLoader(Context context, GetTokenRequest request, AuthenticationOption authenticationOption) {
        super(context);
        mGetTokenRequest = request;
        mAuthenticationOption = authenticationOption;
    }

    @Override
    protected void onStartLoading() {
        // A restarted UI gets the cached response at once, without a new network request.
        if (mAccessTokenResponse != null) {
            deliverResult(mAccessTokenResponse);
        }

        // A new fetch happens only when content was flagged as changed or no response is cached
        // yet.
        if (takeContentChanged() || mAccessTokenResponse == null) {
            forceLoad();
        }
    }

    @Override
    public AccessTokenResponse loadInBackground() {
        // Runs on the loader's worker thread, and every WebServices call made from here runs one
        // after another on that thread. The response is dereferenced without a null check.
        AccessTokenResponse response = WebServices.getAccessToken(mGetTokenRequest);
        if (response.isSuccessful() && response.getUserId() != null) {

            // Set a preliminary user with the account id before loading the full user data
            User user = new User();
            user.setAccountId(response.getUserId());
            APP.setUser(user);

            // The returned response carries only the token result, so failures in the follow-up
            // requests do not turn a successful login into a failed one.
            loadUserData();
        }        
        return response;
    }

    public AuthenticationOption getAuthenticationOption() {
        return mAuthenticationOption;
    }

    protected void loadUserData() {
        // When no user comes back, the preliminary user holding only the account id stays set on
        // APP.
        User user = WebServices.getUserInfo().getUser();
        
        if (user != null) {
            APP.setUser(user);
            // Clearing first means a previous user's store does not survive when the new user has
            // none or the store request fails.
            APP.clearPreferredStore();
            
            // A store id of -1 means there is no preferred store. In that case both the store
            // lookup and the module refresh are skipped.
            if (user.getPreferredStoreId() != -1) {
                StoreDetailsResponse storeDetailsResponse = WebServices.getStoreDetails(Integer.toString(user.getPreferredStoreId()));
                if (storeDetailsResponse.isSuccessful()) {
                    APP.setPreferredStore(storeDetailsResponse.getStoreDetails());

                    /* Refresh the app's modules once the preferred store is set */
                    refreshAppModules();
                }
            }
            
            // The loyalty lookup runs whatever the store outcome was. If it fails, the user's
            // loyalty flag is not touched.
            AccountLoyaltyResponse accountLoyaltyResponse = WebServices.getLoyaltySummary();
            if (accountLoyaltyResponse.isSuccessful()) {
                user.setHasLoyalty(accountLoyaltyResponse.hasLoyaltyData());
            }
        }
    }

    /**
     * Reached only after the preferred store was set successfully, so the modules returned reflect
     * that store.
     */
    private void refreshAppModules() {
        ModulesResponse modulesResponse = WebServices.getModules();
        if (modulesResponse.isSuccessful()) {
            
            AppModules appModules = modulesResponse.getAppModules();                
            APP.setModules(appModules.getModules());
            

            /* Save the display settings returned by the server. */

            SharedPreferences.Editor editor = PrefHelper.getSharedPreferences().edit();
            editor.putBoolean("showPoweredByFooter", appModules.displayDCBrandedMessage());
            editor.putBoolean("displayRecalls", appModules.displayRecall());
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.apply();

            /* Store the OAuth token endpoint returned by the server; it is used to authenticate the user. */

            SessionManager.getInstance().setOAuthTokenEndpointUrl(appModules.getOAuthTokenEndpointUrl());
        }
    }

    @Override
    public void deliverResult(AccessTokenResponse accessTokenResponse) {
        if (isReset()) {
            // The loader was reset, so the result is discarded
            return;
        }

        // The response is cached even while the loader is stopped, so onStartLoading can deliver
        // it later.
        mAccessTokenResponse = accessTokenResponse;
        if (isStarted()) {
            super.deliverResult(mAccessTokenResponse);
        }
    }

    @Override
    protected void onReset() {
        // Stops any pending load and drops the cache, so the next start fetches from scratch.
        onStopLoading();

        if (mAccessTokenResponse != null) {
            mAccessTokenResponse = null;
        }
    }

    public interface LoginHost {
        void onLoginSuccessful();
    }

    /**
     * The host supplies the loader and its activity. When getHostActivity returns null, the dialog
     * is not shown and the finished result is dropped.
     */
    public abstract static class Callbacks implements LoaderManager.LoaderCallbacks<AccessTokenResponse> {

        private AuthenticationOption mAuthOption;

        public Callbacks(AuthenticationOption optionName) {
            mAuthOption = optionName;
        }

        @Override
        public Loader<AccessTokenResponse> onCreateLoader(int id, Bundle args) {
            if (getHostActivity() != null) {
                ProgressDialog.show(getHostActivity(), APP.getString(R.string.login_logging_in));
            }

            return createLoader(args);
        }

        @Override
        public void onLoadFinished(Loader<AccessTokenResponse> loader, AccessTokenResponse response) {
            if (getHostActivity() != null) {
                ProgressDialog.dismiss(getHostActivity());
                // Runs only with a host present, because a toast or the LoginHost callback needs
                // that activity.
                onLoginComplete(response);
            }
        }

        @Override
        public void onLoaderReset(Loader<AccessTokenResponse> loader) {
        }

        protected abstract Loader<AccessTokenResponse> createLoader(Bundle args);

        protected abstract FragmentActivity getHostActivity();

        private void onLoginComplete(AccessTokenResponse response) {
            if (!response.isSuccessful()) {
                ActivityHelper.showToast(response.getErrorMessage(), Toast.LENGTH_LONG);
            } else {
                // The tokens are stored before the host is notified, so work done in
                // onLoginSuccessful runs with the session already set.
                createUserSession(response);

                String channelId = UAirship.shared().getPushManager().getChannelId();
                APP.startDeviceUpdateService(channelId);

                ((LoginHost) getHostActivity()).onLoginSuccessful();
            }
        }

        private void createUserSession(AccessTokenResponse response) {
            SessionManager session = SessionManager.getInstance();
            // The login type comes from the option given to these callbacks, not from the loader's
            // own option.
            session.setLoginType(mAuthOption);
            session.setAccessToken(response.constructAccessToken());
            session.setRefreshToken(response.getRefreshToken());
        }

        public AuthenticationOption getAuthOption() {
            return mAuthOption;
        }
    }
}
