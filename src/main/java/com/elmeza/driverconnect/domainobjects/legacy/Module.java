package com.elmeza.driverconnect.domainobjects.legacy;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A module of the app sent by the server ("Main" for the side menu, "Tools" for the tools list),
 * made of the sub modules it shows.
 */
public class Module {

    @SerializedName("ModuleNk")
    private String mKey;

    @SerializedName("Module")
    private String mName;

    @SerializedName("SubModules")
    private List<SubModule> mSubModules = new ArrayList<>();

    protected Module() {
    }

    public String getKey() {
        return mKey;
    }

    public String getName() {
        return mName;
    }

    public List<SubModule> getSubModules() {
        return mSubModules;
    }

    /**
     * Checks whether the module has the sub module with the given key
     *
     * @param subModuleKey The sub module key, e.g. {@link SubModule#SHOWROOM}
     * @return true if the module has the sub module
     */
    public boolean containsSubModule(String subModuleKey) {
        if (mSubModules != null) {
            for (SubModule subModule : mSubModules) {
                if (subModule.getKey() != null && subModule.getKey().equals(subModuleKey)) {
                    return true;
                }
            }
        }
        return false;
    }
}
