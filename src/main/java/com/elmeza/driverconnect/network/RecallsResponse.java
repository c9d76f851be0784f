/*
 * Parses a list of recalls from a response body through the inherited create overload that takes
 * no GsonBuilder.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.legacy.Recall;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.List;

public class RecallsResponse extends BaseResponseCompat
{
    /**
     * Bound to the body's "RecallList" key and exposed unchanged by getRecallsList.
     */
    @SerializedName("RecallList")
    private List<Recall> mRecallsList;
    
    
    public static RecallsResponse create(iM3HttpResponse httpResponse)
    {
        return BaseResponse.create(httpResponse, RecallsResponse.class);
    }
    
    public List<Recall> getRecallsList()
    {
        return mRecallsList;
    }
}
