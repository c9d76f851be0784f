/*
 * Holds the loyalty organizations parsed from the JSON key Organizations. hasLoyaltyData tells
 * whether usable account data came back.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.legacy.Organization;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.List;

public class AccountLoyaltyResponse extends BaseResponseCompat {

    @SerializedName("Organizations")
    private List<Organization> mOrganizations;

    public AccountLoyaltyResponse() {
    }

    /**
     * True only when the organization list is non-empty and the first organization has accounts.
     * Later organizations are not checked, so a list whose first entry has no accounts returns
     * false.
     */
    public boolean hasLoyaltyData() {
        //verify the correct nested structure
        return !MiscUtils.isEmpty(mOrganizations) &&
                !MiscUtils.isEmpty(mOrganizations.get(0).getAccounts());

    }

    public static AccountLoyaltyResponse create(iM3HttpResponse httpResponse) {
        return create(httpResponse, AccountLoyaltyResponse.class);
    }


    public List<Organization> getOrganizations() {
        return mOrganizations;
    }
}
