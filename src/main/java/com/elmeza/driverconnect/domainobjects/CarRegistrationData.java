/*
 * Holds the registration lookup form as plain strings, any of which may be null. Gson reads and
 * writes each field under the key in its SerializedName, and the same fields travel between
 * Android components as a Parcel. The Parcel constructor and writeToParcel must handle the fields
 * in one identical order, because a Parcel stores values by position and not by name.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The data a customer gives to find his car in the registration records: his contact details, one
 * of VIN, license plate or invoice number, and the year, make and model.
 */
public class CarRegistrationData implements Parcelable {
    /**
     * The SerializedName keys must match the server's field names exactly; renaming a Java field
     * is harmless, but changing a key breaks the mapping.
     */
    @SerializedName("Email")
    private String mEmail;
    @SerializedName("LastName")
    private String mLastName;
    @SerializedName("HomePhone")
    private String mHomePhone;
    @SerializedName("MobilePhone")
    private String mMobilePhone;
    @SerializedName("WorkPhone")
    private String mWorkPhone;
    @SerializedName("Street")
    private String mStreet;
    @SerializedName("City")
    private String mCity;
    @SerializedName("State")
    private String mState;
    @SerializedName("Zip")
    private String mZip;
    /**
     * VIN, plate and invoice number are alternative ways to identify the car; nothing in this
     * class checks that at least one of them is set.
     */
    @SerializedName("VIN")
    private String mVin;
    @SerializedName("LicensePlate")
    private String mLicensePlate;
    @SerializedName("InvoiceNumber")
    private String mInvoiceNumber;
    /**
     * Kept as a String and sent under the key "ModelYear", so no number parsing happens here.
     */
    @SerializedName("ModelYear")
    private String mYear;
    @SerializedName("Make")
    private String mMake;
    @SerializedName("Model")
    private String mModel;

    /**
     * Empty constructor used by Gson and by form code that fills the fields through the setters.
     */
    public CarRegistrationData() {
    }

    /**
     * Reads the fifteen strings back in the order writeToParcel wrote them. A new field needs a
     * read here and a write there at the same position, or every later value would shift into the
     * wrong member.
     */
    private CarRegistrationData(Parcel in) {
        mEmail = in.readString();
        mLastName = in.readString();
        mHomePhone = in.readString();
        mMobilePhone = in.readString();
        mWorkPhone = in.readString();
        mStreet = in.readString();
        mCity = in.readString();
        mState = in.readString();
        mZip = in.readString();
        mVin = in.readString();
        mLicensePlate = in.readString();
        mInvoiceNumber = in.readString();
        mYear = in.readString();
        mMake = in.readString();
        mModel = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readString returns null where null was written, so unset fields stay unset after the
        // round trip.
        dest.writeString(mEmail);
        dest.writeString(mLastName);
        dest.writeString(mHomePhone);
        dest.writeString(mMobilePhone);
        dest.writeString(mWorkPhone);
        dest.writeString(mStreet);
        dest.writeString(mCity);
        dest.writeString(mState);
        dest.writeString(mZip);
        dest.writeString(mVin);
        dest.writeString(mLicensePlate);
        dest.writeString(mInvoiceNumber);
        dest.writeString(mYear);
        dest.writeString(mMake);
        dest.writeString(mModel);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    /**
     * Android finds this creator by the field name CREATOR when it rebuilds the object from a
     * Parcel, for example from an Intent extra.
     */
    public static final Parcelable.Creator<CarRegistrationData> CREATOR = new Parcelable.Creator<CarRegistrationData>() {
        @Override
        public CarRegistrationData createFromParcel(Parcel in) {
            return new CarRegistrationData(in);
        }

        @Override
        public CarRegistrationData[] newArray(int size) {
            // Only allocates the array; the Parcel code fills its slots.
            return new CarRegistrationData[size];
        }
    };

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getHomePhone() {
        return mHomePhone;
    }

    public void setHomePhone(String homePhone) {
        mHomePhone = homePhone;
    }

    public String getMobilePhone() {
        return mMobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        mMobilePhone = mobilePhone;
    }

    public String getWorkPhone() {
        return mWorkPhone;
    }

    public void setWorkPhone(String workPhone) {
        mWorkPhone = workPhone;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getZip() {
        return mZip;
    }

    public void setZip(String zip) {
        mZip = zip;
    }

    public String getVin() {
        return mVin;
    }

    public void setVin(String vin) {
        mVin = vin;
    }

    public String getLicensePlate() {
        return mLicensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        mLicensePlate = licensePlate;
    }

    public String getInvoiceNumber() {
        return mInvoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        mInvoiceNumber = invoiceNumber;
    }

    public String getYear() {
        return mYear;
    }

    public void setYear(String year) {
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
}
