/*
 * Shows the account screen as a ViewPager of two or three child pages (info, password, loyalty)
 * controlled by tab views above it and one shared update button. onCreateView finds the views,
 * sets the loyalty tab's visibility and builds the pager. Tab clicks move the pager, and the
 * page-change listener copies the chosen page back into tab selection, update-section visibility
 * and privacy link visibility. The update button calls update() on whichever child fragment is
 * current, found by the tag FragmentPagerAdapter gives it. onStart and onStop open and close app
 * indexing viewing with the tracker built in onCreateView.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elmeza.driverconnect.AppIndexingTracker;
import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.SessionManager;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.utils.AppIndexingHelper;
import com.elmeza.driverconnect.utils.NewRelicUtils;

public class MyAccountFragment extends BaseFragment implements View.OnClickListener {

	private View mTabMyInfo;
	private View mTabPassword;
	private View mTabLoyalty;
	private ViewPager mViewPager;

	private View mUpdateSection;
	private Button mBtnUpdate;

	private View mLoyaltyDivider;
	
	private View mLinkPrivacyPolicy;

	/**
	 * These indices are shared by tab clicks, the page listener, getItem positions and the
	 * ":0"/":1" fragment tags, so they must stay in step.
	 */
	private static final int MY_INFO_TAB_INDEX = 0;
	private static final int PASSWORD_TAB_INDEX = 1;
	private static final int LOYALTY_TAB_INDEX = 2;

	/**
	 * Built in onCreateView, which runs before onStart, so it is set by the time onStart and
	 * onStop use it.
	 */
	private AppIndexingTracker mAppIndexingTracker;

	public static MyAccountFragment newInstance() {
		return new MyAccountFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NewRelicUtils.newRelic();

		View view = inflater.inflate(R.layout.my_account_fragment, container, false);

		mTabMyInfo = view.findViewById(R.id.tab_my_info);
		mTabPassword = view.findViewById(R.id.tab_password);
		mTabLoyalty = view.findViewById(R.id.tab_loyalty);
		mUpdateSection = view.findViewById(R.id.update_section);
		mBtnUpdate = (Button) view.findViewById(R.id.btn_update);
		mLoyaltyDivider = view.findViewById(R.id.loyalty_divider);
		
		mLinkPrivacyPolicy = view.findViewById(R.id.privacy_policy_link);

		mTabMyInfo.setOnClickListener(this);
		mTabPassword.setOnClickListener(this);
		mTabLoyalty.setOnClickListener(this);
		mBtnUpdate.setOnClickListener(this);

		// Show Loyalty tab if the user has loyalty, else hide it.
		if ((APP.getCurrentUser() != null) && APP.getCurrentUser().hasLoyalty()) {
			mTabLoyalty.setVisibility(View.VISIBLE);
			mLoyaltyDivider.setVisibility(View.VISIBLE);
		} else {
			mTabLoyalty.setVisibility(View.GONE);
			mLoyaltyDivider.setVisibility(View.GONE);
		}

		// Must run after the tab fields are assigned, because it selects mTabMyInfo and the page
		// listener it registers touches all three tab views.
		initViewPager(view);

		// Setup link for module 'MY_ACCOUNT'
		if (PrivacyPolicyManager.getInstance().showLink("MY_ACCOUNT")) {
			PrivacyPolicyManager.setupLink(getActivity(), mLinkPrivacyPolicy);
		}

		mAppIndexingTracker = new AppIndexingTracker();
		mAppIndexingTracker.setPageTitle(getString(R.string.app_name)
				+ " - My Account - Create an account, update your account information and view loyalty points"

		);
		mAppIndexingTracker.setAppContentUri(Uri.parse(AppIndexingHelper.ContentBaseUrl.MAIN
				+ getString(R.string.app_indexing_path_my_account)));

		// Without this, onCreateOptionsMenu is not called and the log-out item never appears.
		setHasOptionsMenu(true);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		setActionBarTitle(APP.getModuleTitle(SubModule.MY_ACCOUNT));

		// The start here is paired with the end in onStop, using the same tracker, so each visible
		// period is reported once.
		AppIndexingHelper.startContentViewing(APP.getApiClient(), mAppIndexingTracker);
	}

	@Override
	public void onStop() {
		super.onStop();
		AppIndexingHelper.endContentViewing(APP.getApiClient(), mAppIndexingTracker);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.my_account, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true only for log-out; any other item's result comes from super.
		boolean handled = true;

		switch (item.getItemId()) {
		case R.id.menu_log_out:
			
			SessionManager.getInstance().logOutUser(getActivity());

			showToast(R.string.my_account_log_out_successful);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public void onClick(View view) {
		if (view == mTabMyInfo) {
			mViewPager.setCurrentItem(MY_INFO_TAB_INDEX, true);
		} else if (view == mTabPassword) {
			mViewPager.setCurrentItem(PASSWORD_TAB_INDEX, true);
		} else if (view == mBtnUpdate) {
			// On the loyalty page nothing happens, and the update section is hidden there anyway.
			if (mViewPager.getCurrentItem() == MY_INFO_TAB_INDEX) {
				getAccountInfoFragment().update();
			} else if (mViewPager.getCurrentItem() == PASSWORD_TAB_INDEX) {
				getAccountPasswordFragment().update();
			}
		} else if (view == mTabLoyalty) {
			mViewPager.setCurrentItem(LOYALTY_TAB_INDEX, true);
		}
	}

	/**
	 * onPageSelected fires only when the page changes, not for the first page shown, so
	 * initViewPager selects the info tab itself. Positions other than the three indices are
	 * ignored.
	 */
	private ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case MY_INFO_TAB_INDEX:
				showPrivacyPolicyLink();
				mTabMyInfo.setSelected(true);
				mTabPassword.setSelected(false);
				mTabLoyalty.setSelected(false);

				mUpdateSection.setVisibility(View.VISIBLE);
				break;

			case PASSWORD_TAB_INDEX:
				// INVISIBLE rather than GONE, so the link's space in the layout is kept while it
				// is hidden.
				hidePrivacyPolicyLink();
				mTabMyInfo.setSelected(false);
				mTabPassword.setSelected(true);
				mTabLoyalty.setSelected(false);

				mUpdateSection.setVisibility(View.VISIBLE);
				break;

			case LOYALTY_TAB_INDEX:
				hidePrivacyPolicyLink();
				mTabMyInfo.setSelected(false);
				mTabPassword.setSelected(false);
				mTabLoyalty.setSelected(true);

				mUpdateSection.setVisibility(View.GONE);
				break;

			default:

				break;
			}
		}
	};

	private void initViewPager(View view) {
		PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());

		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.addOnPageChangeListener(mPageChangeListener);
		// Leaves a 10-pixel gap between pages, filled with the gray divider resource.
		mViewPager.setPageMargin(10);
		mViewPager.setPageMarginDrawable(R.color.gray_divider);

		mTabMyInfo.setSelected(true);
	}

	private AccountInfoFragment getAccountInfoFragment() {
		// FragmentPagerAdapter tags each page it adds as "android:switcher:<pager id>:<position>",
		// so this finds the instance the pager made for position 0; findFragmentByTag returns null
		// if none has been added.
		return (AccountInfoFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":0");
	}

	private AccountPasswordFragment getAccountPasswordFragment() {
		return (AccountPasswordFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":1");
	}

	private class PagerAdapter extends FragmentPagerAdapter {

		// Page count starts with the my info and password tabs; the loyalty
		// tab is added once the user has loyalty.
		private int mOldCount = 2;
		/**
		 * The count can only rise from 2 to 3; nothing sets it back to 2.
		 */
		private int mNewCount = 2;

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;

			switch (position) {
			case PASSWORD_TAB_INDEX:
				fragment = AccountPasswordFragment.newInstance();
				break;

			case LOYALTY_TAB_INDEX:
				fragment = AccountLoyaltySummaryFragment.newInstance();
				break;

			case MY_INFO_TAB_INDEX:
			default:
				// Any position other than password or loyalty, including unknown ones, gets the
				// info page.
				AccountInfoFragment accountInfoFragment = AccountInfoFragment.newInstance();
				// Only shows the tab views; the pager grows when getCount next sees that the
				// current user has loyalty.
				accountInfoFragment.setOnLoyaltyLoadedListener(new AccountInfoFragment.OnLoyaltyLoadedListener() {

					@Override
					public void onLoyaltyLoaded(boolean hasLoyalty) {
						// If has loyalty then show the loyalty tab
						if (hasLoyalty) {
							mTabLoyalty.setVisibility(View.VISIBLE);

							mLoyaltyDivider.setVisibility(View.VISIBLE);
						}
					}
				});
				fragment = accountInfoFragment;
				break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			// If is logged in and has loyalty then +1
			if ((APP.getCurrentUser() != null) && APP.getCurrentUser().hasLoyalty()) {
				mNewCount = 3;
			}

			// Update info if count change.
			if (mNewCount != mOldCount) {
				mOldCount = mNewCount;
				notifyDataSetChanged();
			}

			return mNewCount;
		}
	}

	private void showPrivacyPolicyLink() {
		// Unlike hiding, showing depends on whether the manager allows the link for this module.
		if (PrivacyPolicyManager.getInstance().showLink("MY_ACCOUNT")) {
			mLinkPrivacyPolicy.setVisibility(View.VISIBLE);
		}
	}

	private void hidePrivacyPolicyLink() {
		mLinkPrivacyPolicy.setVisibility(View.INVISIBLE);
	}

	@Override
	public String getScreenName() {
		// A fixed label, the same on every call.
		return "My Account";
	}
}
