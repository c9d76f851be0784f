package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.elmeza.driverconnect.utils.MiscUtils;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.utils.iM3ParcelHelper;

import java.util.List;

/**
 * StoreDetails.java
 * <p>
 * Data object representing a collection of details about the store that the customer has signed up
 * with, alongside the current signed in customer's details that are dependent on store data values
 * e.g. points.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class StoreDetails extends Store implements Parcelable {

    @SerializedName("IsTestDriveAvailable")
    private boolean mIsTestDriveAvailable;

    @SerializedName("SalesReward")
    private double mSalesReward;

    @SerializedName("ServiceReward")
    private double mServiceReward;

    @SerializedName("IsPaymentAvailable")
    private String mIsPaymentAvailable;

    @SerializedName("RedemptionThreshold")
    private int mRedemptionThreshold;

    @SerializedName("BonusRewardsSectionName")
    private String mBonusRewardsSectionName;

    @SerializedName("LearnMoreAboutLoyaltyUrl")
    private String mLearnMoreAboutLoyaltyUrl;

    @SerializedName("RetentionProgramIntegration")
    private RetentionProgram mRetentionProgramIntegration;

    @SerializedName("Departments")
    private List<Department> mDepartments;

    @SerializedName("Geofences")
    private List<Geofence> mGeofences;

    @SerializedName("Urls")
    private StoreUrls mUrls;

    @SerializedName("CorporateContactInformation")
    private ContactInfo mCorporateContactInfo;

    @SerializedName("ApplicationSettings")
    private StoreAppConfiguration mApplicationSettings;

    @SerializedName("UseCorporateContactInfo")
    private boolean mUseCorporateContactInfo;


    public StoreDetails() {
    }

    private StoreDetails(Parcel in) {
        super(in);
        mIsTestDriveAvailable = (in.readByte() != 0);
        mSalesReward = in.readDouble();
        mServiceReward = in.readDouble();
        mIsPaymentAvailable = in.readString();
        mRedemptionThreshold = in.readInt();
        mBonusRewardsSectionName = in.readString();
        mLearnMoreAboutLoyaltyUrl = in.readString();
        mRetentionProgramIntegration = iM3ParcelHelper.readEnum(in, RetentionProgram.class);
        mDepartments = in.createTypedArrayList(Department.CREATOR);
        mGeofences = in.createTypedArrayList(Geofence.CREATOR);
        mUrls = in.readParcelable(StoreUrls.class.getClassLoader());
        mCorporateContactInfo = in.readParcelable(ContactInfo.class.getClassLoader());
        mApplicationSettings = in.readParcelable(StoreAppConfiguration.class.getClassLoader());
        mUseCorporateContactInfo = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeByte((byte) (mIsTestDriveAvailable ? 1 : 0));
        dest.writeDouble(mSalesReward);
        dest.writeDouble(mServiceReward);
        dest.writeString(mIsPaymentAvailable);
        dest.writeInt(mRedemptionThreshold);
        dest.writeString(mBonusRewardsSectionName);
        dest.writeString(mLearnMoreAboutLoyaltyUrl);
        iM3ParcelHelper.writeEnum(dest, mRetentionProgramIntegration);
        dest.writeTypedList(mDepartments);
        dest.writeTypedList(mGeofences);
        dest.writeParcelable(mUrls, flags);
        dest.writeParcelable(mCorporateContactInfo, flags);
        dest.writeParcelable(mApplicationSettings, flags);
        dest.writeByte((byte) (mUseCorporateContactInfo ? 1 : 0));
    }

    public static final Parcelable.Creator<StoreDetails> CREATOR = new Parcelable.Creator<StoreDetails>() {
        @Override
        public StoreDetails createFromParcel(Parcel in) {
            return new StoreDetails(in);
        }

        @Override
        public StoreDetails[] newArray(int size) {
            return new StoreDetails[size];
        }
    };


    /**
     * Gets a value indicating whether a test drive option should be displayed by the app
     *
     * @return true if test drive option should be displayed, otherwise false
     */
    public boolean isTestDriveAvailable() {
        return mIsTestDriveAvailable;
    }

    /**
     * Sets a value indicating whether a test drive option should be displayed by the app
     *
     * @param isTestDriveAvailable true if test drive option should be displayed, otherwise false
     */
    public void setTestDriveAvailable(boolean isTestDriveAvailable) {
        mIsTestDriveAvailable = isTestDriveAvailable;
    }

    /**
     * Gets a value indicating whether an option to pay for service should be displayed by the app
     *
     * @return A value indicating whether the service payment option should be displayed
     */
    public String getPaymentAvailable() {
        return mIsPaymentAvailable;
    }

    /**
     * Sets a value indicating whether an option to pay for service should be displayed by the app
     *
     * @param isPaymentAvailable A value indicating whether the service payment option should be displayed
     */
    public void setPaymentAvailable(String isPaymentAvailable) {
        mIsPaymentAvailable = isPaymentAvailable;
    }

    /**
     * Gets the collection of department objects available through the store
     *
     * @return The collection of department objects available through the store
     */
    public List<Department> getDepartments() {
        return mDepartments;
    }

    /**
     * Sets the collection of department objects available through the store
     *
     * @param departments The collection of department objects available through the store
     */
    public void setDepartments(List<Department> departments) {
        mDepartments = departments;
    }

    public Department getServiceDepartment() {
        return getDepartment(Department.SERVICE);
    }

    public Department getSalesDepartment() {
        return getDepartment(Department.SALES);
    }

    private Department getDepartment(String departmentName) {
        if (!MiscUtils.isEmpty(mDepartments)) {
            for (int index = 0; index < mDepartments.size(); index++) {
                if (mDepartments.get(index).getName().equals(departmentName)) {
                    return mDepartments.get(index);
                }
            }
        }
        return null;
    }

    public String getDepartmentPhone(String departmentName) {
        Department department = getDepartment(departmentName);
        return department != null ?
                department.getPhone() : null;
    }

    /**
     * Gets the section name for bonus/promotional loyalty points
     *
     * @return The section name for bonus/promotional loyalty points
     */
    public String getBonusRewardsSectionName() {
        return mBonusRewardsSectionName;
    }

    /**
     * Sets the section name for bonus/promotional loyalty points
     *
     * @param bonusRewardsSectionName The section name for bonus/promotional loyalty points
     */
    public void setBonusRewardsSectionName(String bonusRewardsSectionName) {
        mBonusRewardsSectionName = bonusRewardsSectionName;
    }

    /**
     * Gets the url to guide users more information on the store's loyalty program
     *
     * @return The url to guide users more information on the store's loyalty program
     */
    public String getLearnMoreAboutLoyaltyUrl() {
        return mLearnMoreAboutLoyaltyUrl;
    }

    /**
     * Sets the url to guide users more information on the store's loyalty program
     *
     * @param learnMoreAboutLoyaltyUrl The url to guide users more information on the store's loyalty program
     */
    public void setLearnMoreAboutLoyaltyUrl(String learnMoreAboutLoyaltyUrl) {
        mLearnMoreAboutLoyaltyUrl = learnMoreAboutLoyaltyUrl;
    }

    /**
     * Gets the amount of rewards earned for Sales transactions by the currently signed on customer for the store
     *
     * @return The amount of rewards earned for Sales transactions by the currently signed on customer for the store
     */
    public double getSalesReward() {
        return mSalesReward;
    }

    /**
     * Sets the amount of rewards earned for Sales transactions by the currently signed on customer for the store
     *
     * @param salesReward The amount of rewards earned for Sales transactions by the currently signed on customer for the store
     */
    public void setSalesReward(double salesReward) {
        mSalesReward = salesReward;
    }

    public RetentionProgram getRetentionProgramIntegration() {
        return mRetentionProgramIntegration;
    }

    public void setRetentionProgramIntegration(RetentionProgram retentionProgramIntegration) {
        mRetentionProgramIntegration = retentionProgramIntegration;
    }

    /**
     * Gets the amount of rewards earned for Service transactions by the currently signed on customer for the store
     *
     * @return The amount of rewards earned for Service transactions by the currently signed on customer for the store
     */
    public double getServiceReward() {
        return mServiceReward;
    }

    /**
     * Sets the amount of rewards earned for Service transactions by the currently signed on customer for the store
     *
     * @param serviceReward The amount of rewards earned for Service transactions by the currently signed on customer for the store
     */
    public void setServiceReward(double serviceReward) {
        mServiceReward = serviceReward;
    }

    /**
     * Gets the collection of geofence objects associated with the store
     *
     * @return The collection of geofence objects associated with the store
     */
    public List<Geofence> getGeofences() {
        return mGeofences;
    }

    /**
     * Sets the collection of geofence objects associated with the store
     *
     * @param geofences The collection of geofence objects associated with the store
     */
    public void setGeofences(List<Geofence> geofences) {
        mGeofences = geofences;
    }

    /**
     * Gets the object holding a collection of Urls if available for the store
     *
     * @return The object holding a collection of Urls
     */
    public StoreUrls getUrls() {
        return mUrls;
    }

    /**
     *  Gets the Sales Department Chat Url
     *
     * @return the sales department chat url
     */
    public String getSalesChatUrl(){

        Department d = getSalesDepartment();
        return d != null ? d.getChatUrl() : null;

    }

    /**
     *  Gets the Service Department Chat Url
     *
     * @return The Service Department Chat Url
     */
    public String getServiceChatUrl(){

        Department d = getServiceDepartment();
        return d != null ? d.getChatUrl() : null;

    }

    /**
     * Sets the object holding a collection of Urls if available for the store
     *
     * @param urls The object holding a collection of Urls
     */
    public void setUrls(StoreUrls urls) {
        mUrls = urls;
    }

    /**
     * Gets the contact info associated with the store/group (if available)
     *
     * @return The contact info associated with the store/group
     */
    public ContactInfo getCorporateContactInfo() {
        return mCorporateContactInfo;
    }

    /**
     * Sets the contact info associated with the store/group (if available)
     *
     * @param corporateContactInfo The contact info
     */
    public void setCorporateContactInfo(ContactInfo corporateContactInfo) {
        mCorporateContactInfo = corporateContactInfo;
    }

    /**
     * Gets the title that should display for the additional button/menu item option in the app
     *
     * @return The title that should display for the additional button/menu item option in the app
     */
    public String getAdditionalMenuOptionTitle() {
        return mApplicationSettings != null ?
                mApplicationSettings.getAdditionalMenuOptionTitle() : null;
    }

    /**
     * Gets the url that should be displayed/linked to for the additional button/menu item option in the app
     *
     * @return The url that should be displayed/linked to for the additional button/menu item option in the app
     */
    public String getAdditionalMenuOptionUrl() {
        return mApplicationSettings != null ?
                mApplicationSettings.getAdditionalMenuOptionUrl() : null;
    }

    public boolean displayInventoryPrice() {
        return mApplicationSettings != null
                && mApplicationSettings.displayInventoryPrice();
    }

    /**
     * Gets a value indicating whether the store overrides customer contact info with corporate contact info
     *
     * @return A value indicating whether the store overrides customer contact info with corporate contact info
     */
    public boolean useCorporateContactInfo() {
        return mUseCorporateContactInfo;
    }

    /**
     * Sets a value indicating whether the store overrides customer contact info with corporate contact info
     *
     * @param useCorporateContactInfo A value indicating whether the store overrides customer contact info with corporate contact info
     */
    @SuppressWarnings("SameParameterValue")
    public void setUseCorporateContactInfo(boolean useCorporateContactInfo) {
        mUseCorporateContactInfo = useCorporateContactInfo;
    }

    /**
     * Gets the points threshold needed to unlock/redeem a reward for this store
     *
     * @return The points threshold needed to unlock/redeem a reward for this store
     */
    public int getRedemptionThreshold() {
        return mRedemptionThreshold;
    }

    /**
     * Sets the points threshold needed to unlock/redeem a reward for this store
     *
     * @param redemptionThreshold The points threshold needed to unlock/redeem a reward for this store
     */
    public void setRedemptionThreshold(int redemptionThreshold) {
        mRedemptionThreshold = redemptionThreshold;
    }

}
