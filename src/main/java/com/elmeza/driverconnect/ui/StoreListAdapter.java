/*
 * Backs a list of stores. The caller sets the list, and each row shows the store name, a star when
 * the store matches the app's preferred store, and a formatted mileage when the store has a
 * positive distance. Rows are recycled through a view holder kept in each row's tag, so every bind
 * sets each view's visibility again.
 */
package com.elmeza.driverconnect.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Store;

import java.text.NumberFormat;
import java.util.List;

public class StoreListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Store> mStoreList;

    public StoreListAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is kept by reference, and nothing here notifies observers, so a list view already
     * showing this adapter is not refreshed by this call alone.
     */
    public void setList(List<Store> storeList) {
        mStoreList = storeList;
    }

    public List<Store> getList() {
        return mStoreList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setList is called.
        return mStoreList != null ? mStoreList.size() : 0;
    }

    @Override
    public Store getItem(int position) {
        return mStoreList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // With no row to recycle, one is inflated and its child views are cached in a holder
        // stored as the tag. Otherwise the holder is read back from the recycled row's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.store_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        Store storeLocation = getItem(position);

        // Set location name
        viewHolder.name.setText(storeLocation.getName());

        // Show shop favorite if the location is the user's preferred shop
        if (isPreferredStore(storeLocation)) {
            viewHolder.star.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the star's space in the layout.
            viewHolder.star.setVisibility(View.INVISIBLE);
        }

        // Update distance panel if location comes with distance info
        if (storeLocation.getDistanceFromUser() > 0.0) {
            // For example, a distance of 3.14159 is formatted as 3.14 in an English locale and
            // then put into the common miles string. A distance of zero or below hides the panel
            // instead.
            NumberFormat formatter = NumberFormat.getInstance();
            formatter.setMaximumFractionDigits(2);

            // Pre-format the distance string in current locale
            String milesString =  String.format(mContext.getString(R.string.common_num_miles),
                    formatter.format(storeLocation.getDistanceFromUser()));

            viewHolder.distance.setText(milesString);
            viewHolder.distance.setVisibility(View.VISIBLE);
        } else {
            // Distance not provided, hide distance panel
            viewHolder.distance.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView name;
        public TextView distance;
        public ImageView star;

        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.name);
            distance = (TextView) convertView.findViewById(R.id.distance);
            star = (ImageView) convertView.findViewById(R.id.star);
        }
    }

    /**
     * True only when a preferred store is set and its id equals this store's id. The set check
     * runs first, so the preferred store is not read when none is set.
     */
    private boolean isPreferredStore(Store store) {
        return MainApp.getInstance().isPreferredStoreSet() &&
                store.getId().equals(MainApp.getInstance().getPreferredStore().getId());
    }

}
