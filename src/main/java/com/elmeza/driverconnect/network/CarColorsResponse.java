/*
 * Parses a list of color key/value pairs from the JSON key Color. StatusMessage handling comes
 * from BaseResponseCompat.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.KeyValuePair;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.List;

public class CarColorsResponse extends BaseResponseCompat {

    @SerializedName("Color")
    private List<KeyValuePair> mColors;

    public static CarColorsResponse create(iM3HttpResponse httpResponse) {
        // Passing a fresh GsonBuilder works the same as the two-argument create.
        return BaseResponse.create(httpResponse, new GsonBuilder(), CarColorsResponse.class);
    }

    public List<KeyValuePair> getColors() {
        return mColors;
    }
}
