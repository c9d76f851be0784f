/*
 * Describes one sub-module entry: a key, a display name and a display order. Gson fills it from
 * the JSON fields SubModuleNk, SubModule and DisplayOrder, and it can pass between Android
 * components as a Parcelable. Entries sort by ascending display order through compareTo. The
 * string constants list the key values the app recognizes.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SubModule implements Parcelable, Comparable<SubModule> {

    //<editor-fold desc="Keys">
    public static final String MY_ACCOUNT = "MyAccount";
    public static final String MY_CARS = "History";
    public static final String MESSAGES = "MessageCtr";
    public static final String PARTS_SERVICE = "ServiceAndPartsPage";
    public static final String TOOLS = "Tools";
    public static final String LOYALTY_REWARDS = "Loyalty Rewards";
    public static final String SHOWROOM = "Showroom";
    public static final String SPECIAL_OFFERS = "SpecialOffer";
    public static final String APPOINTMENT = "Appointment";
    public static final String LOCATION = "Location";
    public static final String STOREFRONT = "Storefront";
    public static final String CONTACT = "Contact";
    public static final String PRIVACY_POLICY = "SIDE_MENU_PRIVACY_POLICY";
    //</editor-fold>

    @SerializedName("SubModuleNk")
    private String mKey;

    @SerializedName("SubModule")
    private String mSubModuleName;

    @SerializedName("DisplayOrder")
    private int mDisplayOrder;

    public SubModule() {
    }

    /**
     * Reads the int and the two strings in the same order that writeToParcel writes them. Changing
     * the order in one method but not the other would swap the key and the name.
     */
    protected SubModule(Parcel in) {
        this.mDisplayOrder = in.readInt();
        this.mKey = in.readString();
        this.mSubModuleName = in.readString();
    }

    public int getDisplayOrder() {
        return mDisplayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.mDisplayOrder = displayOrder;
    }

    /**
     * The name has no setter, so only Gson or unparceling sets it.
     */
    public String getName() {
        return mSubModuleName;
    }

    @Key
    public String getKey() {
        return mKey;
    }

    public void setKey(@Key String key) {
        this.mKey = key;
    }

    @Override
    public int compareTo(SubModule another) {
        // Sorts by display order, lowest first. An entry with order 3 compared to one with order 5
        // gives -1, so sorting puts it first. Equal orders give 0, with no further tiebreak.
        return (this.getDisplayOrder() > another.getDisplayOrder() ? 1 : (this.getDisplayOrder() < another.getDisplayOrder() ? -1 : 0));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mDisplayOrder);
        dest.writeString(this.mKey);
        dest.writeString(this.mSubModuleName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubModule> CREATOR = new Creator<SubModule>() {
        @Override
        public SubModule createFromParcel(Parcel source) {
            return new SubModule(source);
        }

        @Override
        public SubModule[] newArray(int size) {
            return new SubModule[size];
        }
    };

    /**
     * Marks strings and accessors meant to hold one of the key constants above. It declares no
     * members, so it only documents intent.
     */
    public @interface Key {
    }
}
