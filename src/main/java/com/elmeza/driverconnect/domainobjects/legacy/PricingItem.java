/*
 * Represents a pricing line with a name, a numeric value and a styling flag. It can contain child
 * PricingItem entries and its own disclaimers, so one Pricing can form a tree of any depth. Gson
 * fills the tree recursively using the field names as keys. The Parcel form recurses the same way
 * through writeTypedList and this class's CREATOR.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.selbetia.toolkit.utils.iM3ParcelHelper;

import java.util.List;

@SuppressLint("NamingConvention")
public class PricingItem implements Parcelable {

    private List<PricingDisclaimer> disclaimers;
    private boolean isStyled;
    /**
     * Child lines of the same type. A null list stays null, both after Gson parsing and after a
     * parcel round trip.
     */
    private List<PricingItem> items;
    private String name;
    private double value;

    public PricingItem() {
    }

    protected PricingItem(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<PricingItem> CREATOR = new Creator<PricingItem>() {
        @Override
        public PricingItem createFromParcel(Parcel in) {
            return new PricingItem(in);
        }

        @Override
        public PricingItem[] newArray(int size) {
            return new PricingItem[size];
        }
    };

    /**
     * Writing the item list makes each child call its own writeToParcel, so the whole subtree is
     * flattened depth-first into the parcel. The disclaimers list follows the subtree.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeDouble(this.value);
        iM3ParcelHelper.writeBoolean(dest, this.isStyled);
        dest.writeTypedList(this.items);
        dest.writeTypedList(this.disclaimers);
    }

    /**
     * Children are rebuilt with this class's own CREATOR, which recurses back into readFromParcel.
     * The disclaimers can only be read after the whole child subtree has been consumed.
     */
    private void readFromParcel(Parcel in) {
        this.name = in.readString();
        this.value = in.readDouble();
        this.isStyled = iM3ParcelHelper.readBoolean(in);
        this.items = in.createTypedArrayList(CREATOR);
        this.disclaimers = in.createTypedArrayList(PricingDisclaimer.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public boolean isStyled() {
        return isStyled;
    }

    public void setStyled(boolean isStyled) {
        this.isStyled = isStyled;
    }

    public List<PricingItem> getItems() {
        return items;
    }

    public void setItems(List<PricingItem> items) {
        this.items = items;
    }

    public List<PricingDisclaimer> getDisclaimers() {
        return disclaimers;
    }

    public void setDisclaimers(List<PricingDisclaimer> disclaimers) {
        this.disclaimers = disclaimers;
    }
}
