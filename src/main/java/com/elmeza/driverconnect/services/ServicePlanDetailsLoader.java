/*
 * Fetches service plan details for a single request fixed at construction, on a background thread.
 * It keeps the last response, redelivers it on restart, and refetches only when content changed or
 * nothing is cached.
 */
package com.elmeza.driverconnect.services;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.elmeza.driverconnect.network.ServicePlanDetailsRequest;
import com.elmeza.driverconnect.network.ServicePlanDetailsResponse;
import com.elmeza.driverconnect.network.WebServices;

public class ServicePlanDetailsLoader extends AsyncTaskLoader<ServicePlanDetailsResponse> {

    private ServicePlanDetailsRequest mRequest;
    private ServicePlanDetailsResponse mResponse;

    public ServicePlanDetailsLoader(Context context, ServicePlanDetailsRequest request) {
        super(context);
        mRequest = request;
    }

    @Override
    protected void onStartLoading() {
        // A restarted UI gets the cached response at once, without a new request.
        if (mResponse != null) {
            deliverResult(mResponse);
        }

        if (takeContentChanged() || mResponse == null) {
            forceLoad();
        }
    }

    @Override
    public ServicePlanDetailsResponse loadInBackground() {
        // Runs on the loader's worker thread. The same request object is sent on every reload.
        return WebServices.getServicePlanDetails(mRequest);
    }

    @Override
    public void deliverResult(ServicePlanDetailsResponse response) {
        if (isReset()) {
            // The loader was reset, so the result is discarded
            return;
        }

        // The response is cached even while the loader is stopped, so a later start can deliver
        // it.
        mResponse = response;
        if (isStarted()) {
            super.deliverResult(mResponse);
        }
    }

    @Override
    protected void onReset() {
        // Stops any pending load and drops the cache, so the next start fetches again.
        onStopLoading();

        if (mResponse != null) {
            mResponse = null;
        }
    }
}
