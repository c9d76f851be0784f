/*
 * Holds one points transaction, either filled by Gson from JSON whose keys match the
 * @SerializedName values or rebuilt from a Parcel when passed between Android components.
 * writeToParcel and readFromParcel must handle the fields in exactly the same order, because a
 * Parcel stores values by position rather than by name. fromJson is the JSON entry point and
 * returns null for empty input instead of an empty object.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elmeza.driverconnect.domainobjects.AccrualType;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.utils.iM3ParcelHelper;

public class PointHistory implements Parcelable {

    /**
     * Read and written last in the parcel, through iM3ParcelHelper rather than a plain Parcel
     * call.
     */
    @SerializedName("AccrualType")
    private AccrualType mAccrualType;

    @SerializedName("Amount")
    private double mAmount;
    @SerializedName("Date")
    private String mDate;
    @SerializedName("Description")
    private String mDescription;
    @SerializedName("TransactionNumber")
    private int mNumber;
    @SerializedName("Points")
    private int mPoints;
    @SerializedName("TransactionType")
    private String mType;

    public PointHistory() {
    }

    /**
     * Used only by CREATOR. It fills the fields in the order that writeToParcel wrote them.
     */
    protected PointHistory(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<PointHistory> CREATOR = new Creator<PointHistory>() {
        @Override
        public PointHistory createFromParcel(Parcel in) {
            return new PointHistory(in);
        }

        @Override
        public PointHistory[] newArray(int size) {
            return new PointHistory[size];
        }
    };

    /**
     * The write order (amount, date, description, number, points, type, accrual type) is the
     * contract that readFromParcel depends on. Adding a field means appending it on both sides at
     * the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.mAmount);
        dest.writeString(this.mDate);
        dest.writeString(this.mDescription);
        dest.writeInt(this.mNumber);
        dest.writeInt(this.mPoints);
        dest.writeString(this.mType);
        iM3ParcelHelper.writeEnum(dest, this.mAccrualType);
    }

    /**
     * Must mirror writeToParcel one step at a time. Swapping two reads of the same type, such as
     * number and points, would silently exchange their values instead of failing.
     */
    private void readFromParcel(Parcel in) {
        this.mAmount = in.readDouble();
        this.mDate = in.readString();
        this.mDescription = in.readString();
        this.mNumber = in.readInt();
        this.mPoints = in.readInt();
        this.mType = in.readString();
        this.mAccrualType = iM3ParcelHelper.readEnum(in, AccrualType.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setAmount(double amount) {
        mAmount = amount;
    }

    public double getAmount() {
        return mAmount;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getDate() {
        return mDate;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setNumber(int number) {
        mNumber = number;
    }

    public int getNumber() {
        return mNumber;
    }

    public void setPoints(int points) {
        mPoints = points;
    }

    public int getPoints() {
        return mPoints;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public AccrualType getAccrualType() {
        return mAccrualType;
    }

    public void setAccrualType(AccrualType accrualType) {
        mAccrualType = accrualType;
    }

    /**
     * Retrieves a {@link PointHistory} object, parsed from a JSON formatted {@link String}
     *
     * @param json The {@link String} containing the JSON data
     * @return A newly constructed {@link PointHistory} object, or null if the string is empty
     */
    public static PointHistory fromJson(String json) {
        // A null or empty string skips parsing and yields null. Malformed JSON is not caught here,
        // so Gson's exception reaches the caller.
        PointHistory history = null;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            history = gson.fromJson(json, PointHistory.class);
        }
        return history;
    }

}
