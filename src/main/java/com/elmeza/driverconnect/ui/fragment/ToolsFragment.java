/*
 * Lists the sub-modules of the app's tools module, each with an icon and a localized name, and
 * opens the tool a user taps or the one named by the launching intent's "toolToDisplay" extra.
 * Both paths go through showToolModule. It either opens a URL, shows a tool fragment, starts the
 * tutorial activity, or starts a QR scan whose result comes back in onActivityResult and is shown
 * in a dialog. Tool fragments go into a detail pane when the activity has two panes; otherwise
 * they replace the main content and join the back stack. Between onStart and onStop the screen is
 * reported for app indexing, and a list footer shows the app version.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.AppIndexingTracker;
import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.ScanResult;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.domainobjects.legacy.ToolModule;
import com.elmeza.driverconnect.ui.activity.TutorialActivity;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.utils.AppIndexingHelper;
import com.elmeza.driverconnect.utils.IntentHelper;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.elmeza.driverconnect.utils.NewRelicUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentIntegratorSupportV4;
import com.google.zxing.integration.android.IntentResult;
import com.selbetia.toolkit.utils.iM3VersionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ToolsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView mListView;
    /**
     * Starts empty so the adapter and onItemClick still work when the app has no tools module.
     */
    private List<SubModule> mToolsList = new ArrayList<>();
    /**
     * Built in onCreateView and used by both onStart and onStop, so the start and end of content
     * viewing pair on the same tracker.
     */
    private AppIndexingTracker mAppIndexingTracker;

    public static ToolsFragment newInstance() {
        return new ToolsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the tools module is missing, the list stays empty and only the version footer
        // shows.
        if (APP.getToolsModule() != null) {
            mToolsList = APP.getToolsModule().getSubModules();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NewRelicUtils.newRelic();
        View view = inflater.inflate(R.layout.common_two_pane_list_fragment, container, false);
        mListView = (ListView) view.findViewById(R.id.list);
        // The footer is added before setAdapter because older ListView versions reject
        // addFooterView once an adapter is set.
        addVersionFooter(inflater);

        ToolAdapter adapter = new ToolAdapter(getActivity());
        // The adapter receives the items of mToolsList in the same order. onItemClick relies on
        // this when it maps a row position back to a tool.
        adapter.addAll(mToolsList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        // The list is filled synchronously from the module, so the progress bar is hidden at once.
        view.findViewById(R.id.progress_bar).setVisibility(View.GONE);

        Intent activityIntent = getActivity().getIntent();

        // Open a specific tool if the launching intent requests one.
        if (activityIntent.hasExtra("toolToDisplay")) {
            showToolModule(activityIntent.getStringExtra("toolToDisplay"));
            // Removing the extra stops the same tool from opening again when this view is
            // recreated, for example on returning from the back stack.
            activityIntent.removeExtra("toolToDisplay");
        }

        // The title and URI set here describe this screen to AppIndexingHelper when onStart begins
        // content viewing.
        mAppIndexingTracker = new AppIndexingTracker();
        mAppIndexingTracker.setPageTitle(getString(R.string.app_name)  + " - Tools - Fun and useful ownership tools for car owners and truck owners, driver tools, find my car,parking meter, and more");
        mAppIndexingTracker.setAppContentUri(Uri.parse(AppIndexingHelper.ContentBaseUrl.MAIN + getString(R.string.app_indexing_path_tools)));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitle(APP.getModuleTitle(SubModule.TOOLS));
        AppIndexingHelper.startContentViewing(APP.getApiClient(), mAppIndexingTracker);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndexingHelper.endContentViewing(APP.getApiClient(), mAppIndexingTracker);

    }

    private void addVersionFooter(LayoutInflater inflater) {
        View footer = inflater.inflate(R.layout.tools_list_footer, mListView, false);

        String versionFooter;

        // Production builds show only "v" plus the version name. Other builds append build details
        // on extra lines.
        if (MainApp.isProductionEnvironment()) {
            versionFooter = "v" + iM3VersionHelper.getAppVersionName(APP);
        } else {
            versionFooter = "v" + iM3VersionHelper.getAppVersionName(APP) + " release\nBuild Date: 06/09/16 12:41\nCommit SHA: 97c00e0";
        }

        TextView versionView = (TextView) footer.findViewById(R.id.version);
        versionView.setText(versionFooter);

        // Passing false for isSelectable keeps the footer from being clicked, so onItemClick only
        // receives positions of real tools.
        mListView.addFooterView(footer, null, false);
        mListView.setFooterDividersEnabled(false);
    }

    /**
     * Maps a tool key to its list icon. Keys without an entry get an invisible icon in
     * ToolAdapter.getView.
     */
    private static final HashMap<String, Integer> TOOL_ICONS = new HashMap<>();

    static {
        TOOL_ICONS.put(ToolModule.FIND_GAS, R.drawable.ic_find_gas);
        TOOL_ICONS.put(ToolModule.FIND_PARKING, R.drawable.ic_find_parking);
        TOOL_ICONS.put(ToolModule.FIND_CAR, R.drawable.ic_find_car);
        TOOL_ICONS.put(ToolModule.PARKING_METER, R.drawable.ic_parking_meter);
        TOOL_ICONS.put(ToolModule.FLASHLIGHT, R.drawable.ic_flashlight);
        TOOL_ICONS.put(ToolModule.QR_CODE_READER, R.drawable.ic_qr_code);
        TOOL_ICONS.put(ToolModule.LOAN_CALCULATOR, R.drawable.ic_loan_calculator);
        TOOL_ICONS.put(ToolModule.TERMS_CONDITIONS, R.drawable.ic_terms_conditions);
        TOOL_ICONS.put(ToolModule.KELLEY_BLUE_BOOK, R.drawable.ic_kelley_blue_book);
        TOOL_ICONS.put(ToolModule.TUTORIAL, R.drawable.ic_tutorial);
    }

    @Override
    public String getScreenName() {
        return "Tools";
    }

    @Override
    public void onResume() {
        super.onResume();

        // The pane shadow is shown only in the two-pane layout, where the list sits beside the
        // detail container.
        if (getBaseActivity().hasTwoPanes()) {
            getView().findViewById(R.id.pane_shadow).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer is not selectable, so position always falls within mToolsList.
        showToolModule(mToolsList.get(position).getKey());
    }



    /**
     * Dispatches on the exact key, and a key with no matching case does nothing. A switch on a
     * null String throws NullPointerException, so toolKey must be non-null, including when it
     * comes from the intent extra.
     */
    private void showToolModule(String toolKey) {

        Context context = getActivity();

        switch (toolKey) {
            // Web-based tools hand a URL from string resources to IntentHelper instead of showing
            // a fragment.
            case ToolModule.FIND_GAS:
                IntentHelper.launchUrlIntent(context, getString(R.string.tools_find_gas_url));
                break;
            case ToolModule.FIND_PARKING:
                IntentHelper.launchUrlIntent(context,getString(R.string.tools_find_parking_url));
                break;
            case ToolModule.FIND_CAR:
                showToolFragment(FindMyCarFragment.newInstance());
                break;
            case ToolModule.PARKING_METER:
                showToolFragment(ParkingMeterFragment.newInstance());
                break;
            case ToolModule.FLASHLIGHT:
                showToolFragment(FlashlightFragment.newInstance());
                break;
            case ToolModule.LOAN_CALCULATOR:
                showToolFragment(LoanCalculatorFragment.newInstance());
                break;
            case ToolModule.TERMS_CONDITIONS:
                showToolFragment(PrivacyPolicyFragment.newInstance());
                break;
            case ToolModule.QR_CODE_READER:
                // The support-v4 integrator starts the scan from this fragment, so the scanner's
                // result returns to onActivityResult here.
                IntentIntegratorSupportV4 integrator = new IntentIntegratorSupportV4(this);
                integrator.initiateScan(IntentIntegrator.QR_CODE_TYPES);
                break;
            case ToolModule.KELLEY_BLUE_BOOK:
                IntentHelper.launchUrlIntent(context, getString(R.string.tools_kelley_blue_book_url));
                break;
            case ToolModule.TUTORIAL:
                ActivityHelper.startActivity(getActivity(), new Intent(getActivity(), TutorialActivity.class), ActivityHelper.ActivityTransition.DEFAULT);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the superclass has seen the result, cancelled scans and other request codes are
        // ignored.
        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            IntentResult scanIntentResult = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, resultCode, data);

            if (scanIntentResult != null) {
                // The scanned text is wrapped in a ScanResult and shown in a QrScannerDialog added
                // with no tag.
                ScanResult scanResult = new ScanResult(scanIntentResult.getContents());
                QrScannerDialog.newInstance(scanResult).show(getFragmentManager(), null);
            }
        }
    }

    private void showToolFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        // With two panes, the tool replaces the detail container without a back stack entry
        // because the list stays visible. With one pane, it replaces the whole content and is
        // pushed under its simple class name, for example "FlashlightFragment", so Back returns to
        // the list.
        if (getBaseActivity().hasTwoPanes()) {
            fragmentTransaction.replace(R.id.detail_fragment_container, fragment);
        } else {
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        }

        fragmentTransaction.commit();
    }

    private String getModuleName(SubModule module) {
        // Only the Spanish locale uses local string resources, matching keys case-insensitively.
        // Any other locale, or a key not listed here, falls back to the module's own name.
        if (MiscUtils.isLocale("es")) {
            if (ToolModule.FIND_CAR.equalsIgnoreCase(module.getKey())) {
                return getString(R.string.menu_item_tools_find_car);
            } else if (ToolModule.PARKING_METER.equalsIgnoreCase(module.getKey())) {
                return getString(R.string.menu_item_tools_parking_meter);
            } else if (ToolModule.FLASHLIGHT.equalsIgnoreCase(module.getKey())) {
                return getString(R.string.menu_item_tools_flashlight);
            } else if (ToolModule.LOAN_CALCULATOR.equalsIgnoreCase(module.getKey())) {
                return getString(R.string.menu_item_tools_loan_calculator);
            } else if (ToolModule.KELLEY_BLUE_BOOK.equalsIgnoreCase(module.getKey())) {
                return getString(R.string.menu_item_tools_kelley_blue_book);
            } else if (ToolModule.TERMS_CONDITIONS.equalsIgnoreCase(module.getKey())) {
                return getString(R.string.menu_item_tools_privacy_policy);
            } else if (ToolModule.QR_CODE_READER.equalsIgnoreCase(module.getKey())) {
                return getString(R.string.menu_item_tools_qr_code_reader);
            } else if (ToolModule.TUTORIAL.equalsIgnoreCase(module.getKey())){
                return getString(R.string.menu_item_tools_tutorial);
            } else if (ToolModule.FIND_GAS.equalsIgnoreCase(module.getKey())) {
                return getString(R.string.menu_item_tools_local_gas_prices);
            } else if (ToolModule.FIND_PARKING.equalsIgnoreCase(module.getKey())) {
                return getString(R.string.menu_item_tools_local_parking);
            }
        }

        return module.getName();
    }

    private class ToolAdapter extends ArrayAdapter<SubModule> {

        public ToolAdapter(Context context) {
            // Resource id 0 is never inflated, because getView inflates tool_item itself.
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Each row is inflated once and its child lookups are cached in a ViewHolder tag;
            // recycled rows reuse both.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.tool_item, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
                viewHolder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            SubModule module = getItem(position);

            viewHolder.text.setText(getModuleName(module));

            // The icon lookup uses the exact key, unlike the case-insensitive match in
            // getModuleName. INVISIBLE, unlike GONE, keeps the icon's space in the row.
            if (TOOL_ICONS.get(module.getKey()) != null) {
                viewHolder.icon.setImageResource(TOOL_ICONS.get(module.getKey()));
                viewHolder.icon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.icon.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        private class ViewHolder {
            public ImageView icon;
            public TextView text;
        }
    }

}
