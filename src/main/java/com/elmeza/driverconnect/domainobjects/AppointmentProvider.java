/*
 * Describes an appointment provider that Gson builds from JSON keys such as "Name", "Holidays" and
 * "ServiceHours" and that travels between Android components as a Parcelable. It may hold an
 * external provider, a native provider, or both. The convenience methods read through to whichever
 * provider is present and return a fixed fallback when it is absent. Reading and writing the
 * Parcel each start with the LinkedDomainObject part, then the name, the five lists and the two
 * nested providers, in the same order.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.elmeza.driverconnect.domainobjects.legacy.BusinessHours;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppointmentProvider extends LinkedDomainObject implements Parcelable {
	@SerializedName("Name")
	private String mName;

	@SerializedName("CustomerServices")
	private List<KeyValuePair> mCustomerServices;

	@SerializedName("Amenities")
	private List<KeyValuePair> mAmenities;

	@SerializedName("RepairServices")
	private List<KeyValuePair> mRepairServices;

	@SerializedName("Holidays")
	private List<Holiday> mHolidays;

	@SerializedName("ServiceHours")
	private List<BusinessHours> mServiceHours;

	/**
	 * Its presence alone decides isExternal, and getExternalProviderUrl returns its URL.
	 */
	@SerializedName("ExternalAppointmentProvider")
	private ExternalAppointmentProvider mExternalAppointmentProvider;

	/**
	 * Source of the phone, email, same/next-day and last-time-offset settings; when it is null
	 * those methods answer false or 0.
	 */
	@SerializedName("NativeAppointmentProvider")
	private NativeAppointmentProvider mNativeAppointmentProvider;

	public AppointmentProvider() { }

	// Parcelable logic

	private AppointmentProvider(Parcel in) {
		// The base class reads its fields first because writeToParcel writes them first through
		// super. Swapping either order shifts every later read.
		super(in);
		mName = in.readString();
		// createTypedArrayList pairs with writeTypedList, which writes a -1 length for a null
		// list, so a null list comes back as null rather than empty.
		mCustomerServices = in.createTypedArrayList(KeyValuePair.CREATOR);
		mAmenities = in.createTypedArrayList(KeyValuePair.CREATOR);
		mRepairServices = in.createTypedArrayList(KeyValuePair.CREATOR);
		mHolidays = in.createTypedArrayList(Holiday.CREATOR);
		mServiceHours = in.createTypedArrayList(BusinessHours.CREATOR);
		// Each nested provider is read with its own class's loader so readParcelable can resolve
		// the class name that writeParcelable recorded.
		mExternalAppointmentProvider = in.readParcelable(ExternalAppointmentProvider.class.getClassLoader());
		mNativeAppointmentProvider = in.readParcelable(NativeAppointmentProvider.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mName);
		dest.writeTypedList(mCustomerServices);
		dest.writeTypedList(mAmenities);
		dest.writeTypedList(mRepairServices);
		dest.writeTypedList(mHolidays);
		dest.writeTypedList(mServiceHours);
		dest.writeParcelable(mExternalAppointmentProvider, 0);
		dest.writeParcelable(mNativeAppointmentProvider, 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<AppointmentProvider> CREATOR = new Parcelable.Creator<AppointmentProvider>() {
		public AppointmentProvider createFromParcel(Parcel in) {
			return new AppointmentProvider(in);
		}

		public AppointmentProvider[] newArray(int size) {
			return new AppointmentProvider[size];
		}
	};


	// Properties

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public List<KeyValuePair> getCustomerServices() {
		return mCustomerServices;
	}

	public void setCustomerServices(List<KeyValuePair> customerServices) {
		mCustomerServices = customerServices;
	}

	public List<KeyValuePair> getAmenities() {
		return mAmenities;
	}

	public void setAmenities(List<KeyValuePair> amenities) {
		mAmenities = amenities;
	}

	public List<KeyValuePair> getRepairServices() {
		return mRepairServices;
	}

	public void setRepairServices(List<KeyValuePair> repairServices) {
		mRepairServices = repairServices;
	}

	public List<Holiday> getHolidays() {
		return mHolidays;
	}

	public void setHolidays(List<Holiday> holidays) {
		mHolidays = holidays;
	}

	public List<BusinessHours> getServiceHours() {
		return mServiceHours;
	}

	public void setServiceHours(List<BusinessHours> serviceHours) {
		mServiceHours = serviceHours;
	}

	public ExternalAppointmentProvider getExternalAppointmentProvider() {
		return mExternalAppointmentProvider;
	}

	public void setExternalAppointmentProvider(ExternalAppointmentProvider externalAppointmentProvider) {
		mExternalAppointmentProvider = externalAppointmentProvider;
	}

	public NativeAppointmentProvider getNativeAppointmentProvider() {
		return mNativeAppointmentProvider;
	}

	public void setNativeAppointmentProvider(NativeAppointmentProvider nativeAppointmentProvider) {
		mNativeAppointmentProvider = nativeAppointmentProvider;
	}

	/**
	 * Checks only the external provider, so an instance that carries both providers still counts
	 * as external.
	 */
	public boolean isExternal() {
		return mExternalAppointmentProvider != null;
	}

	public String getExternalProviderUrl() {
		return mExternalAppointmentProvider != null ? mExternalAppointmentProvider.getUrl() : null;
	}

	public boolean isPhoneRequired() {
		return mNativeAppointmentProvider != null && mNativeAppointmentProvider.isPhoneRequired();
	}

	public boolean isEmailRequired() {
		return mNativeAppointmentProvider != null && mNativeAppointmentProvider.isEmailRequired();
	}

	public boolean allowSameNextDayAppointment() {
		return mNativeAppointmentProvider != null && mNativeAppointmentProvider.allowSameNextDayAppointment();
	}

	/**
	 * Returns 0 both when there is no native provider and when the native provider's own offset is
	 * 0.
	 */
	public double getLastAppointmentTimeOffset() {
		return mNativeAppointmentProvider != null ? mNativeAppointmentProvider.getLastAppointmentTimeOffset() : 0;
	}
}
