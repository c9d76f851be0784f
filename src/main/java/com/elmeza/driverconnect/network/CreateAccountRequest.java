package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.AccountInfo;
import com.google.gson.Gson;

/**
 * Request for creating a new user account.
 * 
 * Builds and formats all the body data required by the server.
 * 
 */
public class CreateAccountRequest extends BaseRequest {

    private AccountInfo mAccountInfo;

    public CreateAccountRequest(AccountInfo accountInfo) {
        super(RequestMethod.POST);
        mAccountInfo = accountInfo;
    }

    @Override
    public String getBody() {
        Gson gson = new Gson();
        return gson.toJson(mAccountInfo);
    }
}
