/*
 * Holds one disclaimer line: a name, a text value and two flags that control display. It is
 * reached when Gson parses a Pricing through PricingItem's disclaimer list, and it is also carried
 * through a Parcel. The two flags are written and read through iM3ParcelHelper, and the strings
 * through plain Parcel calls, in a fixed order shared by both directions.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.selbetia.toolkit.utils.iM3ParcelHelper;

@SuppressLint("NamingConvention")
public class PricingDisclaimer implements Parcelable {

    /**
     * Returned by displayDisclaimer(), a getter named after the field rather than with an is/get
     * prefix.
     */
    private boolean displayDisclaimer;
    private boolean displayDisclaimerAsterisk;
    private String name;
    private String value;

    public PricingDisclaimer() {
    }

    protected PricingDisclaimer(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<PricingDisclaimer> CREATOR = new Creator<PricingDisclaimer>() {
        @Override
        public PricingDisclaimer createFromParcel(Parcel in) {
            return new PricingDisclaimer(in);
        }

        @Override
        public PricingDisclaimer[] newArray(int size) {
            return new PricingDisclaimer[size];
        }
    };

    /**
     * The order (both flags, then name, then value) must match readFromParcel. The two booleans
     * sit next to each other, so swapping them would go unnoticed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        iM3ParcelHelper.writeBoolean(dest, this.displayDisclaimer);
        iM3ParcelHelper.writeBoolean(dest, this.displayDisclaimerAsterisk);
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    /**
     * Reads the two flags first and then the two strings, exactly as writeToParcel laid them out.
     */
    private void readFromParcel(Parcel in) {
        this.displayDisclaimer = iM3ParcelHelper.readBoolean(in);
        this.displayDisclaimerAsterisk = iM3ParcelHelper.readBoolean(in);
        this.name = in.readString();
        this.value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean displayDisclaimer() {
        return displayDisclaimer;
    }

    public void setDisplayDisclaimer(boolean displayDisclaimer) {
        this.displayDisclaimer = displayDisclaimer;
    }

    public boolean displayDisclaimerAsterisk() {
        return displayDisclaimerAsterisk;
    }

    public void setDisplayDisclaimerAsterisk(boolean displayDisclaimerAsterisk) {
        this.displayDisclaimerAsterisk = displayDisclaimerAsterisk;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
