/*
 * Loads the account's vehicles in the background and pages through them, one MyCarsPageFragment
 * per car; an empty view with an add button replaces the pager when there are none. The options
 * menu acts on the page the pager last made primary, tracked in mCurrentPage. From it the user can
 * open service history, choose a custom car photo saved as a JPEG file per account and car, or
 * delete that file. A push read in onCreate sets the car the pager opens on, can pass an invoice
 * id to that car's page, and can open its service history once its details load; the push target
 * is used once and then cleared. Returning from service history reloads the cars.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.network.JsonListResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.receivers.PushNotificationType;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.activity.CarRegistrationActivity;
import com.elmeza.driverconnect.utils.ImageUtils;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.selbetia.toolkit.ui.iM3ImageChooser;
import com.selbetia.toolkit.utils.iM3FileHelper;
import com.selbetia.toolkit.utils.iM3Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Pager of the account's vehicles, one {@link MyCarsPageFragment} per vehicle.
 */
public class MyCarsFragment extends BaseFragment {

    private static final String TAG = "MyCarsFragment";

    /**
     * The request code that onActivityResult answers by reloading the cars.
     */
    static final int REQUEST_CODE_SERVICE_HISTORY = 105;
    private static final int REQUEST_CODE_CAR_IMAGE = 104;

    private static final int MENU_ADD_CAR = Menu.FIRST;
    private static final int MENU_SERVICE_HISTORY = Menu.FIRST + 1;
    private static final int MENU_SET_PHOTO = Menu.FIRST + 2;
    private static final int MENU_DELETE_PHOTO = Menu.FIRST + 3;

    private ViewPager mViewPager;
    private View mProgressBar;
    private View mEmptyView;
    private List<UserVehicle> mCars;
    private MyCarsPageFragment mCurrentPage;
    private iM3ImageChooser mImageChooser = new iM3ImageChooser().setOptions(true, true);

    // Push notification target: the car to show, an invoice to open on it, or its service history
    private String mPushCarId;
    private String mPushInvoiceId;
    private boolean mShowPushServiceHistory;

