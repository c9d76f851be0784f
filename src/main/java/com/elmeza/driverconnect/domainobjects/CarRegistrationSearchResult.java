/*
 * Holds one vehicle match from a registration search. Gson fills it from JSON keys such as
 * "VehicleRegistrationWk", "VIN" and "LastVisitDate", and it travels between Android components as
 * a Parcelable. The Parcel constructor reads the ten fields back in the order writeToParcel wrote
 * them. getCarName joins year, make and model into one display string.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.utils.iM3ParcelHelper;

import java.util.Calendar;

public class CarRegistrationSearchResult implements Parcelable {
	/**
	 * Gson matches JSON on the annotation values, so a field can be renamed without touching the
	 * mapping, but the annotation strings must stay as the JSON spells them.
	 */
	@SerializedName("VehicleRegistrationWk")
	private int mVehicleRegistrationKey;

	@SerializedName("VehicleRegistrationVehicleWk")
	private int mVehicleRegistrationVehicleKey;

	@SerializedName("Make")
	private String mMake;

	@SerializedName("Model")
	private String mModel;

	/**
	 * The model year is kept as a String, as it arrives in JSON, and getCarName uses it as plain
	 * text.
	 */
	@SerializedName("ModelYear")
	private String mYear;

	@SerializedName("VIN")
	private String mVin;

	@SerializedName("LastVisitDate")
	private Calendar mLastVisitDate;

	@SerializedName("LastVisitMileage")
	private int mLastVisitMileage;

	@SerializedName("LicensePlate")
	private String mLicensePlate;

	@SerializedName("IsGenericMatch")
	private boolean mIsGenericMatch;

	public CarRegistrationSearchResult() {
	}

	// Parcelable logic

	private CarRegistrationSearchResult(Parcel in) {
		// Reads follow writeToParcel's order exactly: two ints, four strings, the Calendar, an
		// int, a string and the boolean. A new field must go at the same position in both methods.
		mVehicleRegistrationKey = in.readInt();
		mVehicleRegistrationVehicleKey = in.readInt();
		mMake = in.readString();
		mModel = in.readString();
		mYear = in.readString();
		mVin = in.readString();
		mLastVisitDate = iM3ParcelHelper.readCalendar(in);
		mLastVisitMileage = in.readInt();
		mLicensePlate = in.readString();
		// Uses the same helper that writeToParcel uses for this boolean, so both sides agree on
		// how it is encoded.
		mIsGenericMatch = iM3ParcelHelper.readBoolean(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mVehicleRegistrationKey);
		dest.writeInt(mVehicleRegistrationVehicleKey);
		dest.writeString(mMake);
		dest.writeString(mModel);
		dest.writeString(mYear);
		dest.writeString(mVin);
		iM3ParcelHelper.writeCalendar(dest, mLastVisitDate);
		dest.writeInt(mLastVisitMileage);
		dest.writeString(mLicensePlate);
		iM3ParcelHelper.writeBoolean(dest, mIsGenericMatch);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<CarRegistrationSearchResult> CREATOR = new Parcelable.Creator<CarRegistrationSearchResult>() {
		public CarRegistrationSearchResult createFromParcel(Parcel in) {
			return new CarRegistrationSearchResult(in);
		}

		public CarRegistrationSearchResult[] newArray(int size) {
			return new CarRegistrationSearchResult[size];
		}
	};


	// Properties

	public int getVehicleRegistrationKey() {
		return mVehicleRegistrationKey;
	}

	public void setVehicleRegistrationKey(int vehicleRegistrationKey) {
		mVehicleRegistrationKey = vehicleRegistrationKey;
	}

	public int getVehicleRegistrationVehicleKey() {
		return mVehicleRegistrationVehicleKey;
	}

	public void setVehicleRegistrationVehicleKey(int vehicleRegistrationVehicleKey) {
		mVehicleRegistrationVehicleKey = vehicleRegistrationVehicleKey;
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

	public String getYear() {
		return mYear;
	}

	public void setYear(String year) {
		mYear = year;
	}

	public String getVin() {
		return mVin;
	}

	public void setVin(String vin) {
		mVin = vin;
	}

	public Calendar getLastVisitDate() {
		return mLastVisitDate;
	}

	public void setLastVisitDate(Calendar lastVisitDate) {
		mLastVisitDate = lastVisitDate;
	}

	public int getLastVisitMileage() {
		return mLastVisitMileage;
	}

	public void setLastVisitMileage(int lastVisitMileage) {
		mLastVisitMileage = lastVisitMileage;
	}

	public String getLicensePlate() {
		return mLicensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		mLicensePlate = licensePlate;
	}

	public boolean isGenericMatch() {
		return mIsGenericMatch;
	}

	public void setGenericMatch(boolean isGenericMatch) {
		mIsGenericMatch = isGenericMatch;
	}

	/**
	 * Joins the three parts with single spaces, so year "2015", make "Alpha" and model "Beta" give
	 * "2015 Alpha Beta". Java string concatenation prints a null part as the text "null".
	 */
	public String getCarName() {
		return getYear() + " " + getMake() + " " + getModel();
	}
}
