/*
 * Hosts the parts-and-service screen as child fragments: always the list, plus a details pane when
 * the layout contains a details frame. showMessageDetails sends a chosen message to its external
 * URL, to that pane, or to a separate details activity. The options menu offers the store's
 * service chat when the store has a chat URL. An app indexing tracker is built with the view,
 * started in onStart and ended in onStop.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elmeza.driverconnect.AppIndexingTracker;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.OfferType;
import com.elmeza.driverconnect.domainobjects.legacy.PartsServiceMessage;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.ui.activity.PartsServiceDetailsActivity;
import com.elmeza.driverconnect.utils.AppIndexingHelper;
import com.elmeza.driverconnect.utils.IntentHelper;

public class PartsServiceFragment extends BaseFragment {
	private View mView;
	/**
	 * Non-null only in the two-pane layout; showMessageDetails checks it to choose between the
	 * pane and a new activity.
	 */
	private PartsServiceDetailsFragment mDetailsFragment;
	private AppIndexingTracker mAppIndexingTracker;

	public static PartsServiceFragment newInstance() {
		return new PartsServiceFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.parts_services_fragment, container,
				false);

		PartsServiceListFragment listFragment = PartsServiceListFragment
				.newInstance();

		FragmentTransaction fragmentTransaction = getChildFragmentManager()
				.beginTransaction();

		fragmentTransaction.replace(R.id.list_frame, listFragment);

		// The layout chosen from resources decides the mode: a details_frame means two panes.
		if (mView.findViewById(R.id.details_frame) != null) {
			// Double-pane layout
			mDetailsFragment = PartsServiceDetailsFragment.newInstance();
			fragmentTransaction.replace(R.id.details_frame, mDetailsFragment);
		}

		fragmentTransaction.commit();

		mAppIndexingTracker = new AppIndexingTracker();
		// The page title includes the preferred store's name, so a preferred store must be set
		// when the view is created.
		mAppIndexingTracker.setPageTitle(
				getString(R.string.app_name)
						+ " - Parts and Service - Information on "
						+ APP.getPreferredStore().getName()
						+ "'s service department"
		);
		mAppIndexingTracker
				.setAppContentUri(Uri.parse(AppIndexingHelper.ContentBaseUrl.MAIN
						+ getString(R.string.app_indexing_path_special_offers)));

		return mView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.common_chat, menu);
		// The chat item goes in the action bar when there is room, rather than in the overflow
		// menu.
		menu.findItem(R.id.menu_service_chat).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// With no preferred store the item keeps its inflated visibility; otherwise it shows only
		// for a non-empty chat URL.
		if (APP.getPreferredStore() != null) {
			String url = APP.getPreferredStore().getServiceChatUrl();
			menu.findItem(R.id.menu_service_chat).setVisible(
					!TextUtils.isEmpty(url));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;

		switch (item.getItemId()) {
		case R.id.menu_service_chat:
			String url = APP.getPreferredStore().getServiceChatUrl();
			IntentHelper.launchUrlIntent(getActivity(), url);
			consumed = true;
			break;

		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}

		return consumed;
	}

	@Override
	public void onStart() {
		super.onStart();
        setActionBarTitle(APP.getModuleTitle(SubModule.PARTS_SERVICE));
		// Viewing starts only when a preferred store is set, while onStop ends it in either case.
		if (APP.isPreferredStoreSet()) {
			AppIndexingHelper.startContentViewing(
					APP.getApiClient(),
					mAppIndexingTracker
			);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		AppIndexingHelper.endContentViewing(APP.getApiClient(), mAppIndexingTracker);
	}

	public void showMessageDetails(PartsServiceMessage message) {
		// External-URL offers skip the details view entirely.
		if (message.getOfferType() == OfferType.EXTERNAL_URL) {
			// Navigate to the message's external URL
			IntentHelper.launchUrlIntent(getActivity(),
					message.getClickThruUrl());

		} else {

			if (mDetailsFragment != null) {
				mDetailsFragment.show(message);
			} else {
				// Single pane fragment/activity
				Intent intent = new Intent(getActivity(),
						PartsServiceDetailsActivity.class);
				// In the single-pane layout the message goes to the activity as an extra named
				// message.
				intent.putExtra("message", message);
				startActivity(intent);
			}
		}
	}

	@Override
	public String getScreenName() {
		return null;
	}
}
