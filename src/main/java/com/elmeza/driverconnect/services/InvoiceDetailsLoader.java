/*
 * Loads invoice or service history details in the background, either by following a list of links
 * or by one direct lookup by vehicle and invoice ID. The delivered list is cached, so a restart
 * redelivers it instead of loading again.
 */
package com.elmeza.driverconnect.services;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.elmeza.driverconnect.domainobjects.Link;
import com.elmeza.driverconnect.network.InvoiceDetailsResponse;
import com.elmeza.driverconnect.network.RequestMethod;
import com.elmeza.driverconnect.network.WebServices;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader to fetch invoice details in the background.
 */
public class InvoiceDetailsLoader extends AsyncTaskLoader<List<InvoiceDetailsResponse>> {

    private List<InvoiceDetailsResponse> mInvoices;
    private List<Link> mLinkList;
    /**
     * Set only by the second constructor, and the link list only by the first; whether the link
     * list is null decides which load path runs.
     */
    private String mVehicleId,mInvoiceId;

    /**
     * List of invoice or service history item details
     * @param context app context
     * @param linkList list of links to proceed to fetch invoice or service history item details
     */
    public InvoiceDetailsLoader(Context context, List<Link> linkList) {
        super(context);
        mLinkList = linkList;
    }

    public InvoiceDetailsLoader(Context context, String vehicleId,  String invoiceId) {
        super(context);
        mVehicleId = vehicleId;
        mInvoiceId = invoiceId;

    }

    @Override
    protected void onStartLoading() {
        if (mInvoices != null) {
            deliverResult(mInvoices);
        }

        if (takeContentChanged() || mInvoices == null) {
            forceLoad();
        }
    }

    @Override
    public List<InvoiceDetailsResponse> loadInBackground() {

        List<InvoiceDetailsResponse> invoiceDetailsResponsesList = new ArrayList<>();

        //Follow the invoice link list or use the fallback GetInvoiceDetails method
        if(mLinkList != null) {
            // Each non-null link is fetched with GET and wrapped in one response, in list order.
            // Null links are skipped, so three links with one null give two results, and an empty
            // list gives an empty result.
            for (Link invoiceLink : mLinkList) {
                if (invoiceLink != null) {
                    iM3HttpResponse httpResponse = WebServices.followLink(RequestMethod.GET, invoiceLink);
                    invoiceDetailsResponsesList.add(InvoiceDetailsResponse.create(httpResponse));
                }
            }
        }else {
            // The fallback path yields a list of exactly one response.
            invoiceDetailsResponsesList.add(WebServices.getInvoiceDetails(mVehicleId, mInvoiceId));
        }

        return invoiceDetailsResponsesList;
    }

    @Override
    public void deliverResult(List<InvoiceDetailsResponse> data) {
        // A late result after reset is dropped; otherwise the list is cached and forwarded only
        // while the loader is started.
        if(!isReset()){
            mInvoices = data;

            if(isStarted()){
                super.deliverResult(mInvoices);
            }
        }
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if(mInvoices != null) {
            // With the cache cleared, the next start loads all details again.
            mInvoices = null;
        }
    }
}
