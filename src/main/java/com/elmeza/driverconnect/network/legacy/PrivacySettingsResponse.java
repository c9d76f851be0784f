/*
 * Deserializes privacy settings: the "PageOptions" list and the "PrivacyText" string both go
 * through the inherited create helper.
 */
package com.elmeza.driverconnect.network.legacy;

import com.elmeza.driverconnect.domainobjects.legacy.PageOption;
import com.elmeza.driverconnect.network.BaseResponseCompat;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.List;

public class PrivacySettingsResponse extends BaseResponseCompat {

    /**
     * Both fields stay null when their keys are missing from the response.
     */
    @SerializedName("PageOptions")
    private List<PageOption> mPageOptions;
    @SerializedName("PrivacyText")
    private String mPrivacyText;

    public List<PageOption> getPageOptions() {
        return mPageOptions;
    }

    public String getPrivacyText() {
        return mPrivacyText;
    }

    /**
     * Works only when called after the HTTP response has arrived; the result's getters read the
     * deserialized fields directly.
     */
    public static PrivacySettingsResponse create(iM3HttpResponse httpResponse) {
        return create(httpResponse, PrivacySettingsResponse.class);
    }
}
