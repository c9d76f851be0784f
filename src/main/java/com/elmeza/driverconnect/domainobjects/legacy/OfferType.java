package com.elmeza.driverconnect.domainobjects.legacy;

import com.google.gson.annotations.SerializedName;

/**
 * How a special offer or a service and parts message is opened. The API sends it as a number.
 */
public enum OfferType {
    /** The message's own details screen */
    @SerializedName("0")
    STANDARD(0),

    /** The message's click-through URL, outside the app */
    @SerializedName("1")
    EXTERNAL_URL(1);

    private final int mValue;

    OfferType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Gets the offer type sent by the API as a number
     *
     * @param value The API value
     * @return The matching offer type, or {@link #STANDARD} if none matches
     */
    public static OfferType from(int value) {
        for (OfferType offerType : values()) {
            if (offerType.getValue() == value) {
                return offerType;
            }
        }
        return STANDARD;
    }
}
