/*
 * Shows one store's name, address, call, e-mail and website buttons and each department's hours,
 * and lets the user make the store the preferred store. onCreate reads the store and the select
 * flag from the arguments. If the parcelled store is already a StoreDetails, onCreateView shows it
 * at once; otherwise LoadStoreDetailsTask fetches the details by id and then calls showStore.
 * mStore is the state shared by showStore, the click handlers and SelectStoreTask, and the content
 * container stays hidden while loading or after a failed load. SelectStoreTask saves the
 * preference, refreshes the app's modules and logo, then either closes the selection flow or hides
 * its button.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Department;
import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.domainobjects.StoreDetails;
import com.elmeza.driverconnect.domainobjects.legacy.BusinessHours;
import com.elmeza.driverconnect.domainobjects.legacy.User;
import com.elmeza.driverconnect.network.ModulesResponse;
import com.elmeza.driverconnect.network.StoreDetailsResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.activity.SelectPreferredStoreActivity;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.utils.FormatHelper;
import com.elmeza.driverconnect.utils.IntentHelper;
import com.elmeza.driverconnect.views.HeaderView;
import com.elmeza.driverconnect.views.ProgressDialog;
import com.selbetia.toolkit.utils.iM3IntentHelper;
import com.selbetia.toolkit.utils.iM3Logger;

/**
 * Contact tab of a store: address, phone, e-mail, website and the departments with their hours.
 * A store from the store list is completed with its details from the server; it can then be chosen
 * as the preferred store.
 */
