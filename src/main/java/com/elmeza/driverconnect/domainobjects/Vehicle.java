/*
 * Models a vehicle by id, VIN, model year, make and model, filled by Gson from JSON keys and made
 * Parcelable on top of the link data held by LinkedDomainObject. Subclasses chain through the
 * protected parcel constructor and super.writeToParcel, so the base fields always come first in
 * the parcel. It also builds a display name, fixes the range of allowed model years once at class
 * load, and supplies a comparator that sorts by make and model.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Comparator;

public class Vehicle extends LinkedDomainObject implements Parcelable {

    /**
     * Computed once when the class loads: in calendar year Y, MAX_YEAR is Y+1 and MIN_YEAR is
     * Y-25. A process that stays alive past New Year keeps the old bounds.
     */
    public static final int MAX_YEAR, MIN_YEAR;
    static {
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, 1);
        MAX_YEAR = maxDate.get(Calendar.YEAR);
        MIN_YEAR = MAX_YEAR - 26;
    }

    public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel source) {
            return new Vehicle(source);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

    @SerializedName("VehicleId")
    private String mId;
    @SerializedName("Vin")
    private String mVin;
    @SerializedName("ModelYear")
    private int mYear;
    @SerializedName("Make")
    private String mMake;
    @SerializedName("Model")
    private String mModel;

    public Vehicle() {
    }

    /**
     * Protected so UserVehicle can chain to it; it reads the LinkedDomainObject part before this
     * class's five fields.
     */
    protected Vehicle(Parcel in) {
        super(in);
        this.mId = in.readString();
        this.mVin = in.readString();
        this.mYear = in.readInt();
        this.mMake = in.readString();
        this.mModel = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part is written first and the five fields follow in the order the parcel
        // constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mId);
        dest.writeString(this.mVin);
        dest.writeInt(this.mYear);
        dest.writeString(this.mMake);
        dest.writeString(this.mModel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return getName(true);
    }

    /**
     * A year of 0, the int default when ModelYear is absent, is left out: year 0 gives "Make
     * Model", not "0 Make Model". String concatenation turns a null make or model into the text
     * "null".
     */
    public String getName(boolean includeYear) {
        return includeYear && mYear != 0 ? mYear + " " + mMake + " " + mModel : mMake + " " + mModel;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getVin() {
        return mVin;
    }

    public void setVin(String vin) {
        mVin = vin;
    }

    public int getYear() {
        return mYear;
    }

    public void setYear(int year) {
        mYear = year;
    }

    public String getMake() {
        return mMake;
    }

    public void setMake(String make) {
        mMake = make;
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String model) {
        mModel = model;
    }

    /**
     * Orders vehicles by the name without the year, so two vehicles of the same make and model but
     * different years compare as equal.
     */
    public static class NameComparator implements Comparator<Vehicle> {

        /**
         * String.compareTo is case-sensitive, so uppercase letters sort before lowercase ones.
         */
        @Override
        public int compare(Vehicle lhs, Vehicle rhs) {
            String rhsName = rhs.getName(false);
            String lhsName = lhs.getName(false);
            // Nulls should go to top of list
            if (lhsName != null || rhsName != null) {
                return lhsName == null ? -1 : rhsName == null ? 1 : lhsName.compareTo(rhsName);
            }
            return 0;

        }
    }


}
