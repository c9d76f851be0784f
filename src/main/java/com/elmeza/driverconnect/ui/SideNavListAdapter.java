/*
 * Builds side navigation rows from SubModule items, each drawn as a label with a left-hand icon.
 * The icon comes from a static map keyed by the module's key, filled once when the class loads.
 * The label is chosen by getModuleName: the preferred store's extra menu title for the storefront
 * entry, a title looked up through MainApp under a Spanish locale, and the module's own name
 * otherwise. Rows reuse a ViewHolder kept on the tag.
 */
package com.elmeza.driverconnect.ui;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.utils.MiscUtils;

public class SideNavListAdapter extends ArrayAdapter<SubModule> {

    /**
     * Public and static, so every adapter and any other caller share this one map of module key to
     * drawable id.
     */
    public static final SimpleArrayMap<String, Integer> MODULE_ICONS = new SimpleArrayMap<>();

    static {
        MODULE_ICONS.put(SubModule.MY_CARS, R.drawable.ic_menu_cars);
        MODULE_ICONS.put(SubModule.PARTS_SERVICE, R.drawable.ic_menu_parts_service);
        MODULE_ICONS.put(SubModule.SHOWROOM, R.drawable.ic_menu_showroom);
        MODULE_ICONS.put(SubModule.LOYALTY_REWARDS, R.drawable.ic_menu_rewards);
        MODULE_ICONS.put(SubModule.TOOLS, R.drawable.ic_menu_tools);
        MODULE_ICONS.put(SubModule.APPOINTMENT, R.drawable.ic_menu_appointments);
        MODULE_ICONS.put(SubModule.LOCATION, R.drawable.ic_action_map_view);
        MODULE_ICONS.put(SubModule.SPECIAL_OFFERS, R.drawable.ic_menu_offers);
        MODULE_ICONS.put(SubModule.MESSAGES, R.drawable.ic_menu_messages);
        MODULE_ICONS.put(SubModule.MY_ACCOUNT, R.drawable.ic_menu_account);
        MODULE_ICONS.put(SubModule.CONTACT, R.drawable.ic_menu_contact);
        MODULE_ICONS.put(SubModule.PRIVACY_POLICY, R.drawable.ic_menu_terms);
        MODULE_ICONS.put(SubModule.STOREFRONT, R.drawable.ic_menu_generic);
    }

    public SideNavListAdapter(Context context) {
        // Resource id 0 is passed because getView inflates side_menu_item itself.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.side_menu_item, parent, false);
            viewHolder = new ViewHolder((TextView) convertView.findViewById(R.id.label));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SubModule menuItem = getItem(position);

        viewHolder.label.setText(getModuleName(menuItem));
        // Every module shown needs a key in MODULE_ICONS, because get returns null for a missing
        // key and unboxing that null to int throws a NullPointerException.
        viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(MODULE_ICONS.get(menuItem.getKey()), 0, 0, 0);

        return convertView;
    }

    /**
     * Returns the title to use for the side nav module item.
     *
     * @param module the module to name
     * @return name of the module to display in the ui
     */
    private String getModuleName(SubModule module) {
        String loadedName;

        // The storefront check comes before the locale check, so the store's own menu title wins
        // in every locale.
        if (SubModule.STOREFRONT.equals(module.getKey())) {
            loadedName = MainApp.getInstance().getPreferredStore().getAdditionalMenuOptionTitle();

        } else if (MiscUtils.isLocale("es")) {
            // Under a Spanish locale the title is looked up by module key through MainApp rather
            // than taken from the module.
            loadedName = MainApp.getInstance().getModuleTitle(module.getKey());

        } else {
            // All other locales use the name carried by the module itself.
            loadedName = module.getName();
        }

        return loadedName;
    }

    /**
     * Holds the single label view, whose text and compound drawable are both reset on every bind.
     */
    private static class ViewHolder {
        public TextView label;

        public ViewHolder(TextView label) {
            this.label = label;
        }
    }
}
