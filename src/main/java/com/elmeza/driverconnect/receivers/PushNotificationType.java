/*
 * Maps the short code strings found in push "meta" text to notification types.
 */
package com.elmeza.driverconnect.receivers;

public enum PushNotificationType {
    NONE(""),
    MY_CARS("veh"),
    INVOICE("inv"),
    MESSAGES("msg"),
    SPECIAL_OFFERS("so"),
    PARTS_SERVICE("ps"),
    SERVICE_HISTORY("hist");

    private final String mValue;

    private PushNotificationType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Uses an exact, case-sensitive match on the code; null or any unmatched value gives NONE.
     */
    public static PushNotificationType fromString(String value) {
        if (value != null) {
            for (PushNotificationType type : PushNotificationType.values()) {
                if (type.getValue().equals(value)) {
                    return type;
                }
            }
        }
        return NONE;
    }
}
