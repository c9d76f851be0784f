/*
 * Shows the user's preferred store in the shared store layout, with the contact-info and
 * directions tabs supplied to the StoreFragment base, plus sales and service chat menu entries.
 * The store is read once in onCreate, and the later steps (logo check, menu visibility, chat URLs,
 * tab fragments) use that captured object, while the indexing page title reads the preferred store
 * again. onCreateView prepares an AppIndexingTracker, onStart begins content viewing with it when
 * a preferred store is set, and onStop ends viewing.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elmeza.driverconnect.AppIndexingTracker;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.StoreDetails;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.utils.AppIndexingHelper;
import com.elmeza.driverconnect.utils.IntentHelper;
import com.elmeza.driverconnect.utils.NewRelicUtils;

/**
 * Fragment displaying contact info for the user's preferred store as well as store directions. The
 * tab layout is comprised of {@link StoreContactInfoFragment} and {@link StoreDirectionsFragment}.
 */
public class StoreContactFragment extends StoreFragment implements View.OnClickListener {

    private StoreDetails mStore;
    private AppIndexingTracker mAppIndexingTracker;

    public static StoreContactFragment newInstance() {
        return new StoreContactFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here, so if the preferred store changes later, this fragment keeps showing
        // the store read at creation.
        mStore = APP.getPreferredStore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup cont, Bundle savedInstanceState) {
        NewRelicUtils.newRelic();
        View view = super.onCreateView(inflater, cont, savedInstanceState);
        // Display store logo if we have it
        if (APP.getStoreLogo() != null && mStore.getId().equals(APP.getPreferredStoreId())) {
            // The id comparison keeps a logo belonging to a different preferred store from being
            // shown against mStore.
            setStoreLogoImage(APP.getStoreLogo());
        }
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true);

        // The tracker must exist before onStart and onStop, which pass it to AppIndexingHelper.
        mAppIndexingTracker = new AppIndexingTracker();
        mAppIndexingTracker.setPageTitle( getString(R.string.app_name)+" - Contact Us - Contact "+APP.getPreferredStore().getName()+",address, phone numbers, directions, hours of operation");
        mAppIndexingTracker.setAppContentUri( Uri.parse(AppIndexingHelper.ContentBaseUrl.MAIN + getString(R.string.app_indexing_path_contact))) ;

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitle(APP.getModuleTitle(SubModule.CONTACT));
        if(APP.isPreferredStoreSet()) {
            AppIndexingHelper.startContentViewing(APP.getApiClient(), mAppIndexingTracker);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
         AppIndexingHelper.endContentViewing(APP.getApiClient(), mAppIndexingTracker);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.common_chat, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each chat entry is forced into the overflow menu and is shown only when mStore has a URL
        // for it; a null URL hides the item.
        MenuItem salesChat = menu.findItem(R.id.menu_sales_chat);
        salesChat.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        salesChat.setVisible(mStore.getSalesChatUrl() != null);

        MenuItem serviceChat = menu.findItem(R.id.menu_service_chat);
        serviceChat.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        serviceChat.setVisible(mStore.getServiceChatUrl() != null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the two chat ids are handled here; any other item goes to the superclass, and its
        // return value is passed back.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_service_chat:
                IntentHelper.launchUrlIntent(getActivity(), mStore.getServiceChatUrl());
                break;
            case R.id.menu_sales_chat:
                IntentHelper.launchUrlIntent(getActivity(), mStore.getSalesChatUrl());
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.store_fragment;
    }

    @Override
    protected Fragment getContactInfoTabFragment() {
        // Passes false as the second argument, where StoreDetailsFragment passes true for its
        // store.
        return StoreContactInfoFragment.newInstance(mStore, false);
    }

    @Override
    protected Fragment getDirectionsTabFragment() {
        return StoreDirectionsFragment.newInstance(mStore);
    }

    @Override
    public String getScreenName() {
        return "Store - Contact";
    }

}
