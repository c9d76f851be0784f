/*
 * Gson fills this configuration object from JSON keys such as "Modules" and "IsSingleStore",
 * giving an OAuth token endpoint, display flags, a status message and a list of modules. The first
 * call to getModules turns that list into a map keyed by each module's key and caches it in
 * mModules. setModules can replace that cache.
 */
package com.elmeza.driverconnect.domainobjects;

import com.elmeza.driverconnect.domainobjects.legacy.Module;
import com.elmeza.driverconnect.domainobjects.legacy.StatusMessage;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class AppModules {
    @SerializedName("OAuthTokenEndpointUrl")
    private String mOAuthTokenEndpointUrl;

    @SerializedName("DisplayDCBrandedMessage")
    private boolean mDisplayDCBrandedMessage;

    @SerializedName("DisplayRecall")
    private boolean mDisplayRecall;

    @SerializedName("IsSingleStore")
    private boolean mIsSingleStore;

    @SerializedName("StatusMessage")
    private StatusMessage mStatusMessage;

    @SerializedName("Modules")
    private List<Module> mModulesList;

    /**
     * Lazily built from mModulesList; it stays null until getModules finds a list that
     * MiscUtils.isEmpty does not report as empty.
     */
    private HashMap<String, Module> mModules;


    public HashMap<String, Module> getModules() {
        // The map is built only once, so a later change to mModulesList is ignored while mModules
        // is non-null. An empty or null list leaves the result null. If two modules share a key,
        // the later one in the list replaces the earlier one in the map.
        if (mModules == null && !MiscUtils.isEmpty(mModulesList)) {
            mModules = new HashMap<>();
            for (Module module : mModulesList) {
                mModules.put(module.getKey(), module);
            }
        }
        return mModules;
    }

    public void setModules(HashMap<String, Module> modules) {
        mModules = modules;
    }

    public String getOAuthTokenEndpointUrl() {
        return mOAuthTokenEndpointUrl;
    }

    public void setOAuthTokenEndpointUrl(String oAuthTokenEndpointUrl) {
        mOAuthTokenEndpointUrl = oAuthTokenEndpointUrl;
    }

    public boolean displayDCBrandedMessage() {
        return mDisplayDCBrandedMessage;
    }

    public void setDisplayDCBrandedMessage(boolean displayDCBrandedMessage) {
        mDisplayDCBrandedMessage = displayDCBrandedMessage;
    }

    public boolean displayRecall() {
        return mDisplayRecall;
    }

    public void setDisplayRecall(boolean displayRecall) {
        mDisplayRecall = displayRecall;
    }

    public boolean isSingleStore() {
        return mIsSingleStore;
    }

    public void setSingleStore(boolean isSingleStore) {
        mIsSingleStore = isSingleStore;
    }

    public StatusMessage getStatusMessage() {
        return mStatusMessage;
    }

    public void setStatusMessage(StatusMessage statusMessage) {
        mStatusMessage = statusMessage;
    }
}
