package com.elmeza.driverconnect.domainobjects.legacy;

import com.google.gson.annotations.SerializedName;

/**
 * Condition of an inventory car. {@link #toString()} gives the value the API uses (JSON field
 * "NewUsed" and the inventory URLs).
 */
public enum CarCondition {
    @SerializedName("New")
    NEW("New"),

    @SerializedName("Used")
    USED("Used"),

    @SerializedName("CPO")
    CERTIFIED_USED("CPO");

    private final String mValue;

    CarCondition(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
