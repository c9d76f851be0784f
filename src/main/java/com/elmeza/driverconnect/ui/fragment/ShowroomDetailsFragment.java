/*
 * Shows the full details of one car for sale. The details are loaded in the background either by
 * VIN at the preferred store, when the fragment was built from a ShowroomCar, or by special offer
 * id. The loaded vehicle replaces mCar and is rendered as a title, a first image and a
 * ShowroomDetailsAdapter list, whose rows open the image gallery or the MPG disclaimer. The quote
 * button passes mCar to RequestQuoteActivity. The test drive button, shown only when the preferred
 * store allows test drives, fetches the store's appointment provider and then opens either the
 * provider's external page or the in-app contact info step. The static url_text is set from the
 * preferred store each time the view is created.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.StoreDetails;
import com.elmeza.driverconnect.domainobjects.VehicleImage;
import com.elmeza.driverconnect.domainobjects.legacy.Appointment;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.network.AppointmentProviderResponse;
import com.elmeza.driverconnect.network.InventoryItemResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.ListItem;
import com.elmeza.driverconnect.ui.ShowroomDetailsAdapter;
import com.elmeza.driverconnect.ui.activity.AppointmentContactInfoActivity;
import com.elmeza.driverconnect.ui.activity.ImageGalleryActivity;
import com.elmeza.driverconnect.ui.activity.RequestQuoteActivity;
import com.elmeza.driverconnect.utils.ImageLoaderHelper;
import com.elmeza.driverconnect.utils.IntentHelper;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.elmeza.driverconnect.views.ProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Details of one car for sale (from the showroom or from a special offer): photo, prices, details,
 * specs, features and disclaimers; opens the photo gallery, the quote request and the test drive
 * appointment.
 */
