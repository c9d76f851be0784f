/*
 * Represents a department with a name, a phone number, a chat URL and its business hours. Gson
 * fills it from JSON, and it travels between Android components as a Parcelable. The Parcel
 * constructor reads the four fields back in the order writeToParcel writes them.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.elmeza.driverconnect.domainobjects.legacy.BusinessHours;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Department implements Parcelable {
    /**
     * Label strings offered to callers; nothing in this class compares its own name against them.
     */
    public static final String SERVICE = "Service Dept.";
    public static final String SALES   = "Sales Dept.";

    @SerializedName("Name")
    private String mName;

    /**
     * Unlike the other fields, this one lacks the m prefix, but getPhone, setPhone and both Parcel
     * methods all use it as the single phone value.
     */
    @SerializedName("Phone")
    private String Phone;

    @SerializedName("ChatUrl")
    private String mChatUrl;

    @SerializedName("BusinessHours")
    private List<BusinessHours> mBusinessHours;

    public Department() {
    }

    // Parcelable logic

    private Department(Parcel in) {
        mName = in.readString();
        Phone = in.readString();
        mChatUrl = in.readString();
        // writeTypedList writes a null hours list as length -1, and it is read back as null, not
        // as an empty list.
        mBusinessHours = in.createTypedArrayList(BusinessHours.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(Phone);
        dest.writeString(mChatUrl);
        dest.writeTypedList(mBusinessHours);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Department> CREATOR = new Parcelable.Creator<Department>() {
        public Department createFromParcel(Parcel in) {
            return new Department(in);
        }

        public Department[] newArray(int size) {
            return new Department[size];
        }
    };


    // Properties

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getChatUrl() {
        return mChatUrl;
    }

    public void setChatUrl(String chatUrl) {
        mChatUrl = chatUrl;
    }

    public List<BusinessHours> getBusinessHours() {
        return mBusinessHours;
    }

    public void setBusinessHours(List<BusinessHours> businessHours) {
        mBusinessHours = businessHours;
    }
}
