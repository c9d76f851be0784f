/*
 * Holds the session state in the preferences through PrefHelper, with the access token also cached
 * in memory in one shared instance. Login code stores the tokens and login type with the setters.
 * checkSessionValidity later tests the token off the main thread, probing the server while the
 * token has not expired, and falls back to refreshAccessToken, which posts the refresh token and
 * saves the reply. logOutUser clears the same preference keys and the in-memory user, then
 * restarts the main screen as a fresh task.
 */
package com.elmeza.driverconnect;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.elmeza.driverconnect.domainobjects.AccessToken;
import com.elmeza.driverconnect.domainobjects.AuthenticationOption;
import com.elmeza.driverconnect.domainobjects.GrantType;
import com.elmeza.driverconnect.network.AccessTokenResponse;
import com.elmeza.driverconnect.network.RefreshTokenRequest;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.elmeza.driverconnect.utils.PrefHelper;
import com.facebook.login.LoginManager;
import com.selbetia.toolkit.network.iM3HttpResponse;
import com.selbetia.toolkit.utils.iM3Logger;

/**
 * Keeps the user's session: the OAuth access and refresh tokens, how the user logged in and the
 * token endpoint. Refreshes an expired access token and logs the user out.
 */
public final class SessionManager
{

    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static SessionManager sInstance;

    /**
     * In-memory copy of the token stored under "accessToken"; null means it is not loaded yet or
     * there is no token.
     */
    private AccessToken mAccessToken;

    private SessionManager()
    {
    }

    public static SessionManager getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new SessionManager();
        }

        return sInstance;
    }

    public AccessToken getAccessToken()
    {
        if (mAccessToken == null)
        {
            // Runs only while the cache is null, so after setAccessToken(null) every call reads
            // and deserializes the preference again.
            String json = PrefHelper.getString("accessToken");
            mAccessToken = JsonHelper.deserialize(json, AccessToken.class);
        }

        return mAccessToken;
    }

    public void setAccessToken(AccessToken accessToken)
    {
        // Memory and preferences are updated together, so getAccessToken and a later run of the
        // app see the same token.
        mAccessToken = accessToken;

        String json = JsonHelper.serialize(mAccessToken);
        PrefHelper.putString("accessToken", json);
    }

    public String getRefreshToken()
    {
        return PrefHelper.getString("refreshToken");
    }

    public void setRefreshToken(String refreshToken)
    {
        PrefHelper.putString("refreshToken", refreshToken);
    }

    public AuthenticationOption getLoginType()
    {
        String loginType = PrefHelper.getString("loginType");
        // The stored text is an enum name written by setLoginType; a missing value gives null
        // instead of reaching valueOf.
        return (loginType != null) ? AuthenticationOption.valueOf(loginType) : null;
    }

    public void setLoginType(AuthenticationOption loginType)
    {
        PrefHelper.putString("loginType", (loginType != null) ? loginType.name() : null);
    }

    public void setOAuthTokenEndpointUrl(String url)
    {
        PrefHelper.putString("oAuthTokenEndpointUrl", url);
    }

    /**
     * Checks in the background whether the access token has expired or the server no longer accepts
     * it and, if so, refreshes it with the refresh token. The callback is told on the main thread
     * when the session can't be renewed.
     */
    public void checkSessionValidity(final SessionEventCallback callback)
    {
        // Read on the calling thread so the background task works on one fixed token; with no
        // token there is no session to check and the callback is never called.
        final AccessToken accessToken = getAccessToken();
        if (accessToken == null)
        {
            return;
        }

        new BaseAsyncTask<Void, Void, Boolean>()
        {
            @Override
            protected Boolean doInBackground(Void... params)
            {
                // An expired token goes straight to a refresh without the user-info call, because
                // of the short circuit. A token that still looks valid is probed on the server,
                // and only an UNAUTHORIZED status leads to a refresh.
                if (!accessToken.isExpired()
                        && !iM3HttpResponse.iM3HttpStatus.UNAUTHORIZED.equals(WebServices.getUserInfo().getStatusCode()))
                {
                    return true;
                }
                // Gives true when a new access token was stored and false when the refresh request
                // failed.
                return refreshAccessToken();
            }

            @Override
            protected void onPostExecute(Boolean refreshed)
            {
                // Runs on the main thread, so the callback may touch the UI; a valid token or a
                // successful refresh leaves the callback uncalled.
                if (!refreshed && callback != null)
                {
                    callback.onSessionExpired();
                }
            }
        }.execute(true);
    }

    private boolean refreshAccessToken()
    {
        RefreshTokenRequest request = new RefreshTokenRequest(GrantType.REFRESH_TOKEN);
        request.setRefreshToken(getRefreshToken());

        AccessTokenResponse response = WebServices.getAccessToken(request);
        if (!response.isSuccessful())
        {
            iM3Logger.w("Access token refresh failed: " + response.getErrorMessage());
            return false;
        }

        setAccessToken(response.constructAccessToken());
        // The server may leave out a new refresh token, and then the old one is kept for the next
        // refresh; after a failed request above, neither token was changed.
        if (response.getRefreshToken() != null)
        {
            setRefreshToken(response.getRefreshToken());
        }

        return true;
    }

    /**
     * Ends the session: forgets the user and the tokens, then brings back the main screen, which
     * shows the login screen when no user is logged in.
     */
    public void logOutUser(FragmentActivity activity)
    {
        // Must run before setLoginType(null) below, which would make this check false and leave
        // the Facebook login in place.
        if (getLoginType() == AuthenticationOption.FACEBOOK)
        {
            LoginManager.getInstance().logOut();
        }

        setAccessToken(null);
        setRefreshToken(null);
        setLoginType(null);
        PrefHelper.putBoolean("isLoggedInViaFacebook", false);

        MainApp.getInstance().setUser(null);

        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back cannot
        // return to screens of the logged-out user.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Implemented by callers of checkSessionValidity; onSessionExpired is called only when a
     * refresh was needed and failed.
     */
    public interface SessionEventCallback
    {
        void onSessionExpired();
    }
}
