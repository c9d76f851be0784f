/*
 * Shows one special offer after the host calls show(), which fills the title, expiry and image,
 * shows the pass button only for wallet-enabled offers and starts a background fetch of the
 * offer's stock. That fetch sets mCarCount, which decides whether the view-cars button appears
 * and, on a tap, which screen opens. The image opens the offer's click-through link, and the pass
 * button fetches a download link behind a progress dialog.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.SpecialOffer;
import com.elmeza.driverconnect.network.InventoryListResponse;
import com.elmeza.driverconnect.network.PkPassResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.activity.ShowroomCarInventoryActivity;
import com.elmeza.driverconnect.ui.activity.ShowroomDetailsActivity;
import com.elmeza.driverconnect.utils.IntentHelper;
import com.elmeza.driverconnect.views.ProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One special offer: its image, the cars in stock for it and its digital pass. Declared in the
 * layout of SpecialOfferDetailsActivity.
 */
public class SpecialOfferDetailsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set by show(); onClick and both background tasks read its id and links, so they rely on
     * show() having run first.
     */
    private SpecialOffer mOffer;
    /**
     * Car count from the last inventory fetch, 0 on failure; for example 1 opens
     * ShowroomDetailsActivity and 3 opens ShowroomCarInventoryActivity.
     */
    private int mCarCount;

    private TextView mTitle;
    private TextView mExpiryDate;
    private ImageView mImage;
    private Button mBtnViewCars;
    private Button mBtnDigitalPass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.special_offer_details_fragment, container, false);

        mTitle = (TextView) view.findViewById(R.id.title);
        mExpiryDate = (TextView) view.findViewById(R.id.expiry_date);
        mImage = (ImageView) view.findViewById(R.id.image);
        mBtnViewCars = (Button) view.findViewById(R.id.btn_view_cars);
        mBtnDigitalPass = (Button) view.findViewById(R.id.btn_digital_pass);

        // This fragment is the one listener for all three views, and onClick tells them apart by
        // reference.
        mImage.setOnClickListener(this);
        mBtnViewCars.setOnClickListener(this);
        mBtnDigitalPass.setOnClickListener(this);

        return view;
    }

    /**
     * Must run after onCreateView, because it writes to the views found there.
     */
    public void show(@NonNull SpecialOffer offer) {
        mOffer = offer;

        mTitle.setText(offer.getTitle());
        // With no expiry date the text view is left as it was.
        if (!TextUtils.isEmpty(offer.getExpiryDate())) {
            mExpiryDate.setText(getString(R.string.offer_expires, offer.getExpiryDate()));
        }
        ImageLoader.getInstance().displayImage(offer.getImageUrl(), mImage);
        mBtnDigitalPass.setVisibility(offer.isDigitalWalletEnabled() ? View.VISIBLE : View.GONE);
        // Stays hidden until the inventory fetch reports at least one car.
        mBtnViewCars.setVisibility(View.GONE);

        // Each call starts a new fetch, whose result arrives in LoadOfferCarsTask.onPostExecute.
        new LoadOfferCarsTask().execute(true);
    }

    @Override
    public void onClick(View v) {
        if (v == mImage) {
            // With an empty link a tap on the image does nothing.
            if (!TextUtils.isEmpty(mOffer.getClickThruUrl())) {
                IntentHelper.launchUrlIntent(getActivity(), mOffer.getClickThruUrl());
            }
        } else if (v == mBtnViewCars) {
            // A single car opens its details; several open the offer's inventory list
            Intent intent = new Intent(getActivity(), mCarCount == 1
                    ? ShowroomDetailsActivity.class : ShowroomCarInventoryActivity.class);
            // Both target activities get the id as a string under "specialOfferId".
            intent.putExtra("specialOfferId", String.valueOf(mOffer.getId()));
            startActivity(intent);
        } else if (v == mBtnDigitalPass) {
            // Each tap starts a new request for the pass.
            new GetDigitalPassTask().execute(true);
        }
    }

    private class LoadOfferCarsTask extends BaseAsyncTask<Void, Void, InventoryListResponse> {

        @Override
        protected InventoryListResponse doInBackground(Void... params) {
            return WebServices.getSpecialOfferInventoryList(String.valueOf(mOffer.getId()));
        }

        @Override
        protected void onPostExecute(InventoryListResponse response) {
            // Skips the update once the fragment is no longer attached to an activity.
            if (getActivity() == null) {
                return;
            }
            // A failed response or a null list counts as zero; for example a successful response
            // with 2 cars gives 2 and shows the button, and a failed one gives 0 and keeps it
            // hidden.
            mCarCount = response.isSuccessful() && response.getCars() != null ? response.getCars().size() : 0;
            mBtnViewCars.setVisibility(mCarCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private class GetDigitalPassTask extends BaseAsyncTask<Void, Void, PkPassResponse> {

        @Override
        protected void onPreExecute() {
            ProgressDialog.show(getActivity(), R.string.offer_digital_pass_loading);
        }

        @Override
        protected PkPassResponse doInBackground(Void... params) {
            return WebServices.getDigitalPass(String.valueOf(mOffer.getId()));
        }

        @Override
        protected void onPostExecute(PkPassResponse response) {
            if (getActivity() == null) {
                return;
            }
            ProgressDialog.dismiss(getActivity());

            // A successful response with an empty link counts as a failure and shows the
            // response's error message.
            if (response.isSuccessful() && !TextUtils.isEmpty(response.getDownloadUrl())) {
                IntentHelper.launchUrlIntent(getActivity(), response.getDownloadUrl());
            } else {
                showToast(response.getErrorMessage());
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Special Offers - Details";
    }
}
