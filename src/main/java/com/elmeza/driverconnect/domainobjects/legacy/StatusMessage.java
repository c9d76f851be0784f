/*
 * Holds a status reply made of a date, message text, an int status code and a version string; Gson
 * parses it from JSON, and it is passed between components as a Parcel. The field names are
 * capitalized, so Gson's default naming maps the JSON keys "Date", "Message", "Status" and
 * "Version" to them directly, with no @SerializedName needed.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

@SuppressLint("NamingConvention")
public class StatusMessage implements Parcelable {

    /**
     * Known values for Status: 0 means success and 1 means error.
     */
    public static final class DmeStatus {

        public static final int SUCCESS = 0;
        public static final int ERROR   = 1;
    }

    //-------------------------------------
    // Static
    //-------------------------------------

    public static final Creator<StatusMessage> CREATOR = new Creator<StatusMessage>() {
        @Override
        public StatusMessage createFromParcel(Parcel in) {
            return new StatusMessage(in);
        }

        @Override
        public StatusMessage[] newArray(int size) {
            return new StatusMessage[size];
        }
    };

    //-------------------------------------
    // Members
    //-------------------------------------

    private String  Date;
    private String  Message;
    private int     Status;
    private String  Version;

    //-------------------------------------
    // CONSTRUCTOR
    //-------------------------------------

    public StatusMessage() {}

    protected StatusMessage(Parcel in) {
        readFromParcel(in);
    }

    //region [Parcelable Implementation]
    //-------------------------------------

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order Date, Message, Status, Version must match readFromParcel exactly, or values
        // are read into the wrong fields.
        out.writeString(Date);
        out.writeString(Message);
        out.writeInt(Status);
        out.writeString(Version);
    }

    private void readFromParcel(Parcel in) {
        Date = in.readString();
        Message = in.readString();
        Status = in.readInt();
        Version = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //endregion

    //region [Getters & Setters]
    //-------------------------------------

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    //endregion

    public static StatusMessage fromJson(String json) {
        // Returns null for null or empty input without calling Gson. Otherwise it parses with a
        // new Gson through the GsonInstrumentation wrapper. Parse errors are not caught here, so
        // malformed JSON throws to the caller.
        StatusMessage statusMessage = null;

        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            statusMessage = GsonInstrumentation.fromJson(gson, json, StatusMessage.class);
        }

        return statusMessage;
    }
}
