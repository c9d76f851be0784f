/*
 * Sends a SearchCriteria as the request body, serialized to JSON through JsonHelper whenever
 * getBody is called.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.legacy.SearchCriteria;
import com.elmeza.driverconnect.utils.JsonHelper;

public class SaveSearchRequest extends BaseRequest
{
    private SearchCriteria mSearchCriteria;
    
    
    public SaveSearchRequest(SearchCriteria searchCriteria)
    {
        mSearchCriteria = searchCriteria;
    }
    
    @Override
    public String getBody()
    {
        // Serialization runs on each call. Edits made to the stored criteria object after
        // construction therefore show up in the body.
        return JsonHelper.serialize(mSearchCriteria);
    }
}
