/*
 * Holds inventory search criteria as strings, storing each value already in the form used for the
 * request. Every setter passes its value through performServerEncoding, which turns null into
 * "-1". setColor instead turns null, or the localized "any" label, into "All". The getters return
 * these stored values, not the caller's originals.
 */
package com.elmeza.driverconnect.network.legacy;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.network.BaseRequest;

public class SearchInventoryRequest extends BaseRequest {
	
	/**
	 * Store, distance and coordinates give the location part of the search; the fields below are
	 * vehicle filters.
	 */
	private String mStoreId;
	private String mDistance;
	private String mLatitude;
	private String mLongitude;
	
	private String mMinYear;
	private String mMaxYear;
	private String mMake;
	private String mModel;
	private String mColor;
	private String mMinPrice;
	private String mMaxPrice;
	private String mCondition;
	
	/**
	 * All fields start as null and keep that value until their setter is called, because the "-1"
	 * mapping happens only in the setters.
	 */
	public SearchInventoryRequest() {
		super();
	}
	
	public String getStoreId() {
		return mStoreId;
	}
	
	public void setStoreId(String storeId) {
		// For example, setStoreId(null) stores "-1", and getStoreId then returns "-1".
		mStoreId = performServerEncoding(storeId);
	}
	
	public String getDistance() {
		return mDistance;
	}
	
	public void setDistance(String distance) {
		mDistance = performServerEncoding(distance);
	}
	
	public String getLatitude() {
		return mLatitude;
	}
	
	public void setLatitude(String latitude) {
		mLatitude = performServerEncoding(latitude);
	}
	
	public String getLongitude() {
		return mLongitude;
	}
	
	public void setLongitude(String longitude) {
		mLongitude = performServerEncoding(longitude);
	}
	
	public String getMake() {
		return mMake;
	}
	
	public void setMake(String make) {
		mMake = performServerEncoding(make);
	}
	
	public String getModel() {
		return mModel;
	}
	
	public void setModel(String model) {
		mModel = performServerEncoding(model);
	}
	
	public String getMinYear() {
		return mMinYear;
	}
	
	public void setMinYear(String minYear) {
		mMinYear = performServerEncoding(minYear);
	}
	
	public String getMaxYear() {
		return mMaxYear;
	}
	
	public void setMaxYear(String maxYear) {
		mMaxYear = performServerEncoding(maxYear);
	}
	
	public String getMinPrice() {
		return mMinPrice;
	}
	
	public void setMinPrice(String minPrice) {
		this.mMinPrice = performServerEncoding(minPrice);
	}
	
	public String getMaxPrice() {
		return mMaxPrice;
	}
	
	public void setMaxPrice(String maxPrice) {
		this.mMaxPrice = performServerEncoding(maxPrice);
	}
	
	public String getColor() {
		return mColor;
	}
	
	public void setColor(String color) {
		// The comparison is with the localized label text, so the "any" choice in the UI maps to
		// "All" rather than to the "-1" the other fields use.
		if (color == null || MainApp.getInstance().getString(R.string.showroom_search_any_label).equals(color)) {
			mColor = "All";
		} else {
			this.mColor = performServerEncoding(color);
		}
	}
	
	public String getCondition() {
		return mCondition;
	}
	
	public void setCondition(String condition) {
		mCondition = performServerEncoding(condition);
	}
	
	/**
	 * Non-null values pass through unchanged, including an empty string, which stays empty.
	 */
	private String performServerEncoding(String value) {
		return (value == null) ? Integer.toString(-1) : value;
	}

}
