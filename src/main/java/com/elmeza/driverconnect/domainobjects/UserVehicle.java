/*
 * Holds the account-specific view of a vehicle: nickname, mileage, service dates and counts,
 * service-state flags and the linked store, layered on the fields Vehicle already carries. Gson
 * fills the fields from JSON keys named in @SerializedName, and Parcelable lets instances travel
 * in Intents and Bundles. The parcel constructor and writeToParcel first hand the shared part to
 * Vehicle, then handle this class's fields in one fixed order. getServiceStatus turns two flags
 * into one status, and the link getters look up links inherited from the base object by relation
 * name.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserVehicle extends Vehicle implements Parcelable {

    /**
     * Parcelable needs this static CREATOR; createFromParcel rebuilds an instance through the
     * private parcel constructor, and newArray only sizes an empty array.
     */
    public static final Creator<UserVehicle> CREATOR = new Creator<UserVehicle>() {
        @Override
        public UserVehicle createFromParcel(Parcel source) {
            return new UserVehicle(source);
        }

        @Override
        public UserVehicle[] newArray(int size) {
            return new UserVehicle[size];
        }
    };

    @SerializedName("AccountVehicleId")
    private String mAccountVehicleId;
    @SerializedName("Nickname")
    private String mNickname;
    @SerializedName("Image")
    private String mImage;
    @SerializedName("Type")
    private String mType;
    /**
     * Primitive ints stay 0 when the JSON key is missing, so zero cylinders, mileage or counts
     * cannot be told apart from an absent value.
     */
    @SerializedName("Cylinders")
    private int mNumCylinders;
    @SerializedName("TrimLevel")
    private String mTrimLevel;
    /**
     * Missing boolean keys leave these false, which getServiceStatus reads as NOT_IN_SERVICE.
     */
    @SerializedName("IsCustomerProvided")
    private boolean mIsCustomerProvided;
    @SerializedName("IsVehicleInService")
    private boolean mIsVehicleInService;
    @SerializedName("IsVehicleReady")
    private boolean mIsVehicleReady;
    @SerializedName("IsSyncRequired")
    private boolean mIsSyncRequired;
    @SerializedName("LastServiceVisitMileage")
    private int mLastServiceVisitMileage;
    @SerializedName("NextServiceVisitMileage")
    private int mNextServiceVisitMileage;
    @SerializedName("SystemEstimatedMileage")
    private int mSystemEstimatedMileage;
    @SerializedName("CustomerAdjustedMileage")
    private int mCustomerAdjustedMileage;
    @SerializedName("LastServiceVisitDate")
    private String mLastServiceVisitDate;
    @SerializedName("NextServiceVisitDate")
    private String mNextServiceVisitDate;
    @SerializedName("CustomerAdjustedMileageDate")
    private String mCustomerAdjustedMileageDate;
    @SerializedName("ServiceHistoryCount")
    private int mServiceHistoryCount;
    @SerializedName("RecallsCount")
    private int mRecallsCount;
    @SerializedName("CountNewService")
    private int mNewServicesCount;
    /**
     * Store is nested as an object and is written and read as a Parcelable of its own.
     */
    @SerializedName("Store")
    private Store mStore;

    /**
     * Leaves every field at its Java default (null, 0 or false) until setters or Gson fill it.
     */
    public UserVehicle() {
    }

    /**
     * Reads must mirror writeToParcel exactly in order and type; super(in) comes first because
     * Vehicle's fields were written first, and inserting a field here without the same change
     * there misaligns everything after it.
     */
    private UserVehicle(Parcel in) {
        super(in);
        this.mAccountVehicleId = in.readString();
        this.mNickname = in.readString();
        this.mImage = in.readString();
        this.mType = in.readString();
        this.mNumCylinders = in.readInt();
        this.mTrimLevel = in.readString();
        // Booleans travel as one byte each; any nonzero byte is read as true.
        this.mIsCustomerProvided = in.readByte() != 0;
        this.mIsVehicleInService = in.readByte() != 0;
        this.mIsVehicleReady = in.readByte() != 0;
        this.mIsSyncRequired = in.readByte() != 0;
        this.mLastServiceVisitMileage = in.readInt();
        this.mNextServiceVisitMileage = in.readInt();
        this.mSystemEstimatedMileage = in.readInt();
        this.mCustomerAdjustedMileage = in.readInt();
        this.mLastServiceVisitDate = in.readString();
        this.mNextServiceVisitDate = in.readString();
        this.mCustomerAdjustedMileageDate = in.readString();
        this.mServiceHistoryCount = in.readInt();
        this.mRecallsCount = in.readInt();
        this.mNewServicesCount = in.readInt();
        // Store's class loader is passed so the nested Parcelable can be found when the parcel is
        // unpacked in another component.
        this.mStore = in.readParcelable(Store.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first, matching the super(in) call in the parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mAccountVehicleId);
        dest.writeString(this.mNickname);
        dest.writeString(this.mImage);
        dest.writeString(this.mType);
        dest.writeInt(this.mNumCylinders);
        dest.writeString(this.mTrimLevel);
        // Writes 1 for true and 0 for false, the form the constructor's != 0 check expects.
        dest.writeByte(this.mIsCustomerProvided ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsVehicleInService ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsVehicleReady ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSyncRequired ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mLastServiceVisitMileage);
        dest.writeInt(this.mNextServiceVisitMileage);
        dest.writeInt(this.mSystemEstimatedMileage);
        dest.writeInt(this.mCustomerAdjustedMileage);
        dest.writeString(this.mLastServiceVisitDate);
        dest.writeString(this.mNextServiceVisitDate);
        dest.writeString(this.mCustomerAdjustedMileageDate);
        dest.writeInt(this.mServiceHistoryCount);
        dest.writeInt(this.mRecallsCount);
        dest.writeInt(this.mNewServicesCount);
        // flags are passed on unchanged, so the nested Store is written under the same conditions
        // as this object.
        dest.writeParcelable(this.mStore, flags);
    }

    /**
     * Zero means no file descriptors are carried in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccountVehicleId() {
        return mAccountVehicleId;
    }

    public void setAccountVehicleId(String accountVehicleId) {
        mAccountVehicleId = accountVehicleId;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public int getNumCylinders() {
        return mNumCylinders;
    }

    public void setNumCylinders(int numCylinders) {
        mNumCylinders = numCylinders;
    }

    public String getTrimLevel() {
        return mTrimLevel;
    }

    public void setTrimLevel(String trimLevel) {
        mTrimLevel = trimLevel;
    }

    public boolean isCustomerProvided() {
        return mIsCustomerProvided;
    }

    public void setCustomerProvided(boolean customerProvided) {
        mIsCustomerProvided = customerProvided;
    }

    public boolean isVehicleInService() {
        return mIsVehicleInService;
    }

    public void setVehicleInService(boolean vehicleInService) {
        mIsVehicleInService = vehicleInService;
    }

    public boolean isVehicleReady() {
        return mIsVehicleReady;
    }

    public void setVehicleReady(boolean vehicleReady) {
        mIsVehicleReady = vehicleReady;
    }

    /**
     * READY takes precedence over IN_SERVICE: ready=true with inService=true gives READY,
     * ready=false with inService=true gives IN_SERVICE, and both false give NOT_IN_SERVICE.
     */
    public ServiceStatus getServiceStatus() {
        return isVehicleReady() ? ServiceStatus.READY :
                isVehicleInService() ? ServiceStatus.IN_SERVICE : ServiceStatus.NOT_IN_SERVICE;
    }

    public boolean isSyncRequired() {
        return mIsSyncRequired;
    }

    public void setSyncRequired(boolean syncRequired) {
        mIsSyncRequired = syncRequired;
    }

    public int getLastServiceVisitMileage() {
        return mLastServiceVisitMileage;
    }

    public void setLastServiceVisitMileage(int lastServiceVisitMileage) {
        mLastServiceVisitMileage = lastServiceVisitMileage;
    }

    public int getNextServiceVisitMileage() {
        return mNextServiceVisitMileage;
    }

    public void setNextServiceVisitMileage(int nextServiceVisitMileage) {
        mNextServiceVisitMileage = nextServiceVisitMileage;
    }

    public int getSystemEstimatedMileage() {
        return mSystemEstimatedMileage;
    }

    public void setSystemEstimatedMileage(int systemEstimatedMileage) {
        mSystemEstimatedMileage = systemEstimatedMileage;
    }

    public int getCustomerAdjustedMileage() {
        return mCustomerAdjustedMileage;
    }

    public void setCustomerAdjustedMileage(int customerAdjustedMileage) {
        mCustomerAdjustedMileage = customerAdjustedMileage;
    }

    public String getLastServiceVisitDate() {
        return mLastServiceVisitDate;
    }

    public void setLastServiceVisitDate(String lastServiceVisitDate) {
        mLastServiceVisitDate = lastServiceVisitDate;
    }

    public String getNextServiceVisitDate() {
        return mNextServiceVisitDate;
    }

    public void setNextServiceVisitDate(String nextServiceVisitDate) {
        mNextServiceVisitDate = nextServiceVisitDate;
    }

    public String getCustomerAdjustedMileageDate() {
        return mCustomerAdjustedMileageDate;
    }

    public void setCustomerAdjustedMileageDate(String customerAdjustedMileageDate) {
        mCustomerAdjustedMileageDate = customerAdjustedMileageDate;
    }

    public int getServiceHistoryCount() {
        return mServiceHistoryCount;
    }

    public void setServiceHistoryCount(int serviceHistoryCount) {
        mServiceHistoryCount = serviceHistoryCount;
    }

    /**
     * The recalls count and new-services count have getters but no setters, so they change only
     * through Gson or the parcel constructor.
     */
    public int getRecallsCount() {
        return mRecallsCount;
    }

    public Store getStore() {
        return mStore;
    }

    public void setStore(Store store) {
        mStore = store;
    }

    public int getNewServicesCount() {
        return mNewServicesCount;
    }

    /**
     * Looks up the link with relation "detail" and falls back to the self link when no such link
     * is found.
     */
    public Link getDetailsLink() {
        Link detailsLink = findLink("detail");
        if (detailsLink == null) {
            detailsLink = getSelfLink(); // Use self link if no detail link is provided
        }

        return detailsLink;
    }

    /**
     * Uses the "paymentinfo" relation defined on VehicleService and returns every link with that
     * relation, while getInvoiceLink below returns a single one.
     */
    public List<Link> getInvoiceLinks() {
        return findLinks(VehicleService.PAYMENT_INFO);
    }

    public Link getInvoiceLink() {
        return findLink(VehicleService.PAYMENT_INFO);
    }
}
