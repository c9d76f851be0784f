package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.Invoice;
import com.google.gson.GsonBuilder;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.Calendar;

/**
 * This class holds information about the status of the request to get invoice details from
 * the server.
 * 
 */
public class InvoiceDetailsResponse extends BaseResponse {

    /**
     * The date format expected in responses regarding invoice details.
     */
    private static final String DATE_FORMAT = "MM/dd/yyyy";

    /**
     * The invoice details returned by the server.
     */
    private Invoice mInvoice;

    private InvoiceDetailsResponse(iM3HttpResponse httpResponse) {
        setHttpResponse(httpResponse);
    }

    public Invoice getInvoice() {
        return mInvoice;
    }

    private void setInvoice(Invoice invoice) {
        this.mInvoice = invoice;
    }

    public static InvoiceDetailsResponse create(iM3HttpResponse httpResponse) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Calendar.class, new CalendarDeserializer(DATE_FORMAT));
        
        InvoiceDetailsResponse response = new InvoiceDetailsResponse(httpResponse);
        Invoice invoice = deserializeJsonBody(httpResponse, gsonBuilder, Invoice.class);
        response.setInvoice(invoice);
        return response;
    }
}
