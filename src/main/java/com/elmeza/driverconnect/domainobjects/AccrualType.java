/*
 * Lists the accrual kinds; Gson maps each JSON string, such as "refer a friend", onto its constant
 * through the @SerializedName annotations.
 */
package com.elmeza.driverconnect.domainobjects;

import com.google.gson.annotations.SerializedName;

public enum AccrualType {
    @SerializedName("transaction")
    TRANSACTION,

    @SerializedName("joining bonus")
    JOINING_BONUS,

    @SerializedName("correction")
    CORRECTION,

    @SerializedName("refer a friend")
    REFER_A_FRIEND,

    @SerializedName("import")
    IMPORT,

    @SerializedName("expired")
    EXPIRED,

    @SerializedName("redeemed")
    REDEEMED;
}
