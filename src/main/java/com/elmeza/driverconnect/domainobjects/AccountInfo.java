/*
 * Carries the email and password for account creation; Gson writes the fields under their
 * SerializedName keys, and the empty constructor lets the object be built first and filled by the
 * setters.
 */
package com.elmeza.driverconnect.domainobjects;

import com.google.gson.annotations.SerializedName;

/**
 * The data sent to the server to create a new account.
 */
public class AccountInfo {

    @SerializedName("EmailAddress")
    private String mEmailAddress;

    @SerializedName("Password")
    private String mPassword;

    public AccountInfo() {
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        mEmailAddress = emailAddress;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }
}
