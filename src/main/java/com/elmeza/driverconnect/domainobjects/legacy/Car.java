/*
 * Holds a vehicle as Gson builds it from the API's JSON keys and carries it between Android
 * components as a Parcelable, whose constructor and writeToParcel share one fixed field order.
 * getName assembles a display name from year, make and model. The String setters turn user-typed
 * text into numbers, and NameComparator orders cars by make and model alone.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.utils.iM3Logger;
import com.selbetia.toolkit.utils.iM3ParcelHelper;

import java.util.Comparator;

/**
 * A car: one of the customer's cars (the appointment's car) or, through {@link ShowroomCar}, a car
 * of the store's inventory.
 */
public class Car implements Parcelable {

    //region [Static]
    //-------------------------------------

    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel in) {
            return new Car(in);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };

    //endregion

    //region [Member Variables]
    //-------------------------------------

    @SerializedName(value = "VehicleId")
    private int mId;

    @SerializedName(value = "Make")
    private String mMake;

    @SerializedName(value = "Model")
    private String mModel;

    /**
     * 0 stands for no year; getName leaves it out and setYear stores it for empty text.
     */
    @SerializedName(value = "ModelYear")
    private int mYear;

    @SerializedName(value = "TrimLevel")
    private String mTrimLevel;

    @SerializedName(value = "VIN")
    private String mVin;

    @SerializedName(value = "VehicleImageUrl")
    private String mImageUrl;

    @SerializedName(value = "Odometer")
    private int mMileage;

    @SerializedName(value = "IsRegisteredOnline")
    private boolean mIsRegisteredOnline;

    //endregion

    public Car() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a field added to one method
     * must be added at the same position in the other, or later values are read as the wrong ones.
     */
    protected Car(Parcel in) {
        mId = in.readInt();
        mMake = in.readString();
        mModel = in.readString();
        mYear = in.readInt();
        mTrimLevel = in.readString();
        mVin = in.readString();
        mImageUrl = in.readString();
        mMileage = in.readInt();
        // The boolean goes through iM3ParcelHelper and must stay paired with the writeBoolean call
        // at the end of writeToParcel.
        mIsRegisteredOnline = iM3ParcelHelper.readBoolean(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mMake);
        dest.writeString(mModel);
        dest.writeInt(mYear);
        dest.writeString(mTrimLevel);
        dest.writeString(mVin);
        dest.writeString(mImageUrl);
        dest.writeInt(mMileage);
        iM3ParcelHelper.writeBoolean(dest, mIsRegisteredOnline);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //region [Getters & Setters]
    //-------------------------------------

    public int getId() {
        return mId;
    }

    /**
     * Gets the display name of the car: year, make and model
     *
     * @return The display name of the car
     */
    public String getName() {
        return getName(true);
    }

    /**
     * Only non-empty parts are appended, with a space before each one after the first. Examples:
     * year 2018, make "Ford", empty model gives "2018 Ford"; year 0, null make, model "Focus"
     * gives "Focus"; with nothing set the result is "".
     */
    public String getName(boolean includeYear) {
        StringBuilder sb = new StringBuilder();
        // A zero year is treated as unknown and left out even when includeYear is true.
        if (includeYear && mYear != 0) {
            sb.append(mYear);
        }
        for (String part : new String[]{mMake, mModel}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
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

    public int getYear() {
        return mYear;
    }

    /**
     * Null or empty text resets the year to 0, and " 2019 " becomes 2019 after trimming. Text such
     * as "20x9" throws, is logged, and the previous year is kept.
     */
    public void setYear(String year) {
        try {
            mYear = TextUtils.isEmpty(year) ? 0 : Integer.parseInt(year.trim());
        } catch (NumberFormatException e) {
            iM3Logger.w(e);
        }
    }

    public String getTrimLevel() {
        return mTrimLevel;
    }

    public String getVin() {
        return mVin;
    }

    public void setVin(String vin) {
        mVin = vin;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public int getMileage() {
        return mMileage;
    }

    public void setMileage(int mileage) {
        mMileage = mileage;
    }

    /**
     * Sets the mileage from the digits the user typed
     *
     * @param mileage The mileage as text
     */
    public void setMileage(String mileage) {
        // Surrounding spaces are trimmed before parsing. Unlike setYear there is no empty check,
        // so text that does not parse is only logged and the previous mileage stays.
        try {
            mMileage = Integer.parseInt(mileage.trim());
        } catch (NumberFormatException e) {
            iM3Logger.w(e);
        }
    }

    public boolean isRegisteredOnline() {
        return mIsRegisteredOnline;
    }

    //endregion

    //region [Comparators]

    public static class NameComparator implements Comparator<Car> {
        @Override
        public int compare(Car lhs, Car rhs) {
            // The year is left out of both names, so cars of different years with the same make
            // and model compare as equal, and case is ignored, so "ford focus" matches "Ford
            // Focus".
            String lhsName = lhs.getName(false);
            String rhsName = rhs.getName(false);
            // Nulls should go to top of list
            if (lhsName != null || rhsName != null) {
                return lhsName == null ? -1 : rhsName == null ? 1 : lhsName.compareToIgnoreCase(rhsName);
            }
            return 0;
        }
    }

    //endregion
}