public class ShowroomDetailsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String CAR_KEY = "car";
    private static final String SPECIAL_OFFER_ID_KEY = "specialOfferId";

    /**
     * Link of the "Certified Pre-Owned Details" row of {@link ShowroomDetailsAdapter}.
     */
    public static String url_text;

    /**
     * Starts as the car from the arguments, which is null when the fragment was built from an
     * offer id. A successful load replaces it, and every later action uses the current value.
     */
    private ShowroomCar mCar;
    /**
     * Used only when mCar is null at load time.
     */
    private String mSpecialOfferId;

    private ProgressBar mProgressBar;
    private View mContentContainer;
    private ImageView mImage;
    private TextView mTitle;
    private ListView mListView;
    private Button mBtnRequestQuote;
    private Button mBtnTestDrive;

    public static ShowroomDetailsFragment newInstance(ShowroomCar car) {
        ShowroomDetailsFragment f = new ShowroomDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(CAR_KEY, car);
        f.setArguments(args);
        return f;
    }

    public static ShowroomDetailsFragment newInstance(String specialOfferId) {
        ShowroomDetailsFragment f = new ShowroomDetailsFragment();
        Bundle args = new Bundle();
        args.putString(SPECIAL_OFFER_ID_KEY, specialOfferId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCar = getArguments().getParcelable(CAR_KEY);
        mSpecialOfferId = getArguments().getString(SPECIAL_OFFER_ID_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.showroom_details_fragment, container, false);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mContentContainer = view.findViewById(R.id.content_container);
        mImage = (ImageView) view.findViewById(R.id.image);
        mTitle = (TextView) view.findViewById(R.id.title);
        mListView = (ListView) view.findViewById(R.id.list);
        mBtnRequestQuote = (Button) view.findViewById(R.id.btn_request_quote);
        mBtnTestDrive = (Button) view.findViewById(R.id.btn_test_drive);

        mListView.setOnItemClickListener(this);
        mBtnRequestQuote.setOnClickListener(this);
        mBtnTestDrive.setOnClickListener(this);

        StoreDetails store = APP.getPreferredStore();
        // GONE rather than INVISIBLE, so the button takes no space when there is no preferred
        // store or the store offers no test drive.
        mBtnTestDrive.setVisibility(store != null && store.isTestDriveAvailable() ? View.VISIBLE : View.GONE);
        // Static, so it holds the value from the most recent view creation of any instance. It is
        // null when the store or its URLs are missing.
        url_text = store != null && store.getUrls() != null ? store.getUrls().getCertifiedPreownedUrl() : null;

        // The load starts from onCreateView, so each recreation of the view loads the car again.
        new LoadCarTask().execute(true);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnRequestQuote) {
            Intent intent = new Intent(getActivity(), RequestQuoteActivity.class);
            // Passes mCar as it stands now, which is the loaded vehicle once LoadCarTask has
            // succeeded.
            intent.putExtra("car", mCar);
            startActivity(intent);
        } else if (v == mBtnTestDrive) {
            new TestDriveTask().execute(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItem item = (ListItem) parent.getItemAtPosition(position);
        // Rows that are not clickable, or that do not carry a DetailRow, are ignored.
        if (!item.isClickable() || !(item.getData() instanceof ShowroomDetailsAdapter.DetailRow)) {
            return;
        }

        String title = ((ShowroomDetailsAdapter.DetailRow) item.getData()).getTitle();
        // Rows are told apart only by their title text. Only the row titled with this exact string
        // opens the gallery; every other clickable detail row opens the MPG disclaimer.
        if (getString(R.string.showroom_details_image_gallery).equals(title)) {
            Intent intent = new Intent(getActivity(), ImageGalleryActivity.class);
            // The image list is copied into an ArrayList because putParcelableArrayListExtra only
            // accepts that type.
            intent.putParcelableArrayListExtra("imageList", new ArrayList<VehicleImage>(mCar.getImageUrlList()));
            startActivity(intent);
        } else {
            showAlertDialog(getString(R.string.showroom_details_mpg_disclaimer), mCar.getMpgDisclaimer());
        }
    }

    private void showCar() {
        mProgressBar.setVisibility(View.GONE);
        mContentContainer.setVisibility(View.VISIBLE);

        mTitle.setText(mCar.getName());
        // Uses the first entry of the image list and falls back to the car's single image URL when
        // the list is empty.
        String imageUrl = !MiscUtils.isEmpty(mCar.getImageUrlList()) ? mCar.getImageUrlList().get(0).getImageUrl() : mCar.getImageUrl();
        ImageLoader.getInstance().displayImage(imageUrl, mImage,
                ImageLoaderHelper.getDefaultDisplayOptions(R.drawable.small_placeholder_car, R.drawable.image_not_found));

        ShowroomDetailsAdapter adapter = new ShowroomDetailsAdapter(getActivity());
        adapter.setData(mCar);
        // A new adapter is built from the current mCar on each call.
        mListView.setAdapter(adapter);
    }

    /**
     * Loads the full details of the car, or of the car of a special offer.
     */
    private class LoadCarTask extends BaseAsyncTask<Void, Void, InventoryItemResponse> {

        @Override
        protected void onPreExecute() {
            // Hides the content during the load, so old details are not shown behind the spinner.
            mProgressBar.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);
        }

        @Override
        protected InventoryItemResponse doInBackground(Void... params) {
            if (mCar != null) {
                return WebServices.getInventoryItem(APP.getPreferredStoreId(), mCar.getVin());
            }
            return WebServices.getSpecialOfferInventoryItem(mSpecialOfferId);
        }

        @Override
        protected void onPostExecute(InventoryItemResponse response) {
            if (getActivity() == null) {
                return;
            }
            if (response.isSuccessful() && response.getVehicle() != null) {
                // When the loaded vehicle has no condition, it takes the condition of the car
                // passed in. A fragment built from an offer id has no car to copy from.
                if (mCar != null && response.getVehicle().getCondition() == null) {
                    response.getVehicle().setCondition(mCar.getCondition());
                }
                mCar = response.getVehicle();
            } else {
                showToast(response.getErrorMessage());
            }

            // On failure, a car passed in through the arguments is still shown with its summary
            // data. With no car at all, only the spinner is hidden and the content stays hidden.
            if (mCar != null) {
                showCar();
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the store's appointment provider and starts the test drive appointment at its
     * contact info step, or opens the provider's web page when it books on its website.
     */
    private class TestDriveTask extends BaseAsyncTask<Void, Void, AppointmentProviderResponse> {

        @Override
        protected void onPreExecute() {
            ProgressDialog.show(getActivity(), R.string.common_loading);
        }

        @Override
        protected AppointmentProviderResponse doInBackground(Void... params) {
            return WebServices.getAppointmentProvider(APP.getPreferredStoreId());
        }

        @Override
        protected void onPostExecute(AppointmentProviderResponse response) {
            if (getActivity() == null) {
                return;
            }
            ProgressDialog.dismiss(getActivity());

            if (response.isSuccessful() && response.getAppointmentProvider() != null) {
                // An external provider books on its own website, so its URL is opened and no
                // appointment is built.
                if (response.getAppointmentProvider().isExternal()) {
                    IntentHelper.launchUrlIntent(getActivity(), response.getAppointmentProvider().getExternalProviderUrl());
                    return;
                }
                // The appointment carries only the car. The provider and the preferred store's
                // details travel as separate extras.
                Appointment appointment = new Appointment();
                appointment.setCar(mCar);

                Intent intent = new Intent(getActivity(), AppointmentContactInfoActivity.class);
                // Sets the isTestDrive extra to true on the intent for the contact info activity.
                intent.putExtra("isTestDrive", true);
                intent.putExtra("appointment", appointment);
                intent.putExtra("appointmentProvider", response.getAppointmentProvider());
                intent.putExtra("storeDetails", APP.getPreferredStore());
                startActivity(intent);
            } else {
                showToast(response.getErrorMessage());
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Showroom - Details";
    }
}
