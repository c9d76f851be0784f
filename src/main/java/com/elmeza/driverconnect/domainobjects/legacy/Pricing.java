/*
 * Wraps the list of pricing groups found under the JSON key "group". Gson fills the whole tree at
 * once: each group's items, their nested items and their disclaimers. Two fromJson overloads
 * exist: the JSONObject one converts the object to text and delegates to the String one. The
 * Parcel form stores the group list as a typed list, so every PricingGroup in it must be
 * Parcelable.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONObject;

public class Pricing implements Parcelable {

    @SerializedName("group")
    private List<PricingGroup> mGroups;

    public Pricing() {
    }

    protected Pricing(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<Pricing> CREATOR = new Creator<Pricing>() {
        @Override
        public Pricing createFromParcel(Parcel in) {
            return new Pricing(in);
        }

        @Override
        public Pricing[] newArray(int size) {
            return new Pricing[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Android's typed-list encoding writes a null list as a marker, and createTypedArrayList
        // reads that marker back as null. A null group list therefore survives the round trip as
        // null.
        dest.writeTypedList(mGroups);
    }

    private void readFromParcel(Parcel in) {
        mGroups = in.createTypedArrayList(PricingGroup.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<PricingGroup> getGroups() {
        return mGroups;
    }

    public void setGroups(List<PricingGroup> groups) {
        mGroups = groups;
    }

    /**
     * Parses and returns a {@link Pricing} entity from the given {@link JSONObject}.
     */
    public static Pricing fromJson(JSONObject obj) {
        // A null object gives null, whereas an empty string passed to the String overload gives an
        // empty Pricing. Callers see different results for the two kinds of missing input.
        Pricing pricing = null;
        if (obj != null) {
            pricing = fromJson(obj.toString());
        }
        return pricing;
    }

    /**
     * Parses and return a {@link Pricing} entity from the given JSON-formatted {@link String}
     */
    public static Pricing fromJson(String json) {
        // Empty input yields a Pricing whose group list is still null, not an empty list, so
        // callers must check getGroups() for null.
        Pricing pricing;
        if (TextUtils.isEmpty(json)) {
            pricing = new Pricing();
        } else {
            Gson gson = new Gson();
            pricing = gson.fromJson(json, Pricing.class);
        }
        return pricing;
    }
}
