/*
 * Wraps an account reply whose whole JSON body is a User, rather than fields of this class.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.legacy.User;
import com.google.gson.GsonBuilder;
import com.selbetia.toolkit.network.iM3HttpResponse;

public class AccountInfoResponse extends BaseResponseCompat {

    private User mUser;

    public AccountInfoResponse() {
    }

    public static AccountInfoResponse create(iM3HttpResponse httpResponse) {
        AccountInfoResponse response = new AccountInfoResponse();
        // Gson never fills this object, so the HTTP response is set first to let
        // BaseResponseCompat read StatusMessage straight from the raw JSON. The user is null if
        // the body is empty or malformed.
        response.setHttpResponse(httpResponse);
        response.setUser(BaseResponse.deserializeJsonBody(httpResponse, new GsonBuilder(), User.class));
        return response;
    }

    //region Getters & Setters
    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        this.mUser = user;
    }
    //endregion
}
