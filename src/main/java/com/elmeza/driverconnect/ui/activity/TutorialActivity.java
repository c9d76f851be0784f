/*
 * Runs the onboarding tutorial as a swipeable pager. Its pages are tutorial items, filtered by
 * which submodules the app's main module contains. onCreate inflates the layout and builds
 * mTutorialItems; init then wires the skip button and, only when a main module exists, the pager
 * and its page indicator. The adapter reads mTutorialItems for both its count and its pages. Every
 * page fragment shares one click listener, which handles skip, login, account creation and
 * closing. Results from login, account creation and store selection are routed in onActivityResult
 * to the main activity on a chosen submodule.
 */
package com.elmeza.driverconnect.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.TutorialItem;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.ui.fragment.TutorialItemFragment;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.utils.TutorialHelper;
import com.elmeza.driverconnect.views.PageIndicator;
import com.selbetia.toolkit.views.iM3TextView;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends BaseActivity
{
	private ViewPager mViewPager;
	private PageIndicator mPageIndicator;
	private iM3TextView mBtnSkip;
	/**
	 * Ordered tutorial pages, shared by the adapter, the indicator listener and the skip handler,
	 * so its size fixes the index of the last page.
	 */
	private List<TutorialItem> mTutorialItems;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_activity);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);

		buildTutorialList();

		init();
	}

	/**
	 * The skip listener is attached either way, but without a main module the list stays empty and
	 * no adapter is set, so the pager shows nothing.
	 */
	private void init()
	{
		mBtnSkip = (iM3TextView) findViewById(R.id.btn_skip);
		mBtnSkip.setOnClickListener(mTutorialButtonClickListener);

		if (APP.getMainModule() != null)
		{
			buildTutorialList();
			initViewPager();
		}
	}

	private void initViewPager()
	{
		mPageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);

		TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setPageMarginDrawable(R.color.gray_divider);

		mPageIndicator.setOnPageSelectedListener(new PageIndicator.OnPageSelectedListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// The skip button is toggled only for logged-out users. With seven items,
				// positions 0 to 5 show it and position 6, the last page, hides it.
				if (APP.isLoggedIn() == false)
				{
					if (position < mTutorialItems.size() - 1)
					{
						mBtnSkip.setVisibility(View.VISIBLE);
					}
					else
					{
						mBtnSkip.setVisibility(View.INVISIBLE);
					}
				}
			}
		});

		mPageIndicator.setViewPager(mViewPager);
	}

	private void buildTutorialList()
	{
		mTutorialItems = new ArrayList<>();

		addTutorialItem(TutorialItem.MY_CARS, SubModule.MY_CARS);
		addTutorialItem(TutorialItem.SERVICE_HISTORY, SubModule.MY_CARS);
		addTutorialItem(TutorialItem.SHOWROOM, SubModule.SHOWROOM);
		addTutorialItem(TutorialItem.SPECIAL_OFFERS, SubModule.SPECIAL_OFFERS);
		addTutorialItem(TutorialItem.APPOINTMENT, SubModule.APPOINTMENT);
		addTutorialItem(TutorialItem.TOOLS, SubModule.TOOLS);

		// The account page is appended last and only for logged-out users, which is the page the
		// skip button jumps to.
		if (!APP.isLoggedIn())
		{
			addTutorialItem(TutorialItem.MY_ACCOUNT, SubModule.MY_ACCOUNT);
		}
	}

	@SuppressWarnings("ResourceType") // Mapping tutorial item with module key
	private void addTutorialItem(TutorialItem tutorialItem, @SubModule.Key String key)
	{
		// An item is added only when a main module exists and lists the given key. Otherwise the
		// call does nothing, and service history shares the MY_CARS key with the cars page.
		if(APP.getMainModule() != null)
		{
			if (APP.getMainModule().containsSubModule(key))
			{
				mTutorialItems.add(tutorialItem);
			}
		}
	}

	private void launchSelectPreferredStore()
	{
		Intent preferredStoreIntent = new Intent(this, SelectPreferredStoreActivity.class);
		preferredStoreIntent.putExtra("storeSelectionRequiredMode", true);
		preferredStoreIntent.putExtra("showPrompt", false);
		startActivityForResult(preferredStoreIntent, CreateAccountActivity.REQUEST_CODE_SELECT_PREFERRED_STORE, null);
	}

	private View.OnClickListener mTutorialButtonClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			TutorialHelper.setEnabled(false);
			if (view == mBtnSkip)
			{
				if (APP.isLoggedIn())
				{
					finish();
				}
				else
				{
					// Logged-out users are not let out; skip jumps to the final page instead, e.g.
					// index 6 of seven items.
					mViewPager.setCurrentItem(mTutorialItems.size() - 1);
				}
			}
			else if (view.getId() == R.id.btn_left)
			{
				Intent intent = new Intent(TutorialActivity.this, ModalLoginActivity.class);
				startActivityForResult(intent, 101);
			}
			else if (view.getId() == R.id.btn_right)
			{
				Intent intent = new Intent(TutorialActivity.this, CreateAccountActivity.class);
				startActivityForResult(intent, 102);
			}
			else if (view.getId() == R.id.btn_bottom)
			{
				// The bottom button closes the tutorial only when a preferred store is set or the
				// app runs in single store mode. Otherwise the user must pick a store first.
				if (APP.isPreferredStoreSet() || APP.isSingleStoreMode())
				{
					finish();
				}
				else
				{
					launchSelectPreferredStore();
				}
			}
		}
	};

	@Override
	public void onBackPressed()
	{
		// Do nothing, dismiss method available on each tutorial item's view
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// The login branch needs result code 101 on request 101. The account creation branch
		// (request 102) ignores the result code and only checks that the user is now logged in.
		if (resultCode == Activity.RESULT_OK && requestCode == CreateAccountActivity.REQUEST_CODE_SELECT_PREFERRED_STORE)
		{
			// Preferred store selected, open the showroom
			ActivityHelper.startMainActivity(this, SubModule.SHOWROOM);
		}
		else if ((resultCode == 101 && requestCode == 101)
				|| (requestCode == 102 && APP.isLoggedIn()))
		{
			// User logged in, open the history
			ActivityHelper.startMainActivity(this, SubModule.MY_CARS);
		}
	}

	/**
	 * Builds each page on demand from mTutorialItems. As a state adapter it may drop and recreate
	 * page fragments, and each fragment it creates gets the shared click listener.
	 */
	private class TutorialPagerAdapter extends FragmentStatePagerAdapter
	{
		public TutorialPagerAdapter(FragmentManager fragmentManager)
		{
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position)
		{
			TutorialItemFragment fragment = TutorialItemFragment.newInstance(
					mTutorialItems.get(position),
					getTutorialModuleName(mTutorialItems.get(position))
			);
			fragment.setTutorialButtonClickListener(mTutorialButtonClickListener);
			return fragment;
		}

		@Override
		public int getCount()
		{
			return mTutorialItems.size();
		}
	}

	/**
	 * Maps an item to the title shown on its page. Most items read the configured module title,
	 * service history and appointment use fixed strings, and any item without a case, including
	 * MY_ACCOUNT, gets null.
	 */
	private String getTutorialModuleName(TutorialItem item)
	{
		String moduleTitle = null;

		switch (item)
		{
			case MY_CARS:
			{
				moduleTitle = APP.getModuleTitle(SubModule.MY_CARS);
				break;
			}
			case SERVICE_HISTORY:
			{
				moduleTitle = getString(R.string.service_history_title);
				break;
			}
			case SHOWROOM:
			{
				moduleTitle = APP.getModuleTitle(SubModule.SHOWROOM);
				break;
			}
			case SPECIAL_OFFERS:
			{
				moduleTitle = APP.getModuleTitle(SubModule.SPECIAL_OFFERS);
				break;
			}
			case APPOINTMENT:
			{
				moduleTitle = getString(R.string.tutorial_appointment_title);
				break;
			}
			case TOOLS:
			{
				moduleTitle = APP.getModuleTitle(SubModule.TOOLS);
				break;
			}
		}

		return moduleTitle;
	}
}
