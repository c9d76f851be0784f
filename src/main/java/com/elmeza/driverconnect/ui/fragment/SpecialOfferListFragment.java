/*
 * Shows a list of message groups handed in through the fragment arguments and forwards taps on
 * special-offer rows to the parent fragment. newInstance stores the list in the arguments bundle,
 * and onCreateView reads it back into a JourneyMessageAdapter. onListItemClick looks up the tapped
 * row's data and passes only SpecialOffer data to showOfferDetails, which requires the parent
 * fragment to be a SpecialOffersFragment.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.MessageGroup;
import com.elmeza.driverconnect.domainobjects.legacy.SpecialOffer;
import com.elmeza.driverconnect.ui.JourneyMessageAdapter;
import com.elmeza.driverconnect.ui.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to display a list of special offers.
 */
public class SpecialOfferListFragment extends ListFragment {

    protected static final String KEY_OFFERS = "offers";

    public static SpecialOfferListFragment newInstance(List<MessageGroup> offers) {
        SpecialOfferListFragment f = new SpecialOfferListFragment();
        Bundle args = new Bundle();
        // The cast requires the caller's list to be an ArrayList; any other List implementation
        // throws ClassCastException here.
        args.putParcelableArrayList(KEY_OFFERS, (ArrayList<MessageGroup>) offers);
        f.setArguments(args);
        return f;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<MessageGroup> offers = getArguments().getParcelableArrayList(KEY_OFFERS);
        setListAdapter(new JourneyMessageAdapter(getActivity(), offers));
        setEmptyText(getString(R.string.special_offers_empty_text));
        return inflater.inflate(R.layout.common_list_fragment, container, false);
    }

    @Override
    protected void onListItemClick(AdapterView<?> l, View v, int position, long id) {
        ListItem item = getListAdapter().getItem(position);
        // Taps on rows carrying any other kind of data do nothing.
        if (item.getData() instanceof SpecialOffer) {
            showOfferDetails((SpecialOffer) getListAdapter().getItem(position).getData());
        }
    }

    protected void showOfferDetails(SpecialOffer offer) {
        ((SpecialOffersFragment) getParentFragment()).showOfferDetails(offer);
    }

    @Override
    public JourneyMessageAdapter getListAdapter() {
        return (JourneyMessageAdapter) super.getListAdapter();
    }

}
