/*
 * Flattens a list of organizations into the rows of one ListView. Each organization becomes a
 * non-clickable header row holding its name, followed by one row per loyalty account it holds.
 * Every row is a ListItem whose view type is an ordinal of the private ViewType enum, and getView
 * reads that ordinal back to build either a HeaderView or a single-text account row. The rows are
 * loaded once, from the constructor.
 */
package com.elmeza.driverconnect.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.LoyaltyAccount;
import com.elmeza.driverconnect.domainobjects.legacy.Organization;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.elmeza.driverconnect.views.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loyalty Account information adapter
 */
public class AccountLoyaltyAdapter extends ArrayAdapter<ListItem> {

    public AccountLoyaltyAdapter(Context context, List<Organization> loyaltyOrganizations) {
        // Resource id 0 is passed because getView inflates its own layouts and never uses the
        // ArrayAdapter default.
        super(context, 0);

        setData(loyaltyOrganizations);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // The stored view type is a ViewType ordinal, so index 0 maps back to HEADER and 1 to
        // ACCOUNT.
        ViewType viewType = ViewType.values()[getItemViewType(position)];

        switch (viewType) {
            case HEADER:
                view = initHeaderRow(position, convertView);
                break;
            // Every row that is not a header is drawn as an account row.
            default:
                view = initAccountRow(position, convertView, parent);
        }

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        // Returning 2 lets the ListView keep a separate recycle pool for each row kind, so a
        // reused convertView matches the kind being drawn.
        return ViewType.values().length;
    }

    private View initHeaderRow(int position, View convertView) {
        HeaderView.ViewHolder viewHolder;

        if (convertView == null) {
            convertView = new HeaderView(getContext());
            viewHolder = new HeaderView.ViewHolder(convertView);

            // The holder is kept on the tag so a recycled header view is repopulated without being
            // rebuilt.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderView.ViewHolder) convertView.getTag();
        }

        // Header rows carry the organization name as a String, which setData put there.
        String title = (String) getItem(position).getData();

        viewHolder.populate(title);

        return convertView;
    }

    private View initAccountRow(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.simple_text_list_item, parent, false);
        }

        LoyaltyAccount account = (LoyaltyAccount) getItem(position).getData();

        // The cast requires the root of simple_text_list_item to be a TextView.
        TextView text = (TextView) convertView;
        text.setText(account.getDescription());

        return convertView;
    }

    /**
     * Modifies the dataset and populates the listView.
     * @param loyaltyOrganizations The new dataset.
     */
    private void setData(@NonNull List<Organization> loyaltyOrganizations) {
        List<ListItem> listItems = new ArrayList<>();

        for (Organization organization : loyaltyOrganizations) {
            listItems.add(new ListItem(organization.getName(), ViewType.HEADER.ordinal(), false));

            // An organization with a null or empty account list still gets its header row, just
            // with no account rows under it.
            if (!MiscUtils.isEmpty(organization.getAccounts())) {
                for (LoyaltyAccount account : organization.getAccounts()) {
                    listItems.add(new ListItem(account, ViewType.ACCOUNT.ordinal()));
                }
            }
        }

        // addAll appends to any rows already held rather than replacing them.
        addAll(listItems);
    }

    private enum ViewType {
        HEADER, /** a section header in the list **/
        ACCOUNT /** a loyalty account row in the list **/
    }

}
