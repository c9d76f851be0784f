/*
 * Renders showroom cars as list rows with an image, name, optional price, distance, subtitle and a
 * certified-used badge. One adapter serves two modes, chosen at construction. Inventory lists show
 * each car's own price and its exterior color. Otherwise rows show a minimum price with a prefix
 * and a count of available vehicles. Every row reuses a ViewHolder kept on its tag, and each
 * optional view's visibility is set for each bind, because rows are recycled.
 */
package com.elmeza.driverconnect.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.CarCondition;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.utils.FormatHelper;
import com.elmeza.driverconnect.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;

public class ShowroomCarAdapter extends ArrayAdapter<ShowroomCar> {

    /**
     * Built once and shared by every row's image load.
     */
    private static final DisplayImageOptions IMAGE_DISPLAY_OPTIONS = ImageLoaderHelper.getDefaultDisplayOptions(R.drawable.small_placeholder_car, R.drawable.image_not_found);
    /**
     * Switches price source, price prefix and subtitle text between the inventory and the
     * non-inventory form.
     */
    private boolean mIsInventoryList;
    private boolean mDisplayPrices;

    public ShowroomCarAdapter(Context context, boolean isInventoryList, boolean displayPrices) {
        // Resource id 0 is passed because getView inflates showroom_car_item itself.
        super(context, 0);
        mIsInventoryList = isInventoryList;
        mDisplayPrices = displayPrices;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.showroom_car_item, parent, false);
            viewHolder = new ShowroomCarAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShowroomCarAdapter.ViewHolder) convertView.getTag();
        }

        ShowroomCar showroomCar = getItem(position);

        viewHolder.title.setText(showroomCar.getName());

        // The price is only ever made visible here and is not hidden when prices are off, so in
        // that case its visibility is whatever the layout declares.
        if (mDisplayPrices) {
            viewHolder.price.setText(getPrice(showroomCar));
            viewHolder.price.setVisibility(View.VISIBLE);
        }

        // Distance appears only outside single-store mode and only for a positive distance, so 0
        // or a negative value hides it.
        if (!MainApp.getInstance().isSingleStoreMode() && showroomCar.getDistanceFromUser() > 0) {
            viewHolder.distance.setText(getDistanceFromUser(showroomCar));
            viewHolder.distance.setVisibility(View.VISIBLE);
        } else {
            viewHolder.distance.setVisibility(View.GONE);
        }

        String subtitle = getSubtitle(showroomCar);
        if (!TextUtils.isEmpty(subtitle)) {
            viewHolder.subtitle.setText(subtitle);
            viewHolder.subtitle.setVisibility(View.VISIBLE);
        } else {
            if (ActivityHelper.isTablet()) {
                //reserve the subtitle space in the view so list items with subtitles lines with list items without
                viewHolder.subtitle.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.subtitle.setVisibility(View.GONE);
            }
        }

        // Each bind starts a new load into the row's ImageView, replacing whatever image a
        // recycled row last showed.
        ImageLoader.getInstance().displayImage(showroomCar.getImageUrl(), viewHolder.image, IMAGE_DISPLAY_OPTIONS);

        // The badge shows only for certified used cars with no uploaded CPO badge of their own.
        if (showroomCar.getCondition() == CarCondition.CERTIFIED_USED && !showroomCar.isCpoBadgeUploaded()) {
            viewHolder.certifiedUsedBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.certifiedUsedBadge.setVisibility(View.GONE);
        }

        return convertView;
    }

    private String getPrice(ShowroomCar showroomCar) {
        double priceDouble;
        // Inventory rows show the car's own price, other rows the minimum price.
        if (mIsInventoryList) {
            priceDouble = showroomCar.getPrice();
        } else {
            priceDouble = showroomCar.getMinPrice();
        }
        String price;
        // A price of exactly 0, or -1 or lower, gives the call-for-price text instead of a number,
        // and no asterisk is added to it.
        if (priceDouble <= -1 || priceDouble == 0) {
            price = getContext().getResources().getString(R.string.showroom_call_for_price);
        } else {
            if (!mIsInventoryList) {
                // Formatted with zero fraction digits, after the showroom_from_prefix string and a
                // space.
                price = getContext().getString(R.string.showroom_from_prefix) + " " + FormatHelper.formatCurrency(priceDouble, 0);
            } else {
                price = FormatHelper.formatCurrency(priceDouble, 0);
            }

            // The asterisk is appended after the formatted price, in both modes, only when the car
            // asks for it.
            if (showroomCar.displayPricingDisclaimerAsterisk()) {
                price += "*";
            }
        }

        return price;
    }

    private String getSubtitle(ShowroomCar showroomCar) {
        if (mIsInventoryList) {
            // An empty exterior color yields an empty string, which makes getView hide the
            // subtitle, or keep its space on tablets.
            return !TextUtils.isEmpty(showroomCar.getExteriorColor()) ? "(" + showroomCar.getExteriorColor() + ")" : "";
        } else {
            // Never empty, so non-inventory rows always show the subtitle, for example "(3
            // available)".
            return "(" + showroomCar.getVehicleCount() + " available)";
        }
    }

    private String getDistanceFromUser(ShowroomCar showroomCar) {
        NumberFormat nf = NumberFormat.getInstance();
        // With up to two fraction digits, 2.75 prints as "2.75" and 12.0 as "12" in an English
        // locale, before it is placed into the miles-away string.
        nf.setMaximumFractionDigits(2);
        return String.format(getContext().getString(R.string.showroom_search_results_miles_away), nf.format(showroomCar.getDistanceFromUser()));
    }

    /**
     * Caches the six child views found once per inflated showroom_car_item.
     */
    private class ViewHolder {
        public ImageView image;
        public ImageView certifiedUsedBadge;
        public TextView title;
        public TextView price;
        public TextView subtitle;
        public TextView distance;

        public ViewHolder(View view) {
            this.image = (ImageView) view.findViewById(R.id.image);
            this.certifiedUsedBadge = (ImageView) view.findViewById(R.id.certified_used_badge);
            this.title = (TextView) view.findViewById(R.id.title);
            this.price = (TextView) view.findViewById(R.id.price);
            this.subtitle = (TextView) view.findViewById(R.id.subtitle);
            this.distance = (TextView) view.findViewById(R.id.distance);
        }
    }
}
