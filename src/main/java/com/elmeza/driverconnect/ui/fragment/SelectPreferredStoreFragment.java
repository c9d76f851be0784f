/*
 * Shows a prompt telling the user to choose a preferred store, plus a menu item that opens the
 * store locator map. onResume sets the title and turns on the options menu. onCreateOptionsMenu
 * inflates the menu and lets the select-store item sit in the action bar when there is room.
 * Choosing that item replaces the content frame with StoreLocationsMapFragment and adds the change
 * to the back stack.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmeza.driverconnect.R;

/**
 * Displays message informing the user that they must select a preferred store to proceed.  Provides
 * a link to the store locator.
 */
public class SelectPreferredStoreFragment extends BaseFragment {

    //region Lifecycle Methods

    public static SelectPreferredStoreFragment newInstance() {
        return new SelectPreferredStoreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_preferred_store_fragment, container, false);

        TextView tvPrompt = (TextView) view.findViewById(R.id.txt_select_pref_store);
        // The prompt text is set here from a string resource rather than left to the layout.
        tvPrompt.setText(R.string.appointment_select_pref_store_prompt);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(getString(R.string.select_preferred_store_title));

        // Enabled in onResume rather than at creation; the options-menu callbacks below run only
        // once this is set.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.common_select_preferred_store,
                menu);

        // set "select store" item to SHOW_AS_ACTION_IF_ROOM
        menu.findItem(R.id.menu_select_store).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts false and is overwritten in every branch of the switch.
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.menu_select_store: {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // Replacing swaps this fragment out of content_frame; the back-stack entry, named
                // after the map class, lets Back return here.
                fragmentTransaction.replace(R.id.content_frame, StoreLocationsMapFragment.newInstance());
                fragmentTransaction.addToBackStack(StoreLocationsMapFragment.class.getSimpleName());
                fragmentTransaction.commit();
                handled = true;

                break;
            }
            default:
                // Any other item is passed to the superclass, whose answer is returned as-is.
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    //endregion

    @Override
    public String getScreenName() {
        return "Select Preferred Store";
    }
}
