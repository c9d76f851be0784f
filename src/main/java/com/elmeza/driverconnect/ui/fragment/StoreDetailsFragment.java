package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Store;

/**
 * Fragment that displays store contact info and store directions for a particular {@link Store}.
 */
public class StoreDetailsFragment extends StoreFragment implements View.OnClickListener {

    private Store mStore;

    /**
     * Creates a new instance showing the given store.
     */
    public static StoreDetailsFragment newInstance(Store store) {
        StoreDetailsFragment f = new StoreDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("store", store);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStore = getArguments().getParcelable("store");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup cont, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, cont, savedInstanceState);
        // Display store logo only if this is the preferred store and we have it locally
        if (mStore.equals(APP.getPreferredStore()) && APP.getStoreLogo() != null) {
            setStoreLogoImage(APP.getStoreLogo());
        }
        return view;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.store_fragment;
    }

    @Override
    protected Fragment getContactInfoTabFragment() {
        return StoreContactInfoFragment.newInstance(mStore, true);
    }

    @Override
    protected Fragment getDirectionsTabFragment() {
        return StoreDirectionsFragment.newInstance(mStore);
    }

    @Override
    public String getScreenName() {
        return "Store Details";
    }

}
