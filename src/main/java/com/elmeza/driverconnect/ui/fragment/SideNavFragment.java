/*
 * Builds the side navigation menu from the submodules of the app's main module, and turns a tapped
 * or requested entry into a screen change. loadModules sorts the submodules and keeps only the
 * supported ones. It records each kept key's adapter position in mMenuItemIndexes, which
 * selectItem, updateListSelection and getRowView all look up by key. selectItem first sends the
 * user to store selection or login when the module needs them. Otherwise it swaps the content
 * fragment through SideNavActivity, checks the row and closes the drawer. If the module refresh is
 * not finished at creation, a local broadcast receiver waits for the app-initialized action,
 * reloads the menu, unregisters itself and marks the refresh complete.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Module;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.services.DmeWebService;
import com.elmeza.driverconnect.ui.SideNavListAdapter;
import com.elmeza.driverconnect.ui.activity.LoyaltyRewardsActivity;
import com.elmeza.driverconnect.ui.activity.ModalLoginActivity;
import com.elmeza.driverconnect.ui.activity.SelectPreferredStoreActivity;
import com.elmeza.driverconnect.ui.activity.SideNavActivity;
import com.elmeza.driverconnect.utils.IntentHelper;
import com.selbetia.toolkit.utils.iM3Logger;
import com.selbetia.toolkit.utils.iM3VersionHelper;

import java.util.Collections;
import java.util.List;

public class SideNavFragment extends BaseFragment
        implements AdapterView.OnItemClickListener {

    private static final String TAG = SideNavFragment.class.getSimpleName();

    /**
     * Sorted submodules, including ones isValidModule rejects, so its indexes do not match adapter
     * positions.
     */
    private List<SubModule> mMenuItems;
    /**
     * Maps each shown module key to its adapter position. It is rebuilt on every loadModules call.
     */
    private SimpleArrayMap<String, Integer> mMenuItemIndexes = new SimpleArrayMap<>();
    private ListView mListView;
    private SideNavListAdapter mAdapter;

    /**
     * Non-null only while the receiver is registered.
     */
    private AppInitializedReceiver mAppInitializedReceiver;

    public static SideNavFragment newInstance()
    {
        return new SideNavFragment();
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The receiver is needed only when the module list may still change after this fragment
        // appears.
        if (!APP.isModuleRefreshComplete()) {
            registerBroadcastReceiver();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.side_nav_fragment, container, false);

        mListView = (ListView)view.findViewById(R.id.list);
        // The adapter must exist before loadModules runs, because loadModules does nothing while
        // mAdapter is null. A broadcast arriving earlier is therefore ignored.
        mAdapter = new SideNavListAdapter(getActivity());

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        loadModules();

        if (APP.showPoweredByFooter())
            showPoweredByFooter();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Covers the case where the init broadcast never arrived. It does nothing if the receiver
        // already unregistered itself.
        unregisterBroadcastReceiver();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Taps always add the new screen to the back stack.
        SubModule module = (SubModule) mListView.getItemAtPosition(position);
        selectItem(position, module.getKey(), true);
    }

    public void selectItem(@NonNull @SubModule.Key String moduleKey)
    {
        selectItem(moduleKey, true);
    }

    /**
     * Keys missing from the index map are logged and ignored. An example is LOCATION in
     * single-store mode, which is never added to the menu.
     */
    public void selectItem(@NonNull @SubModule.Key String moduleKey, boolean addToBackstack)
    {
        if (null != moduleKey)
        {
            if (mMenuItemIndexes.containsKey(moduleKey))
                selectItem(mMenuItemIndexes.get(moduleKey), moduleKey, addToBackstack);
            else
                iM3Logger.w(TAG, "Error selecting item '" + moduleKey + "' - position not found");
        }
    }

    private void selectItem(int position, @NonNull @SubModule.Key String moduleKey, boolean addToBackstack)
    {
        if (null == moduleKey)
            return;

        // The preferred-store check runs before the login check. The choice is cleared because the
        // shown content does not change, and the target activity receives the module key to open
        // afterwards.
        if (requiresPreferredStore(moduleKey) && !APP.isPreferredStoreSet())
        {
            Intent intent = new Intent(getActivity(), SelectPreferredStoreActivity.class);
            intent.putExtra("moduleToDisplay", moduleKey);
            intent.putExtra("showPrompt", true);
            startActivity(intent);
            clearSelection();
        }
        else if (requiresLogin(moduleKey) && !APP.isLoggedIn())
        {
            Intent intent = new Intent(getActivity(), ModalLoginActivity.class);
            intent.putExtra("moduleToDisplay", moduleKey);
            startActivity(intent);
            clearSelection();
        }
        else
        {
            // Most entries replace the content and stay checked.
            boolean checkItem = true;

            switch (moduleKey)
            {
                case SubModule.APPOINTMENT:
                    setContentFragment(AppointmentLocationFragment.newInstance(), moduleKey, addToBackstack);
                    break;
                case SubModule.CONTACT:
                    setContentFragment(StoreContactFragment.newInstance(), moduleKey, addToBackstack);
                    break;
                case SubModule.LOCATION:
                    setContentFragment(StoreLocationsMapFragment.newInstance(), moduleKey, addToBackstack);
                    break;
                // Loyalty rewards opens its own activity and returns early, so neither
                // setItemChecked nor closeDrawer runs. The fragment's tag in content_frame is the
                // module key passed to setContentFragment.
                case SubModule.LOYALTY_REWARDS:
                    Intent intent = new Intent(getContext(), LoyaltyRewardsActivity.class);
                    // Keep the item of the currently shown content selected
                    updateListSelection(getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame).getTag());
                    startActivity(intent);
                    return;
                case SubModule.MESSAGES:
                    setContentFragment(MessagesFragment.newInstance(), moduleKey, addToBackstack);
                    break;
                case SubModule.MY_ACCOUNT:
                    setContentFragment(MyAccountFragment.newInstance(), moduleKey, addToBackstack);
                    break;
                case SubModule.MY_CARS:
                    setContentFragment(MyCarsFragment.newInstance(), moduleKey, addToBackstack);
                    break;
                case SubModule.PRIVACY_POLICY:
                    setContentFragment(PrivacyPolicyFragment.newInstance(), moduleKey, addToBackstack);
                    break;
                case SubModule.PARTS_SERVICE:
                    setContentFragment(PartsServiceFragment.newInstance(), moduleKey, addToBackstack);
                    break;
                case SubModule.SHOWROOM:
                    setContentFragment(ShowroomFragment.newInstance(), moduleKey, addToBackstack);
                    break;
                case SubModule.SPECIAL_OFFERS:
                    setContentFragment(SpecialOffersFragment.newInstance(), moduleKey, addToBackstack);
                    break;
                case SubModule.STOREFRONT:
                    // Opens an external page, so the item is not checked
                    checkItem = false;
                    // isValidModule only lists this entry when a preferred store with a non-empty
                    // URL is set.
                    IntentHelper.launchUrlIntent(getActivity(), APP.getPreferredStore().getAdditionalMenuOptionUrl());
                    break;
                case SubModule.TOOLS:
                    setContentFragment(ToolsFragment.newInstance(), moduleKey, addToBackstack);
                    break;
                // Unknown keys change no content but are still checked, and the drawer still
                // closes.
                default:
                    break;
            }

            mListView.setItemChecked(position, checkItem);

            ((SideNavActivity)getActivity()).closeDrawer();
        }
    }

    /**
     * Unchecks every row, used when selection is redirected to another activity.
     */
    private void clearSelection()
    {
        mListView.clearChoices();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears first, so a key not in the menu leaves no row checked.
     */
    public void updateListSelection(@SubModule.Key String moduleKey)
    {
        mListView.clearChoices();
        if (mMenuItemIndexes.containsKey(moduleKey))
        {
            mListView.setItemChecked(mMenuItemIndexes.get(moduleKey), true);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void setContentFragment(Fragment fragment, String tag, boolean addToBackstack)
    {
        ((SideNavActivity)getActivity()).setContentFragment(fragment, tag, addToBackstack);
    }

    /**
     * Only the account screen requires login.
     */
    private boolean requiresLogin(@NonNull @SubModule.Key String moduleKey)
    {
        return SubModule.MY_ACCOUNT.equals(moduleKey);
    }

    /**
     * Contact and special offers both depend on a chosen store.
     */
    private boolean requiresPreferredStore(@NonNull @SubModule.Key String moduleKey)
    {
        return SubModule.CONTACT.equals(moduleKey) || SubModule.SPECIAL_OFFERS.equals(moduleKey);
    }

    /**
     * Does nothing before onCreateView has created the adapter. A missing or empty submodule list
     * logs an error and keeps the entries already shown.
     */
    public void loadModules() {
        if (mAdapter != null) {
            Module module = APP.getMainModule();
            if (module != null && module.getSubModules() != null && !module.getSubModules().isEmpty()) {
                mMenuItems = module.getSubModules();
                // Collections.sort reorders the list in place, using SubModule's natural ordering.
                Collections.sort(mMenuItems);
                mAdapter.clear();
                mMenuItemIndexes.clear();
                for (SubModule m : mMenuItems)
                {
                    if (isValidModule(m))
                    {
                        mAdapter.add(m);
                        // The index stored is the map's size before the put, which equals the
                        // adapter position. For example, if the first submodule is rejected, the
                        // next valid one gets 0.
                        mMenuItemIndexes.put(m.getKey(), mMenuItemIndexes.size());
                    }
                }

                mAdapter.notifyDataSetChanged();
            }
            else
            {
                iM3Logger.e(TAG, "No modules available.");
            }
        }
    }

    /**
     * Rejects three cases: keys with no icon in MODULE_ICONS, LOCATION in single-store mode, and
     * STOREFRONT without a preferred store whose extra menu URL is non-empty. Everything else is
     * accepted.
     */
    private boolean isValidModule(SubModule module)
    {
        boolean isValid = false;

        if (!SideNavListAdapter.MODULE_ICONS.containsKey(module.getKey()))
        {
            iM3Logger.e(TAG, "\"" + module.getName() + "\" is not a supported side menu module.");
        }
        else if (APP.isSingleStoreMode() && SubModule.LOCATION.equals(module.getKey()))
        {
            iM3Logger.v(TAG, getString(R.string.app_name) + " is a single store instance. Location module is disabled.");
        }
        else if (SubModule.STOREFRONT.equals(module.getKey()) &&
                !(APP.isPreferredStoreSet() && !TextUtils.isEmpty(APP.getPreferredStore().getAdditionalMenuOptionUrl())))
        {
            // no-op
        }
        else
        {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Returns the row view only while that row is on screen, because ListView keeps children only
     * for visible rows. For example, with 1 header and first visible position 3, module index 5
     * maps to child 5 - 2 = 3.
     */
    public View getRowView(@NonNull @SubModule.Key String moduleKey)
    {
        if (mMenuItemIndexes.containsKey(moduleKey))
        {
            int headerViewCount = mListView.getHeaderViewsCount();
            int firstVisibleModuleIndex = mListView.getFirstVisiblePosition() - headerViewCount;
            int lastVisibleModuleIndex = mListView.getLastVisiblePosition() - headerViewCount;

            int moduleIndex = mMenuItemIndexes.get(moduleKey);
            if (moduleIndex >= firstVisibleModuleIndex && moduleIndex <= lastVisibleModuleIndex)
            {
                int indexInAdapter = moduleIndex - firstVisibleModuleIndex;
                return mListView.getChildAt(indexInAdapter);
            }
        }

        Log.w(TAG, "Unable to get row view for module " + moduleKey + " because it is not currently visible in the ListView");

        return null;
    }

    private void showPoweredByFooter()
    {
        // The footer count check keeps the footer from being added twice, once from onCreateView
        // and once from the receiver.
        if (mListView != null && mListView.getFooterViewsCount() <= 0) {
            View listFooter = LayoutInflater.from(getActivity()).inflate(R.layout.side_menu_footer, mListView, false);
            mListView.addFooterView(listFooter, null, false);

            // Before KitKat, set the adapter again after adding the footer
            if (!iM3VersionHelper.isAtLeastSdkVersion(Build.VERSION_CODES.KITKAT))
            {
                // Before API 19, ListView only showed footers added before setAdapter, so the
                // adapter is set again.
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void scrollListToTop()
    {
        mListView.smoothScrollToPosition(0);
    }

    private void registerBroadcastReceiver()
    {
        mAppInitializedReceiver = new AppInitializedReceiver();

        // A local broadcast only reaches receivers inside this app process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mAppInitializedReceiver,
                new IntentFilter(DmeWebService.ACTION_INITIALIZE_APP));
    }

    private void unregisterBroadcastReceiver()
    {
        if (mAppInitializedReceiver != null)
        {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mAppInitializedReceiver);
            mAppInitializedReceiver = null;
        }
    }

    /**
     * Handles the app-initialized broadcast once: it reloads the menu, adds the footer if needed,
     * then unregisters so later broadcasts cause no reload.
     */
    private class AppInitializedReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(DmeWebService.ACTION_INITIALIZE_APP))
            {
                loadModules();

                if (APP.showPoweredByFooter())
                    showPoweredByFooter();

                unregisterBroadcastReceiver();

                // Global flag marking the module list as refreshed
                APP.setModuleRefreshComplete(true);
            }
        }
    }
}
