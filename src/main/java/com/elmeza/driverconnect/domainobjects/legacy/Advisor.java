/*
 * Holds an advisor's id, name and image URL, built either from JSON through fromJson or from a
 * Parcel through CREATOR; writeToParcel and readFromParcel must keep the same field order.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

@SuppressLint("NamingConvention")
public class Advisor implements Parcelable {
    private int Id;
    private String Name;
    private String ImageURL;

    public Advisor() {
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeInt(Id);
        out.writeString(Name);
        out.writeString(ImageURL);
    }

    protected Advisor(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<Advisor> CREATOR = new Parcelable.Creator<Advisor>() {
        @Override
        public Advisor createFromParcel(Parcel source) {
            return new Advisor(source);
        }

        @Override
        public Advisor[] newArray(int size) {
            return new Advisor[size];
        }
    };

    private void readFromParcel(Parcel in) {
        Id = in.readInt();
        Name = in.readString();
        ImageURL = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    /*
     * STATIC HELPER METHODS
     */
    public static Advisor fromJson(String jsonString) {
        // Null and empty input both yield null rather than an exception, so callers must
        // null-check the result.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        } else {
            // A new Gson is built on each call; unknown JSON keys are ignored, and missing ones
            // leave the defaults of 0 for Id and null for the strings.
            Gson gson = new Gson();
            return GsonInstrumentation.fromJson(gson, jsonString, Advisor.class);
        }
    }
}
