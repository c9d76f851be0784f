package com.elmeza.driverconnect.domainobjects.legacy;

import com.google.gson.annotations.SerializedName;

/**
 * A way the store offers to find a customer's car in the registration records.
 */
public class CarRegistrationOption {

    public enum Key {
        @SerializedName("VIN")
        VIN,

        @SerializedName("LicensePlate")
        LICENSE_PLATE,

        @SerializedName("InvoiceNumber")
        INVOICE_NUMBER
    }

    @SerializedName("Key")
    private Key mKey;

    @SerializedName("Name")
    private String mName;

    public CarRegistrationOption() {
    }

    /**
     * Gets the kind of option
     *
     * @return The kind of option, or null if the app does not know it
     */
    public Key getKey() {
        return mKey;
    }

    public String getName() {
        return mName;
    }
}