    public static MyCarsFragment newInstance() {
        return new MyCarsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Push extras are read here and removed from the intent, so a later recreation of the
        // fragment does not apply the same push again.
        readPushExtras(getActivity().getIntent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_cars_fragment, container, false);

        mViewPager = (ViewPager) view.findViewById(R.id.my_cars_pager);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mEmptyView = view.findViewById(R.id.empty_view);
        view.findViewById(R.id.btn_add_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCar();
            }
        });

        new LoadCarsTask().execute(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(APP.getModuleTitle(SubModule.MY_CARS));
    }

    /**
     * Reads the target of a My Cars push notification: {@code itemIdentifier} is the car id, or
     * "carId|invoiceId" for an invoice.
     */
    private void readPushExtras(Intent intent) {
        // The identifier is read as any object and turned into a string, so both numeric and text
        // extras work.
        Object itemIdentifier = intent.getExtras() != null ? intent.getExtras().get("itemIdentifier") : null;

        if (itemIdentifier != null) {
            // Splits on a literal bar: "12|34" gives car 12 and invoice 34, while "12" gives car
            // 12 and no invoice.
            String[] parts = itemIdentifier.toString().split("\\|");
            mPushCarId = parts[0];
            mPushInvoiceId = parts.length > 1 ? parts[1] : null;
            // The type is compared with the enum's ordinal, so it must be sent as an int; a
            // missing type gives -1, which matches no ordinal.
            mShowPushServiceHistory = intent.getIntExtra("pushNotificationType", -1) == PushNotificationType.SERVICE_HISTORY.ordinal();

            intent.removeExtra("itemIdentifier");
            intent.removeExtra("pushNotificationType");
        }
    }

    private void showCars(List<UserVehicle> cars) {
        mCars = cars;
        mProgressBar.setVisibility(View.GONE);

        if (MiscUtils.isEmpty(cars)) {
            mEmptyView.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            // The push car's index takes precedence; otherwise the position read before setAdapter
            // is restored, so a reload stays on the same index.
            int pushCarIndex = findCar(mPushCarId);
            int currentItem = mViewPager.getCurrentItem();
            mViewPager.setAdapter(new CarsPagerAdapter());
            mViewPager.setCurrentItem(pushCarIndex >= 0 ? pushCarIndex : currentItem, false);
        }

        // The menu depends on whether there is a current page, so it is rebuilt after every load.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Linear search by id over mCars; it returns -1 for a null id or for a car that is not in the
     * list.
     */
    private int findCar(String carId) {
        if (carId != null) {
            for (int i = 0; i < mCars.size(); i++) {
                if (carId.equals(mCars.get(i).getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void goToPrevPage() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
    }

    public void goToNextPage() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    }

    private void addCar() {
        startActivity(new Intent(getActivity(), CarRegistrationActivity.class));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(Menu.NONE, MENU_ADD_CAR, Menu.NONE, R.string.label_add_vehicle);
        menu.add(Menu.NONE, MENU_SERVICE_HISTORY, Menu.NONE, R.string.service_history_title);
        menu.add(Menu.NONE, MENU_SET_PHOTO, Menu.NONE, R.string.my_cars_set_photo);
        menu.add(Menu.NONE, MENU_DELETE_PHOTO, Menu.NONE, R.string.my_cars_delete_photo);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // mCurrentPage is null until the pager makes a page primary, and the page-dependent items
        // are hidden until then.
        boolean hasPage = mCurrentPage != null;
        menu.findItem(MENU_SERVICE_HISTORY).setVisible(hasPage);
        menu.findItem(MENU_SET_PHOTO).setVisible(hasPage);
        // The && keeps isCustomImageSet from being called when there is no page, so Delete appears
        // only for a page showing a custom photo.
        menu.findItem(MENU_DELETE_PHOTO).setVisible(hasPage && mCurrentPage.isCustomImageSet());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ADD_CAR:
                addCar();
                return true;
            case MENU_SERVICE_HISTORY:
                mCurrentPage.goToVehicleServiceActivity();
                return true;
            case MENU_SET_PHOTO:
                // The chooser is sized to the current page's car image before its dialog opens;
                // its result returns under REQUEST_CODE_CAR_IMAGE.
                mImageChooser.setTargetDimensions(mCurrentPage.getCarImageWidth(), mCurrentPage.getCarImageHeight())
                        .showDialog(this, REQUEST_CODE_CAR_IMAGE);
                return true;
            case MENU_DELETE_PHOTO:
                deleteCarImage();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete && mCurrentPage != null) {
            deleteCarImage();
            return true;
        }
        return super.onContextItemSelected(item);
    }

    private File getCarImageFile(UserVehicle car) {
        // The path depends on the account id and the car id, so each account keeps its own photo
        // for each car.
        return new File(ImageUtils.getCarImageFilePath(APP, APP.getAccountId(), car.getId()));
    }

    private void deleteCarImage() {
        // Both the saved file and the page's displayed image are cleared, since they are kept
        // separately.
        iM3FileHelper.deleteFile(getCarImageFile(mCurrentPage.getCar()));
        mCurrentPage.clearCustomCarImage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SERVICE_HISTORY) {
            // Service records may have changed the car's details
            new LoadCarsTask().execute(true);

        } else if (requestCode == REQUEST_CODE_CAR_IMAGE && resultCode == Activity.RESULT_OK) {
            // The page is captured now because the bitmap arrives later through a callback; by
            // then mCurrentPage may point at another car, and the photo must go to the car it was
            // chosen for.
            final MyCarsPageFragment page = mCurrentPage;
            mImageChooser.processActivityResult(getActivity(), data, new iM3ImageChooser.ImageLoadedCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    // A null bitmap or a detached fragment drops the result.
                    if (bitmap != null && getActivity() != null) {
                        File file = getCarImageFile(page.getCar());
                        try {
                            // Saved as a JPEG at quality 90; if this throws FileNotFoundException,
                            // the error is only logged, and the page still shows the bitmap.
                            iM3FileHelper.saveBitmap(bitmap, file.getParentFile(), file.getName(), Bitmap.CompressFormat.JPEG, 90);
                        } catch (FileNotFoundException e) {
                            iM3Logger.e(TAG, e);
                        }
                        page.setCustomCarImage(bitmap);
                    }
                }
            });
        }
    }

    @Override
    public String getScreenName() {
        return "My Cars";
    }

    private class CarsPagerAdapter extends FragmentStatePagerAdapter {

        public CarsPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            UserVehicle car = mCars.get(position);
            // findCar runs again for each page, so only the page at the push car's index receives
            // the invoice id and the service-history listener.
            boolean isPushCar = position == findCar(mPushCarId);
            final MyCarsPageFragment page = MyCarsPageFragment.newInstance(car, mCars.size(), isPushCar ? mPushInvoiceId : null);

            // The first page hides its left arrow and the last page its right; with a single car,
            // both arrows are hidden.
            if (position == 0) {
                page.hideLeftArrow();
            }
            if (position == mCars.size() - 1) {
                page.hideRightArrow();
            }

            if (isPushCar) {
                if (mShowPushServiceHistory) {
                    page.setOnVehicleDetailsLoadedListener(new MyCarsPageFragment.OnVehicleDetailsLoadedListener() {
                        @Override
                        public void onVehicleDetailsLoaded(UserVehicle car) {
                            page.goToVehicleServiceActivity();
                        }
                    });
                }
                // The push target is cleared as soon as its page is built, so pages that
                // FragmentStatePagerAdapter rebuilds later, or that a reload creates, open
                // normally.
                mPushCarId = null;
                mPushInvoiceId = null;
                mShowPushServiceHistory = false;
            }

            return page;
        }

        @Override
        public int getCount() {
            return mCars.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // setPrimaryItem is called repeatedly; the identity check limits menu rebuilds to
            // actual page changes.
            if (mCurrentPage != object) {
                mCurrentPage = (MyCarsPageFragment) object;
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    private class LoadCarsTask extends BaseAsyncTask<Void, Void, JsonListResponse<UserVehicle>> {

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JsonListResponse<UserVehicle> doInBackground(Void... params) {
            return WebServices.getUserVehicles();
        }

        @Override
        protected void onPostExecute(JsonListResponse<UserVehicle> response) {
            if (getActivity() == null) {
                return;
            }

            // A failed load is logged and shown as a toast, but showCars still runs with the
            // response's list, so the progress bar is hidden in both cases.
            if (!response.isSuccessful()) {
                iM3Logger.w(TAG, "Loading the vehicles failed: " + response.getErrorMessage());
                showToast(response.getErrorMessage());
            }
            showCars(response.getList());
        }
    }
}
