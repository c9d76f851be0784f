/*
 * Shows one account vehicle as a page: its name, a service-status badge with action buttons, a
 * details table and an optional photo saved on the device. newInstance packs the vehicle, the
 * account's car count and an optional pushed invoice id into the arguments. onCreate reads the
 * vehicle, and onCreateView wires the views and starts two background tasks. LoadCarDetailsTask
 * fetches details, recalls and service plans off the main thread and replaces mCar, then refreshes
 * the status UI, notifies the listener, builds the table and opens any pushed invoice.
 * LoadCarImageTask swaps in the saved photo when its file exists.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Link;
import com.elmeza.driverconnect.domainobjects.ServiceStatus;
import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.domainobjects.legacy.Recall;
import com.elmeza.driverconnect.domainobjects.legacy.ServicePlanSummary;
import com.elmeza.driverconnect.network.RecallsResponse;
import com.elmeza.driverconnect.network.RequestMethod;
import com.elmeza.driverconnect.network.ServicePlanSummaryResponse;
import com.elmeza.driverconnect.network.UserVehicleDetailsResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.activity.InvoiceActivity;
import com.elmeza.driverconnect.ui.activity.PrepaidMaintenanceActivity;
import com.elmeza.driverconnect.ui.activity.RecallsActivity;
import com.elmeza.driverconnect.ui.activity.VehicleServiceActivity;
import com.elmeza.driverconnect.utils.ImageUtils;
import com.elmeza.driverconnect.utils.IntentHelper;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.elmeza.driverconnect.views.CarServiceBadge;
import com.selbetia.toolkit.utils.iM3FileHelper;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class MyCarsPageFragment extends BaseFragment implements View.OnClickListener
{
	private static final String ACCOUNT_CAR_KEY = "accountCar";
	private static final String NUM_ACCOUNT_CARS_KEY = "numAccountCars";
	/**
	 * This key is present only when newInstance got a non-null invoice id, and it is removed once
	 * the invoice is opened.
	 */
	private static final String PUSH_INVOICE_ID_KEY = "pushInvoiceId";

	/**
	 * Starts as the vehicle from the arguments and is replaced on the background thread when the
	 * details request succeeds; later reads see whichever object is current.
	 */
	private UserVehicle mCar;
	private View mView;
	private LinearLayout mDetailsTable;
	private ProgressBar mProgressBar;
	private ImageView mCarImage;
	private Button mBtnViewInvoice, mBtnCallAdvisor, mBtnCallShuttle;
	/**
	 * The hide flags are read only by initArrowButtons during onCreateView, so they must be set
	 * before the view is created. mAreDetailsLoaded turns true only after a successful details
	 * fetch.
	 */
	private boolean mIsCustomImageSet, mHideLeftArrowBtn, mHideRightArrowBtn, mAreDetailsLoaded;
	/**
	 * Assigned on the background thread, and only when the recalls request succeeds, so it stays
	 * null otherwise.
	 */
	private List<Recall> mRecalls;
	private List<ServicePlanSummary> mServicePlans;
	private OnVehicleDetailsLoadedListener mOnVehicleDetailsLoadedListener;

	public interface OnVehicleDetailsLoadedListener
	{
		void onVehicleDetailsLoaded(UserVehicle car);
	}

	public static MyCarsPageFragment newInstance(UserVehicle car, int numAccountCars, String invoiceId)
	{
		final MyCarsPageFragment fragment = new MyCarsPageFragment();
		final Bundle args = new Bundle();
		args.putParcelable(ACCOUNT_CAR_KEY, car);
		args.putInt(NUM_ACCOUNT_CARS_KEY, numAccountCars);

		// Leaving the key out entirely makes the containsKey check in
		// LoadCarDetailsTask.onPostExecute false, so no invoice is opened.
		if (invoiceId != null)
			args.putString(PUSH_INVOICE_ID_KEY, invoiceId);

		fragment.setArguments(args);

		return fragment;
	}

	public static MyCarsPageFragment newInstance(UserVehicle car, int numAccountCars)
	{
		return newInstance(car, numAccountCars, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// onCreateView uses this argument copy for the name and status badge until the details
		// task replaces it.
		mCar = getArguments().getParcelable(ACCOUNT_CAR_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.my_cars_page_fragment, container, false);

		mProgressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
		mDetailsTable = (LinearLayout) mView.findViewById(R.id.car_details_table);
		mCarImage = (ImageView) mView.findViewById(R.id.car_image);
		mBtnViewInvoice = (Button) mView.findViewById(R.id.btn_view_invoice);
		mBtnCallAdvisor = (Button) mView.findViewById(R.id.btn_call_advisor);
		mBtnCallShuttle = (Button) mView.findViewById(R.id.btn_call_shuttle);
		mBtnViewInvoice.setOnClickListener(this);
		mBtnCallAdvisor.setOnClickListener(this);
		mBtnCallShuttle.setOnClickListener(this);

		// Long-pressing the image container opens the menu inflated in onCreateContextMenu.
		registerForContextMenu(mView.findViewById(R.id.image_container));

		final TextView carName = (TextView) mView.findViewById(R.id.car_name);
		carName.setText(mCar.getName());

		// Both calls need the button fields found above; refreshServiceStatusUi runs again after
		// details load with the refreshed vehicle.
		initArrowButtons();
		refreshServiceStatusUi();

		// The table is filled only when this task finishes, so it stays empty while the progress
		// bar shows.
		new LoadCarDetailsTask().execute(true);
		new LoadCarImageTask().execute(true);

		return mView;
	}

	@Override
	public void onClick(View v)
	{
		if (v == mBtnViewInvoice) {
			List<Link> invoiceLinks = mCar.getInvoiceLinks();

			// With two or more invoice links the user picks one in a dialog; with zero or one
			// links InvoiceActivity opens directly with the vehicle.
			if (!MiscUtils.isEmpty(invoiceLinks) && invoiceLinks.size() > 1) {
				showSelectInvoiceDialog(invoiceLinks);

			} else {
				final Intent intent = new Intent(getActivity(), InvoiceActivity.class);
				intent.putExtra("vehicle", mCar);
				startActivity(intent);
			}

		} else if (v == mBtnCallAdvisor) {
			// These buttons are made visible by refreshServiceStatusUi only when the store and the
			// matching phone number are present.
			IntentHelper.launchDialerIntent(getActivity(), mCar.getStore().getAdvisorPhone());

		} else if (v == mBtnCallShuttle) {
			IntentHelper.launchDialerIntent(getActivity(), mCar.getStore().getShuttlePhone());
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.common_context_delete, menu);
	}

	public UserVehicle getCar()
	{
		return mCar;
	}

	public boolean isCustomImageSet()
	{
		return mIsCustomImageSet;
	}

	public void setCustomImageSet(boolean isCustomImageSet)
	{
		mIsCustomImageSet = isCustomImageSet;
	}

	/**
	 * Keeps the arrow that goes to the previous vehicle hidden.
	 */
	public void hideLeftArrow()
	{
		mHideLeftArrowBtn = true;
	}

	/**
	 * Keeps the arrow that goes to the next vehicle hidden.
	 */
	public void hideRightArrow()
	{
		mHideRightArrowBtn = true;
	}

	/**
	 * Does nothing until the details task has succeeded. The parent fragment starts the activity,
	 * so the result comes back to its onActivityResult under REQUEST_CODE_SERVICE_HISTORY.
	 */
	public void goToVehicleServiceActivity()
	{
		if (mCar != null && mAreDetailsLoaded) {
			final Intent intent = new Intent(getActivity(), VehicleServiceActivity.class);
			intent.putExtra("car", mCar);
			getParentFragment().startActivityForResult(intent, MyCarsFragment.REQUEST_CODE_SERVICE_HISTORY);
		}
	}

	private void initArrowButtons()
	{
		final ImageButton btnLeftArrow = (ImageButton) mView.findViewById(R.id.left_arrow);
		final ImageButton btnRightArrow = (ImageButton) mView.findViewById(R.id.right_arrow);

		// One listener serves both arrows and tells them apart by comparing the clicked view, then
		// asks the parent MyCarsFragment to page.
		final OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if (v == btnLeftArrow)
					((MyCarsFragment) getParentFragment()).goToPrevPage();

				else if (v == btnRightArrow)
					((MyCarsFragment) getParentFragment()).goToNextPage();
			}
		};

		// Arrows appear only when the account has more than one car; with a count of 1 both keep
		// their layout visibility and get no listener.
		if (getArguments().getInt(NUM_ACCOUNT_CARS_KEY) > 1) {
			if (!mHideLeftArrowBtn) {
				btnLeftArrow.setVisibility(View.VISIBLE);
				btnLeftArrow.setOnClickListener(clickListener);
			}

			if (!mHideRightArrowBtn) {
				btnRightArrow.setVisibility(View.VISIBLE);
				btnRightArrow.setOnClickListener(clickListener);
			}
		}
	}

	/**
	 * A null status leaves the badge and buttons untouched. For READY, buttons are only ever
	 * turned visible here, each guarded by its data. Any other status hides all three.
	 */
	private void refreshServiceStatusUi()
	{
		final ServiceStatus serviceStatus = mCar.getServiceStatus();

		if (serviceStatus != null) {
			final CarServiceBadge serviceStatusBadge = (CarServiceBadge) mView.findViewById(R.id.service_status_badge);
			serviceStatusBadge.setServiceStatus(serviceStatus);

			if (serviceStatus == ServiceStatus.READY) {
				if (mCar.getInvoiceLink() != null)
					mBtnViewInvoice.setVisibility(View.VISIBLE);

				Store store = mCar.getStore();
				if (store != null && !TextUtils.isEmpty(store.getAdvisorPhone()))
					mBtnCallAdvisor.setVisibility(View.VISIBLE);

				if (store != null && !TextUtils.isEmpty(store.getShuttlePhone()))
					mBtnCallShuttle.setVisibility(View.VISIBLE);

			} else {
				mBtnViewInvoice.setVisibility(View.GONE);
				mBtnCallAdvisor.setVisibility(View.GONE);
				mBtnCallShuttle.setVisibility(View.GONE);
			}
		}
	}

	private void showSelectInvoiceDialog(List<Link> invoiceLinks)
	{
		// The dialog lives in the child fragment manager, so it is tied to this page.
		SelectInvoiceDialog dialog = SelectInvoiceDialog.newInstance((ArrayList) invoiceLinks, mCar);
		dialog.show(getChildFragmentManager(), SelectInvoiceDialog.TAG);
	}

	public void setCustomCarImage(Bitmap bitmap)
	{
		mCarImage.setImageBitmap(bitmap);
		setCustomImageSet(true);
		// Rebuilding the options menu lets it reflect the changed custom-image flag.
		getActivity().invalidateOptionsMenu();
	}

	public void clearCustomCarImage()
	{
		mCarImage.setImageResource(R.drawable.large_placeholder_car);
		setCustomImageSet(false);
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * These sizes are zero until the image view has been laid out.
	 */
	public int getCarImageHeight()
	{
		return mCarImage.getHeight();
	}

	public int getCarImageWidth()
	{
		return mCarImage.getWidth();
	}

	/**
	 * Rows are appended in a fixed order: model, VIN, recalls, mileage, syncing, last service,
	 * next service, prepaid plans. Called from the details task even when the fetch failed, so it
	 * then uses the argument vehicle and whatever recalls and plans did load.
	 */
	private void createDetailsTable()
	{
		if (!TextUtils.isEmpty(mCar.getModel()))
			addDetailItem(R.drawable.ic_car_model, getString(R.string.common_model_label), mCar.getModel());

		if (!TextUtils.isEmpty(mCar.getVin()))
			addDetailItem(R.drawable.ic_vin, getString(R.string.my_cars_vin), mCar.getVin());

		if (APP.displayRecalls())
			addRecallsSection();

		// A mileage of 0 or less shows the no-mileage text; 45210 is shown through the locale's
		// number format, for example "45,210".
		if (mCar.getSystemEstimatedMileage() > 0)
			addDetailItem(R.drawable.ic_mileage, getString(R.string.my_cars_est_mileage), NumberFormat.getInstance().format(mCar.getSystemEstimatedMileage()));
		else
			addDetailItem(R.drawable.ic_mileage, getString(R.string.my_cars_est_mileage), getString(R.string.my_cars_no_mileage));

		// The null value hides the value text, leaving only the title.
		if (mCar.isSyncRequired())
			addDetailItem(R.drawable.ic_syncing, getString(R.string.my_cars_syncing), null);

		addServiceItem(R.string.my_cars_last_service_label, mCar.getLastServiceVisitDate(), mCar.getLastServiceVisitMileage());
		addServiceItem(R.string.my_cars_next_service_label, mCar.getNextServiceVisitDate(), mCar.getNextServiceVisitMileage());

		addPrepaidMaintenanceSection();
	}

	/**
	 * With a non-empty date the value combines the date and the formatted mileage and uses the
	 * last-service icon. Without a date it shows the not-available text with the next-service
	 * icon, whichever label was passed.
	 */
	private void addServiceItem(@StringRes int labelResId, String date, int mileage)
	{
		if (!TextUtils.isEmpty(date))
			addDetailItem(R.drawable.ic_last_service, getString(labelResId), String.format(getString(R.string.my_cars_service_date_mileage), date, NumberFormat.getInstance().format(mileage)));
		else
			addDetailItem(R.drawable.ic_next_service, getString(labelResId), getString(R.string.my_cars_service_not_available));
	}

	private View addDetailItem(@DrawableRes int iconResId, String title, String value)
	{
		return addDetailItem(iconResId, title, value, null);
	}

	/**
	 * buildDetailRow always sets the caret image, but only this method makes it visible, and only
	 * for rows that get a click listener.
	 */
	private View addDetailItem(@DrawableRes int iconResId, String title, String value, OnClickListener clickListener)
	{
		final View view = buildDetailRow(iconResId, title, value, R.drawable.list_item_caret_right);

		if (clickListener != null) {
			view.setClickable(true);
			view.setOnClickListener(clickListener);
			view.findViewById(R.id.icon_right).setVisibility(View.VISIBLE);
		}

		mDetailsTable.addView(view);
		addTableDivider();

		return view;
	}

	/**
	 * Same as the listener variant, plus a visible badge with the count, so 3 shows "3".
	 */
	private View addDetailItem(@DrawableRes int iconResId, String title, String value, int badgeCount, OnClickListener clickListener)
	{
		final View view = buildDetailRow(iconResId, title, value, R.drawable.list_item_caret_right);

		if (clickListener != null) {
			view.setClickable(true);
			view.setOnClickListener(clickListener);
			view.findViewById(R.id.icon_right).setVisibility(View.VISIBLE);
		}

		TextView badge = (TextView) view.findViewById(R.id.badge);
		badge.setText(Integer.toString(badgeCount));
		badge.setVisibility(View.VISIBLE);

		mDetailsTable.addView(view);
		addTableDivider();

		return view;
	}

	@SuppressLint("InflateParams")
	private View buildDetailRow(@DrawableRes int leftIconResId, String title, String value, int rightIconResId)
	{
		// Inflating with a null parent skips the layout root's params; the annotation silences the
		// lint warning about it.
		final View view = getActivity().getLayoutInflater().inflate(R.layout.car_detail_list_item, null);

		// A non-positive id hides the icon view instead of setting an image.
		if (leftIconResId > 0) {
			final ImageView iconLeft = (ImageView) view.findViewById(R.id.icon_left);
			iconLeft.setImageResource(leftIconResId);

		} else {
			view.findViewById(R.id.icon).setVisibility(View.INVISIBLE);
		}

		if (title != null) {
			final TextView titleTextView = (TextView) view.findViewById(R.id.title);
			titleTextView.setText(title);

		} else {
			view.findViewById(R.id.title).setVisibility(View.GONE);
		}

		if (value != null) {
			final TextView valueTextView = (TextView) view.findViewById(R.id.value);
			valueTextView.setText(value);

		} else {
			view.findViewById(R.id.value).setVisibility(View.GONE);
		}

		final ImageView iconRight = (ImageView) view.findViewById(R.id.icon_right);
		iconRight.setImageResource(rightIconResId);

		return view;
	}

	private void addTableDivider()
	{
		// Passing the table as parent attaches the divider directly, so it lands right after the
		// row just added.
		getActivity().getLayoutInflater().inflate(R.layout.horizontal_gray_divider, mDetailsTable);
	}

	private void addRecallsSection()
	{
		final OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				final Intent intent = new Intent(getActivity(), RecallsActivity.class);

				intent.putExtra("carId", mCar.getId());
				// mRecalls may be null here if the recalls request failed.
				intent.putExtra("recallList", (ArrayList) mRecalls);
				startActivity(intent);
			}
		};

		// The row is clickable when either the vehicle's count is positive or the fetched list is
		// non-empty, but its value always shows getRecallsCount. The disclaimer row follows that
		// row's divider.
		if (mCar.getRecallsCount() > 0 || !MiscUtils.isEmpty(mRecalls)) {
			addDetailItem(R.drawable.ic_recalls, getString(R.string.my_cars_recalls), NumberFormat.getInstance().format(mCar.getRecallsCount()), clickListener);
			getActivity().getLayoutInflater().inflate(R.layout.recall_disclaimer_row, mDetailsTable);

		} else {
			addDetailItem(R.drawable.ic_recalls, getString(R.string.my_cars_recalls), getString(R.string.my_cars_no_recalls));
		}
	}

	private void addPrepaidMaintenanceSection()
	{
		// Without plans no prepaid rows are added.
		if (!MiscUtils.isEmpty(mServicePlans)) {
			for (ServicePlanSummary plan : mServicePlans) {
				// Each row gets its own listener holding its plan, so a click opens that plan's
				// id.
				final OnClickListener itemClickListener = new OnClickListener() {
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(getActivity(), PrepaidMaintenanceActivity.class);
						intent.putExtra("servicePlanId", plan.getId());
						intent.putExtra("carId", mCar.getAccountVehicleId());
						startActivity(intent);
					}
				};

				View rowView;
				// Only active plans with a non-zero available count get a badge; an inactive plan
				// with 2 services gets a plain clickable row, dimmed below.
				if (plan.getAvailableServicesCount() != 0 && plan.isActive())
					rowView = addDetailItem(R.drawable.ic_prepaid_maintenance_plan, getString(R.string.prepaid_maint_title), plan.getName(), plan.getAvailableServicesCount(), itemClickListener);
				else
					rowView = addDetailItem(R.drawable.ic_prepaid_maintenance_plan, getString(R.string.prepaid_maint_title), plan.getName(), itemClickListener);

				// Inactive plans stay clickable but have their icon background and both texts set
				// to the disabled colors.
				if (!plan.isActive()) {
					rowView.findViewById(R.id.icon_left).setBackgroundColor(getResources().getColor(R.color.icon_disabled));
					TextView tv = ((TextView) rowView.findViewById(R.id.title));
					tv.setTextColor(getResources().getColor(R.color.disabled_text));
					tv = ((TextView) rowView.findViewById(R.id.value));
					tv.setTextColor(getResources().getColor(R.color.disabled_text));
				}
			}
		}
	}

	private void launchInvoice(UserVehicle car, String invoiceId)
	{
		final Intent intent = new Intent(getActivity(), InvoiceActivity.class);
		intent.putExtra("vehicle", car);

		if (invoiceId != null)
			intent.putExtra("invoiceId", invoiceId);

		startActivity(intent);
	}

	/**
	 * If the details have already loaded the new listener fires at once with the current car, so a
	 * listener set late still gets it. Otherwise onPostExecute fires it. Only one listener is
	 * kept.
	 */
	public void setOnVehicleDetailsLoadedListener(OnVehicleDetailsLoadedListener onVehicleDetailsLoadedListener)
	{
		mOnVehicleDetailsLoadedListener = onVehicleDetailsLoadedListener;

		if (mAreDetailsLoaded)
			mOnVehicleDetailsLoadedListener.onVehicleDetailsLoaded(mCar);
	}

	@Override
	public String getScreenName()
	{
		return "My Cars - Vehicle Page";
	}

	private class LoadCarDetailsTask extends BaseAsyncTask<Void, Void, Void>
	{
		private UserVehicleDetailsResponse mCarDetailsResponse;
		private RecallsResponse mRecallsResponse;
		private ServicePlanSummaryResponse mServicePlanSummaryResponse;

		@Override
		protected void onPreExecute()
		{
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// Runs on the background thread; on success mCar and mAreDetailsLoaded change here,
			// before onPostExecute reads them.
			mCarDetailsResponse = UserVehicleDetailsResponse.create(WebServices.followLink(RequestMethod.GET, mCar.getDetailsLink()));

			if (mCarDetailsResponse.isSuccessful()) {
				mCar = mCarDetailsResponse.getUserVehicle();
				mAreDetailsLoaded = true;
			}

			// Runs whether or not the details succeeded, using the account vehicle id of whichever
			// mCar is current.
			loadAdditionalData();

			return null;
		}

		private void loadAdditionalData()
		{
			mRecallsResponse = WebServices.getRecalls(mCar.getAccountVehicleId());

			if (mRecallsResponse.isSuccessful())
				mRecalls = mRecallsResponse.getRecallsList();

			mServicePlanSummaryResponse = WebServices.getServicePlanSummary(mCar.getAccountVehicleId());
			// The plan list is taken from the response without checking whether the request
			// succeeded.
			mServicePlans = mServicePlanSummaryResponse.getList();
		}

		@Override
		protected void onPostExecute(Void response)
		{
			// A null activity means the fragment is no longer attached, so the whole UI update is
			// skipped.
			if (getActivity() != null) {
				if (mCarDetailsResponse.isSuccessful()) {
					refreshServiceStatusUi();

					if (mOnVehicleDetailsLoadedListener != null)
						mOnVehicleDetailsLoadedListener.onVehicleDetailsLoaded(mCar);

				} else {
					showToast(mCarDetailsResponse.getErrorMessage());
				}

				mProgressBar.setVisibility(View.GONE);
				// The table is built whether or not the details request succeeded.
				createDetailsTable();

				if (getArguments().containsKey(PUSH_INVOICE_ID_KEY)) {
					// Removing the key after launching means a later view recreation, which starts
					// a fresh task, won't open the same invoice again.
					launchInvoice(mCar, getArguments().getString(PUSH_INVOICE_ID_KEY));
					getArguments().remove(PUSH_INVOICE_ID_KEY);
				}
			}
		}
	}

	private class LoadCarImageTask extends BaseAsyncTask<Void, Void, Bitmap>
	{
		@Override
		protected Bitmap doInBackground(Void... params)
		{
			Bitmap bitmap = null;

			// The path depends on the account id and the car id. A missing file yields null and
			// keeps the layout's image.
			final String carImageFilePath = ImageUtils.getCarImageFilePath(APP, APP.getAccountId(), mCar.getId());
			final File carImageFile = new File(carImageFilePath);

			if (carImageFile.exists())
				bitmap = iM3FileHelper.loadBitmap(APP, carImageFilePath);

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap)
		{
			// The image and flag change only when attached and a bitmap was loaded; otherwise the
			// current image stays.
			if (getActivity() != null && bitmap != null) {
				mCarImage.setImageBitmap(bitmap);
				setCustomImageSet(true);
				getActivity().invalidateOptionsMenu();
			}
		}
	}
}
