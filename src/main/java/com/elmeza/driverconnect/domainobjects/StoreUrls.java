/*
 * Holds the store's links, filled by Gson from the JSON keys named in the SerializedName
 * annotations and passed between Android components as a Parcelable. The private Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them: eight strings, then
 * the typed list of DescribedUrl items. CREATOR calls that constructor to rebuild instances. The
 * accessors only read or replace fields and do no checks.
 */
package com.elmeza.driverconnect.domainobjects;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.elmeza.driverconnect.domainobjects.legacy.DescribedUrl;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * StoreUrls.java
 * <p>
 * Data object representing a collection of Urls associated with the store.
 */
@SuppressLint("NamingConvention")
@SuppressWarnings({"unused", "WeakerAccess"})
public class StoreUrls implements Parcelable {

    // Key names must match the JSON exactly; renaming the Java field does not change which key
    // Gson reads.
    @SerializedName("Web")
    private String mWeb;

    @SerializedName("Facebook")
    private String mFacebook;

    @SerializedName("YouTube")
    private String mYouTube;

    @SerializedName("InventoryDisclaimer")
    private String mInventoryDisclaimer;

    @SerializedName("MobileLogo")
    private String mMobileLogo;

    @SerializedName("Passmarket")
    private String mPassmarket;

    @SerializedName("Twitter")
    private String mTwitter;

    @SerializedName("CertifiedPreownedUrl")
    private String mCertifiedPreownedUrl;

    // Extra described links; this stays null when the JSON omits the key.
    @SerializedName("OtherUrls")
    private List<DescribedUrl> mOtherUrls;


    // No-argument constructor for building instances in code or through Gson; every field starts
    // out null.
    public StoreUrls() { }

    // Reads fields in the same order as writeToParcel. Adding a field means putting the read and
    // the write at the same position in both methods; otherwise later values land in the wrong
    // fields.
    private StoreUrls(Parcel in) {
        mWeb = in.readString();
        mFacebook = in.readString();
        mYouTube = in.readString();
        mInventoryDisclaimer = in.readString();
        mMobileLogo = in.readString();
        mPassmarket = in.readString();
        mTwitter = in.readString();
        mCertifiedPreownedUrl = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        mOtherUrls = in.createTypedArrayList(DescribedUrl.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mWeb);
        dest.writeString(mFacebook);
        dest.writeString(mYouTube);
        dest.writeString(mInventoryDisclaimer);
        dest.writeString(mMobileLogo);
        dest.writeString(mPassmarket);
        dest.writeString(mTwitter);
        dest.writeString(mCertifiedPreownedUrl);
        // Each item is written through its own writeToParcel, so DescribedUrl must stay Parcelable
        // with a matching CREATOR.
        dest.writeTypedList(mOtherUrls);
    }

    // Android uses this to rebuild single instances and arrays from a Parcel.
    public static final Parcelable.Creator<StoreUrls> CREATOR = new Parcelable.Creator<StoreUrls>() {
        @Override
        public StoreUrls createFromParcel(Parcel in) {
            return new StoreUrls(in);
        }

        @Override
        public StoreUrls[] newArray(int size) {
            return new StoreUrls[size];
        }
    };

    public String getWeb() {
        return mWeb;
    }

    public void setWeb(String web) {
        this.mWeb = web;
    }

    public String getCertifiedPreownedUrl() {
        return mCertifiedPreownedUrl;
    }

    public void setCertifiedPreownedUrl(String certifiedPreownedUrl) {
        this.mCertifiedPreownedUrl = certifiedPreownedUrl;
    }

    public String getFacebook() {
        return mFacebook;
    }

    public void setFacebook(String facebook) {
        this.mFacebook = facebook;
    }

    public String getYouTube() {
        return mYouTube;
    }

    public void setYouTube(String youTube) {
        this.mYouTube = youTube;
    }

    public String getInventoryDisclaimer() {
        return mInventoryDisclaimer;
    }

    public void setInventoryDisclaimer(String inventoryDisclaimer) {
        this.mInventoryDisclaimer = inventoryDisclaimer;
    }

    public String getMobileLogo() {
        return mMobileLogo;
    }

    public void setMobileLogo(String mobileLogo) {
        this.mMobileLogo = mobileLogo;
    }

    public String getPassmarket() {
        return mPassmarket;
    }

    public void setPassmarket(String passmarket) {
        this.mPassmarket = passmarket;
    }

    public String getTwitter() {
        return mTwitter;
    }

    public void setTwitter(String twitter) {
        this.mTwitter = twitter;
    }

    public List<DescribedUrl> getOtherUrls() {
        return mOtherUrls;
    }

    public void setOtherUrls(List<DescribedUrl> otherUrls) {
        this.mOtherUrls = otherUrls;
    }
}
