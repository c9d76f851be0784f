package com.elmeza.driverconnect.domainobjects.legacy;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a screen of the app shows the privacy policy link. Screens without an option show it.
 */
public class PageOption {

    /** Screen key, e.g. "ADD_VEHICLE_BY_NAME" */
    @SerializedName("Key")
    private String mKey;

    @SerializedName("ShowLink")
    private boolean mShowLink;

    public PageOption() {
    }

    public String getKey() {
        return mKey;
    }

    public boolean show() {
        return mShowLink;
    }
}
