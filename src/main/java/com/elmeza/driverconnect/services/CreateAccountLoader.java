/*
 * Sends a create-account request on a loader background thread and keeps the response, so a
 * restart redelivers it instead of sending another request.
 */
package com.elmeza.driverconnect.services;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.elmeza.driverconnect.domainobjects.AccountInfo;
import com.elmeza.driverconnect.network.AccountInfoResponse;
import com.elmeza.driverconnect.network.WebServices;

/**
 * AsyncTaskLoader to create an account
 */
public class CreateAccountLoader extends AsyncTaskLoader<AccountInfoResponse> {

    private String mEmail;
    private String mPassword;

    private AccountInfoResponse mAccountInfoResponse;

    public CreateAccountLoader(Context context, String email, String password) {
        super(context);

        mEmail = email;
        mPassword = password;
    }

    @Override
    protected void onStartLoading() {
        // A cached response is redelivered at once; a new load runs only if nothing is cached or
        // the content changed.
        if (mAccountInfoResponse != null) {
            deliverResult(mAccountInfoResponse);
        }

        if (takeContentChanged() || mAccountInfoResponse == null) {
            forceLoad();
        }
    }

    @Override
    public AccountInfoResponse loadInBackground() {
        AccountInfo info =  new AccountInfo();
        info.setEmailAddress(mEmail);
        info.setPassword(mPassword);

        // Runs on the loader's worker thread, and each forced load sends a new create request with
        // the same credentials.
        return WebServices.createAccount(info);
    }

    @Override
    public void deliverResult(AccountInfoResponse accountInfoResponse) {
        // A result arriving after reset is dropped. While stopped, a result is cached and passed
        // on only once the loader is started again.
        if (!isReset()) {
            mAccountInfoResponse = accountInfoResponse;

            if (isStarted()) {
                super.deliverResult(mAccountInfoResponse);
            }
        }
    }

    @Override
    protected void onReset() {
        onStopLoading();
        // Clearing the cache means the next start sends the create request again.
        if (mAccountInfoResponse != null) {
            mAccountInfoResponse = null;
        }
    }
}
