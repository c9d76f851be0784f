/*
 * Parses a reply whose body is a JSON array into a List<T>. The caller supplies the full Type
 * because erasure hides T at runtime.
 */
package com.elmeza.driverconnect.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.selbetia.toolkit.network.iM3HttpResponse;
import com.selbetia.toolkit.utils.iM3Logger;

import java.lang.reflect.Type;
import java.util.List;

public class JsonListResponse<T> extends BaseResponse {

    private List<T> mList;
    
    public List<T> getList() {
        return mList;
    }
    
    public JsonListResponse(iM3HttpResponse httpResponse, Type type) {
        this(httpResponse, new GsonBuilder(), type);
    }
    
    public JsonListResponse(iM3HttpResponse httpResponse, GsonBuilder gsonBuilder, Type type) {
        
        // A null response or an empty body skips parsing and leaves the list null. A
        // JsonParseException is logged and also leaves the list null.
        if(httpResponse != null && !TextUtils.isEmpty(httpResponse.getBody())) {
            try {
                Gson gson = gsonBuilder.create();
                mList = gson.fromJson(httpResponse.getBody(), type);
            } catch(JsonParseException e) {
                iM3Logger.e(e);
            }
        }
        // The HTTP response is stored even when parsing was skipped or failed.
        setHttpResponse(httpResponse);
    }
    
}
