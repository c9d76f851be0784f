/*
 * Shows a list of service plan items passed in the fragment arguments, each as a name and value
 * row, or an empty-state message when there are none. newInstance stores the list in the argument
 * bundle, and onViewCreated reads it back and builds a KeyValuePairAdapter from it.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.KeyValuePair;
import com.elmeza.driverconnect.domainobjects.legacy.ServicePlanItem;
import com.elmeza.driverconnect.ui.KeyValuePairAdapter;
import com.elmeza.driverconnect.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of a service plan: its available services (with the quantity left) or its redeemed
 * services (with the date).
 */
public class PrepaidMaintenanceServicesFragment extends ListFragment {

    private static final String SERVICES_KEY = "services";

    public static PrepaidMaintenanceServicesFragment newInstance(List<ServicePlanItem> services) {
        PrepaidMaintenanceServicesFragment fragment = new PrepaidMaintenanceServicesFragment();
        Bundle args = new Bundle();
        // A null list leaves the key out of the bundle, so onViewCreated reads back null and falls
        // into the empty-text branch.
        if (services != null) {
            // Copied into an ArrayList because Bundle.putParcelableArrayList only accepts that
            // type, whatever List implementation the caller passed.
            args.putParcelableArrayList(SERVICES_KEY, new ArrayList<>(services));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null when newInstance was given a null list.
        List<ServicePlanItem> services = getArguments().getParcelableArrayList(SERVICES_KEY);

        if (MiscUtils.isEmpty(services)) {
            showEmptyText(getString(R.string.prepaid_maint_no_services));
        } else {
            List<KeyValuePair> rows = new ArrayList<>();
            for (ServicePlanItem service : services) {
                // An item with a date shows that date; otherwise its quantity is shown as text, so
                // a quantity of 3 becomes the string "3".
                String value = service.getDate() != null ? service.getDate() : String.valueOf(service.getQuantity());
                rows.add(new KeyValuePair(service.getName(), value));
            }
            setListAdapter(new KeyValuePairAdapter(getActivity(), R.layout.common_key_value_list_item, rows));
            showList();
        }
    }

    @Override
    public String getScreenName() {
        return "Prepaid Maintenance - Services";
    }
}
