/*
 * Describes one section of a pricing breakdown: a description, an order value and its list of
 * PricingItem entries. Gson fills it from the group list in Pricing.fromJson, using the field
 * names themselves as keys. In the Parcel form the order value is written first, then the
 * description, then the item list.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@SuppressLint("NamingConvention")
public class PricingGroup implements Parcelable {

    private String description;
    private List<PricingItem> items;
    /**
     * Only stored and returned here. Nothing in this class sorts groups by it.
     */
    private int order;

    public PricingGroup() {
    }

    protected PricingGroup(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<PricingGroup> CREATOR = new Creator<PricingGroup>() {
        @Override
        public PricingGroup createFromParcel(Parcel in) {
            return new PricingGroup(in);
        }

        @Override
        public PricingGroup[] newArray(int size) {
            return new PricingGroup[size];
        }
    };

    /**
     * The order int goes first, ahead of the description, even though the fields are declared in a
     * different order. readFromParcel follows this write order, not the declaration order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.order);
        dest.writeString(this.description);
        dest.writeTypedList(this.items);
    }

    private void readFromParcel(Parcel in) {
        this.order = in.readInt();
        this.description = in.readString();
        this.items = in.createTypedArrayList(PricingItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<PricingItem> getItems() {
        return items;
    }

    public void setItems(List<PricingItem> items) {
        this.items = items;
    }
}
