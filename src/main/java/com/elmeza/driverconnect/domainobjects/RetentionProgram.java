/*
 * Maps the retention program strings in the JSON (sales, service, sales_service) to enum
 * constants.
 */
package com.elmeza.driverconnect.domainobjects;

import com.google.gson.annotations.SerializedName;

public enum RetentionProgram {
    @SerializedName("sales") SALES,
    @SerializedName("service") SERVICE,
    @SerializedName("sales_service") SALES_SERVICE
}
