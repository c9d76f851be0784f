/*
 * Displays one message: its title, delivery date and body, and an optional image that opens the
 * message's click-through link. The host calls show with a message it already has, and that
 * message is drawn at once. A background task then fetches the full message by id; on success it
 * replaces the stored message and redraws. A failed fetch keeps the first version on screen and
 * shows the error as a toast. show needs onCreateView to have run first, because populate writes
 * into the views found there.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Message;
import com.elmeza.driverconnect.network.MessageDetailsResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.utils.IntentHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One message of the message center. The message from the list is completed with its details
 * from the server. Declared in the layout of MessageDetailsActivity.
 */
public class MessageDetailsFragment extends BaseFragment {

    /**
     * The message currently drawn; it is replaced by the server's copy when the details load, so
     * later image clicks use that copy's link.
     */
    private Message mMessage;

    private ProgressBar mProgressBar;
    private TextView mTitle;
    private TextView mDate;
    private ImageView mImage;
    private TextView mBody;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_details_fragment, container, false);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mTitle = (TextView) view.findViewById(R.id.title);
        mDate = (TextView) view.findViewById(R.id.date);
        mImage = (ImageView) view.findViewById(R.id.image);
        mBody = (TextView) view.findViewById(R.id.body);

        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A message without a click-through URL leaves the image without any action.
                if (!TextUtils.isEmpty(mMessage.getClickThruUrl())) {
                    IntentHelper.launchUrlIntent(getActivity(), mMessage.getClickThruUrl());
                }
            }
        });

        return view;
    }

    public void show(@NonNull Message message) {
        mMessage = message;
        populate();
        // The background step reads the id from mMessage, so it fetches whichever message was
        // stored last.
        new LoadMessageDetailsTask().execute(true);
    }

    private void populate() {
        mTitle.setText(mMessage.getTitle());
        mDate.setText(mMessage.getDeliveryDate());
        mBody.setText(mMessage.getBody());

        // Hiding the view when there is no URL also removes the image space left by an earlier
        // populate call on this fragment.
        if (!TextUtils.isEmpty(mMessage.getImageUrl())) {
            mImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mMessage.getImageUrl(), mImage);
        } else {
            mImage.setVisibility(View.GONE);
        }
    }

    private class LoadMessageDetailsTask extends BaseAsyncTask<Void, Void, MessageDetailsResponse> {

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected MessageDetailsResponse doInBackground(Void... params) {
            return WebServices.getMessageDetails(mMessage.getId());
        }

        @Override
        protected void onPostExecute(MessageDetailsResponse response) {
            // Without an activity the fragment is detached and its views are gone from the screen,
            // so the result is ignored.
            if (getActivity() == null) {
                return;
            }
            mProgressBar.setVisibility(View.GONE);

            if (response.isSuccessful() && response.getMessage() != null) {
                mMessage = response.getMessage();
                populate();
            } else {
                showToast(response.getErrorMessage());
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Messages - Details";
    }
}
