/*
 * Reads the SearchCriterias array of a reply into SearchCriteria objects through
 * BaseResponse.create with a plain GsonBuilder. getSearchCriteriaList returns that list as parsed.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.legacy.SearchCriteria;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.List;

public class InventorySearchCriteriaResponse extends BaseResponseCompat {

    @SerializedName("SearchCriterias")
    private List<SearchCriteria> mSearchCriteriaList;


    public static InventorySearchCriteriaResponse create(iM3HttpResponse httpResponse) {
        // The result is held in a local variable only to return it.
        InventorySearchCriteriaResponse result = BaseResponse.create(httpResponse, new GsonBuilder(), InventorySearchCriteriaResponse.class);
        return result;
    }


    public List<SearchCriteria> getSearchCriteriaList() {
        return mSearchCriteriaList;
    }
}
