/*
 * Request whose JSON body is the serialized CarRegistrationData, not the request itself.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.CarRegistrationData;
import com.elmeza.driverconnect.utils.JsonHelper;

public class CarRegistrationSearchRequest extends BaseRequest {

    private CarRegistrationData mData;

    public CarRegistrationSearchRequest(CarRegistrationData data) {
        // The implicit default super constructor sets no method. So no Accept or Content-Type
        // header is added unless setMethod is called.
        mData = data;
    }

    public CarRegistrationData getData() {
        return mData;
    }

    public void setData(CarRegistrationData data) {
        this.mData = data;
    }

    @Override
    public String getBody() {
        return JsonHelper.serialize(mData);
    }
}