public class StoreContactInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys; STORE_KEY may hold either a plain Store or a StoreDetails parcelable, and
     * onCreate tells them apart.
     */
    private static final String STORE_KEY = "store";
    private static final String SHOW_SELECT_STORE_KEY = "showSelectStore";

    /**
     * Null until the details are known, set either from the arguments or by LoadStoreDetailsTask.
     */
    private StoreDetails mStore;
    /**
     * Taken from the argument store whatever its subtype, so it exists before any details load; it
     * drives the details request, the preferred-store comparison, the user update and the logo
     * request.
     */
    private String mStoreId;
    private boolean mShowSelectStore;

    private ProgressBar mProgressBar;
    private View mContentContainer;
    private TextView mName;
    private TextView mAddress;
    private Button mBtnCall;
    private Button mBtnEmail;
    private Button mBtnWebsite;
    private ViewGroup mDepartmentsContainer;
    private Button mBtnSelectStore;

    /**
     * store may come straight from the store list (no details yet) or already be a StoreDetails;
     * showSelectStore only allows the select button, showStore still hides it for the current
     * preferred store.
     */
    public static StoreContactInfoFragment newInstance(Store store, boolean showSelectStore) {
        StoreContactInfoFragment f = new StoreContactInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(STORE_KEY, store);
        args.putBoolean(SHOW_SELECT_STORE_KEY, showSelectStore);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Store store = getArguments().getParcelable(STORE_KEY);
        mStoreId = store.getId();
        // Only a StoreDetails carries contact info and departments, so a plain Store leaves mStore
        // null and triggers a network load.
        if (store instanceof StoreDetails) {
            mStore = (StoreDetails) store;
        }
        mShowSelectStore = getArguments().getBoolean(SHOW_SELECT_STORE_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_contact_info_fragment, container, false);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mContentContainer = view.findViewById(R.id.content_container);
        mName = (TextView) view.findViewById(R.id.name);
        mAddress = (TextView) view.findViewById(R.id.address);
        mBtnCall = (Button) view.findViewById(R.id.btn_call);
        mBtnEmail = (Button) view.findViewById(R.id.btn_email);
        mBtnWebsite = (Button) view.findViewById(R.id.btn_website);
        mDepartmentsContainer = (ViewGroup) view.findViewById(R.id.departments_container);
        mBtnSelectStore = (Button) view.findViewById(R.id.btn_select_store);

        mBtnCall.setOnClickListener(this);
        mBtnEmail.setOnClickListener(this);
        mBtnWebsite.setOnClickListener(this);
        mBtnSelectStore.setOnClickListener(this);

        // Preloaded details skip the network; otherwise the task hides the content, shows the
        // progress bar and fills mStore later.
        if (mStore != null) {
            showStore();
        } else {
            new LoadStoreDetailsTask().execute(true);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the views bound in onCreateView.
        if (v == mBtnCall) {
            IntentHelper.launchDialerIntent(getActivity(), mStore.getPhone());
        } else if (v == mBtnEmail) {
            // With no app able to send e-mail the exception is only logged; the user sees no
            // message.
            try {
                startActivity(iM3IntentHelper.createEmailIntent(mStore.getEmail(), null, null));
            } catch (ActivityNotFoundException e) {
                iM3Logger.e(e);
            }
        } else if (v == mBtnWebsite) {
            IntentHelper.launchUrlIntent(getActivity(), mStore.getUrls().getWeb());
        } else if (v == mBtnSelectStore) {
            new SelectStoreTask().execute(true);
        }
    }

    /**
     * Swaps the progress bar for the content and fills every view from mStore, so it must run on
     * the UI thread after mStore is set.
     */
    private void showStore() {
        mProgressBar.setVisibility(View.GONE);
        mContentContainer.setVisibility(View.VISIBLE);

        mName.setText(mStore.getName());
        mAddress.setText(mStore.getFullAddress());

        // The phone button is labelled with the formatted number, but whether it is shown depends
        // on the raw number being non-empty.
        setupButton(mBtnCall, FormatHelper.formatPhoneNumber(mStore.getPhone()), mStore.getPhone());
        setupButton(mBtnEmail, mStore.getEmail(), mStore.getEmail());
        // The urls object may be absent; a null web address then hides the website button through
        // setupButton.
        String web = mStore.getUrls() != null ? mStore.getUrls().getWeb() : null;
        setupButton(mBtnWebsite, web, web);

        // Clears earlier rows so that a repeated call does not append the departments a second
        // time.
        mDepartmentsContainer.removeAllViews();
        if (mStore.getDepartments() != null) {
            for (Department department : mStore.getDepartments()) {
                mDepartmentsContainer.addView(createDepartmentItem(department));
            }
        }

        // The select button appears only when the caller allowed it and this store's id is not
        // equal to the app's preferred store id; with the flag set and both ids equal, the button
        // is GONE.
        mBtnSelectStore.setVisibility(mShowSelectStore && !mStoreId.equals(APP.getPreferredStoreId())
                ? View.VISIBLE : View.GONE);
    }

    /**
     * text is what the button shows, value decides visibility; TextUtils.isEmpty treats null and
     * "" alike, so either hides the button.
     */
    private void setupButton(Button button, String text, String value) {
        if (TextUtils.isEmpty(value)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
        }
    }

    private View createDepartmentItem(Department department) {
        // Inflated against the container for its layout params but not attached; showStore adds
        // the returned view.
        View itemView = getLayoutInflater().inflate(R.layout.store_department_info_item, mDepartmentsContainer, false);

        HeaderView header = (HeaderView) itemView.findViewById(R.id.header);
        header.setText(department.getName());

        ViewGroup serviceDaysContainer = (ViewGroup) itemView.findViewById(R.id.service_days_container);
        if (department.getBusinessHours() != null) {
            for (BusinessHours hours : department.getBusinessHours()) {
                // Entries with empty days are skipped entirely; times are not checked and may be
                // empty on a shown row.
                if (!TextUtils.isEmpty(hours.getDays())) {
                    View dayView = getLayoutInflater().inflate(R.layout.service_day_item, serviceDaysContainer, false);
                    ((TextView) dayView.findViewById(R.id.days)).setText(hours.getDays());
                    ((TextView) dayView.findViewById(R.id.times)).setText(hours.getTimes());
                    serviceDaysContainer.addView(dayView);
                }
            }
        }

        // Final so the anonymous click listener below can capture it.
        final String phone = department.getPhone();
        TextView phoneNumber = (TextView) itemView.findViewById(R.id.phone_number);
        Button btnCall = (Button) itemView.findViewById(R.id.btn_call);
        // Without a department phone both the number and its call button are hidden rather than
        // left blank.
        if (!TextUtils.isEmpty(phone)) {
            phoneNumber.setText(FormatHelper.formatPhoneNumber(phone));
            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelper.launchDialerIntent(getActivity(), phone);
                }
            });
        } else {
            phoneNumber.setVisibility(View.GONE);
            btnCall.setVisibility(View.GONE);
        }

        return itemView;
    }

    /**
     * Loads the details (contact info, departments, urls) of a store picked from the store list.
     */
    private class LoadStoreDetailsTask extends BaseAsyncTask<Void, Void, StoreDetailsResponse> {

        @Override
        protected void onPreExecute() {
            // Hides the content while loading so stale or empty fields are not visible.
            mProgressBar.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);
        }

        @Override
        protected StoreDetailsResponse doInBackground(Void... params) {
            // Runs off the UI thread; only the response object comes back to onPostExecute.
            return WebServices.getStoreDetails(mStoreId);
        }

        @Override
        protected void onPostExecute(StoreDetailsResponse response) {
            // A detached fragment has no activity and no usable views, so the result is dropped.
            if (getActivity() == null) {
                return;
            }
            // Both a successful response and non-null details are required; on failure only the
            // progress bar is hidden, so the content stays hidden and the error is toasted.
            if (response.isSuccessful() && response.getStoreDetails() != null) {
                mStore = response.getStoreDetails();
                showStore();
            } else {
                mProgressBar.setVisibility(View.GONE);
                showToast(response.getErrorMessage());
            }
        }
    }

    /**
     * Makes this store the preferred store (the account's too, when logged in) and fetches its modules and logo.
     * In the store selection flow the selection ends there, opening the module that asked for a store, if any.
     */
    private class SelectStoreTask extends BaseAsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Modal progress while the preference, modules and logo are updated.
            ProgressDialog.show(getActivity(), R.string.common_loading);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The preference is saved locally first, before the user update and the module request
            // that relies on it.
            APP.setPreferredStore(mStore);
            if (APP.isLoggedIn()) {
                User user = APP.getCurrentUser();
                // The user keeps the preferred store as an int, so the string id is parsed here.
                user.setPreferredStoreId(Integer.parseInt(mStoreId));
                APP.setUser(user);
                WebServices.updateUser(user);
            }
            // the modules depend on the preferred store (as after a login)
            ModulesResponse modules = WebServices.getModules();
            // A failed modules response keeps the modules already held by the app.
            if (modules.isSuccessful()) {
                APP.setModules(modules.getAppModules().getModules());
            }
            // A null logo keeps the logo already held by the app.
            Bitmap logo = WebServices.getStoreLogo(mStoreId);
            if (logo != null) {
                APP.setStoreLogo(logo);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (getActivity() == null) {
                return;
            }
            ProgressDialog.dismiss(getActivity());

            // In the selection activity the flow ends: the requested module, if any, is opened in
            // the main activity and the activity finishes with RESULT_OK; elsewhere a toast
            // confirms and the button is hidden because this store is now preferred.
            if (getActivity() instanceof SelectPreferredStoreActivity) {
                // Extra naming the module that asked for a store; null means no module is opened.
                String moduleKey = getActivity().getIntent().getStringExtra("moduleToDisplay");
                if (moduleKey != null) {
                    ActivityHelper.startMainActivity(getActivity(), moduleKey);
                }
                // finish() hands over the result set so far (StoreDetailsActivity sets none of its own)
                getActivity().setResult(android.app.Activity.RESULT_OK);
                getActivity().finish();
            } else {
                showToast(R.string.store_details_preferred_store_set);
                mBtnSelectStore.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getScreenName() {
        // Fixed name reported for this screen.
        return "Store - Contact Info";
    }
}
