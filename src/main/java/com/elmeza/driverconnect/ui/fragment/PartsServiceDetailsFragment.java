/*
 * Shows one parts-and-service message as a remotely loaded image, with a share action and a
 * click-through link, above the preferred store's service department details. The department
 * hours, phone and call button are built once in onCreateView. The image loads later, when a host
 * calls show, which sets mMessage and starts Universal Image Loader; show must come after the view
 * exists because loading uses the view fields. The loader callbacks toggle the progress bar,
 * content and placeholder and record success in mImageLoadedSuccessfully, which
 * onPrepareOptionsMenu reads after invalidateOptionsMenu.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Department;
import com.elmeza.driverconnect.domainobjects.legacy.BusinessHours;
import com.elmeza.driverconnect.domainobjects.legacy.PartsServiceMessage;
import com.elmeza.driverconnect.ui.SimpleImageLoadingListener;
import com.elmeza.driverconnect.utils.FormatHelper;
import com.elmeza.driverconnect.utils.IntentHelper;
import com.elmeza.driverconnect.views.HeaderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PartsServiceDetailsFragment extends BaseFragment {

	private ProgressBar mProgressBar;
	private LinearLayout mContentContainer;
	private ImageView mImage;
	private ImageView mPlaceHolderImage;
	private PartsServiceMessage mMessage;
	/**
	 * Set false when a load starts and true only when one completes; it decides whether the share
	 * item is visible.
	 */
	private boolean mImageLoadedSuccessfully;

	public static PartsServiceDetailsFragment newInstance() {
		PartsServiceDetailsFragment frag = new PartsServiceDetailsFragment();
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.parts_service_details_fragment,
				container, false);
		mContentContainer = (LinearLayout) view
				.findViewById(R.id.content_container);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		mImage = (ImageView) view.findViewById(R.id.image);
		mPlaceHolderImage = (ImageView) view.findViewById(R.id.placeholder_image);

		mProgressBar.setVisibility(View.GONE);
		
		// The store logo is optional; without one the layout's own image stays.
		if (APP.getStoreLogo() != null) {
			((ImageView) view.findViewById(R.id.store_logo)).setImageBitmap(APP
					.getStoreLogo());
		}

		// Tapping the image opens the message's click-through URL, but only when a message is
		// shown and that URL is non-empty.
		mImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mMessage != null && !TextUtils.isEmpty(mMessage.getClickThruUrl())) {
					IntentHelper.launchUrlIntent(getActivity(),
							mMessage.getClickThruUrl());
				}
			}
		});

		// Assumes a preferred store is set; a null department adds no section.
		showServiceDeptInfo(APP.getPreferredStore().getServiceDepartment());

		setHasOptionsMenu(true);

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.common_share, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Only show the share option if an image is loaded
		menu.findItem(R.id.menu_share).setVisible(mImageLoadedSuccessfully);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;

		switch (item.getItemId()) {
		case R.id.menu_share:
			// The share item is visible only after a successful load, and a load needs show to
			// have set mMessage, so the title is available here.
			IntentHelper.shareImage(mImage, mMessage.getTitle(),
					getString(R.string.parts_service_share_intent_file_name));
			consumed = true;
			break;

		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}

		return consumed;
	}

	/**
	 * May be called again with another message; each call restarts loading into the same image
	 * view.
	 */
	public void show(@NonNull PartsServiceMessage message) {

		mMessage = message;
		loadImage();
	}

	private void loadImage() {
		ImageLoadingListener imageLoadListener = new SimpleImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				mProgressBar.setVisibility(View.VISIBLE);
				mContentContainer.setVisibility(View.INVISIBLE);
				mPlaceHolderImage.setVisibility(View.GONE);
				mImageLoadedSuccessfully = false;
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				mProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

				// On failure the content is shown again without a new image and the success flag
				// stays false, so share stays hidden.
				super.onLoadingFailed(imageUri, view, failReason);

				showToast(R.string.error_displaying_image);
				mProgressBar.setVisibility(View.GONE);
				mContentContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				mProgressBar.setVisibility(View.GONE);
				mContentContainer.setVisibility(View.VISIBLE);
				mImageLoadedSuccessfully = true;
				// Ensure the activity has not been destroyed; if so do nothing
				if (getActivity() != null) {
					getActivity().invalidateOptionsMenu();
				}
			}
		};
		ImageLoader.getInstance().displayImage(mMessage.getImageUrl(), mImage,
				imageLoadListener);
	}

	/**
	 * Inflates one section for the department: a header with its name, one row per business-hours
	 * entry whose days are non-empty, then the phone number and call button, both hidden when the
	 * number is empty.
	 */
	private void showServiceDeptInfo(Department department) {
		if (department != null) {
			View itemView = getActivity().getLayoutInflater().inflate(
					R.layout.store_department_info_item, mContentContainer,
					false);

			HeaderView header = (HeaderView) itemView.findViewById(R.id.header);
			header.setText(department.getName());

			ViewGroup serviceDaysContainer = (ViewGroup) itemView
					.findViewById(R.id.service_days_container);
			for (BusinessHours b : department.getBusinessHours()) {
				if (!TextUtils.isEmpty(b.getDays())) {
					serviceDaysContainer.addView(createServiceDayItem(b,
							serviceDaysContainer));
				}
			}

			if (!TextUtils.isEmpty(department.getPhone())) {
				TextView phoneNumber = (TextView) itemView
						.findViewById(R.id.phone_number);
				phoneNumber.setText(FormatHelper.formatPhoneNumber(department
						.getPhone()));
			} else {
				itemView.findViewById(R.id.phone_number).setVisibility(
						View.GONE);
			}

			Button btnCall = (Button) itemView.findViewById(R.id.btn_call);
			setupCallButton(btnCall, department.getPhone());

			mContentContainer.addView(itemView);
		}
	}

	/**
	 * Inflated against the container for its layout params but not attached; the caller adds the
	 * returned row.
	 */
	private View createServiceDayItem(BusinessHours hours, ViewGroup container) {
		View itemView = getActivity().getLayoutInflater().inflate(
				R.layout.service_day_item, container, false);

		TextView daysTextView = (TextView) itemView.findViewById(R.id.days);
		daysTextView.setText(hours.getDays());
		TextView timesTextView = (TextView) itemView.findViewById(R.id.times);
		timesTextView.setText(hours.getTimes());

		return itemView;
	}

	private void setupCallButton(Button callButton, final String phoneNumber) {
		if (!TextUtils.isEmpty(phoneNumber)) {
			callButton.setVisibility(View.VISIBLE);
		} else {
			callButton.setVisibility(View.GONE);
		}

		// The listener is attached even when the button is hidden; a gone button cannot be tapped,
		// so the dialer opens only for a non-empty number.
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentHelper.launchDialerIntent(getActivity(), phoneNumber);
			}
		});
	}

	@Override
	public String getScreenName() {
		return "Parts and Service Details";
	}
}
