/*
 * Guides the user through choosing a preferred store, starting on a prompt, a store list or a
 * store map depending on two intent extras. In "storeSelectionRequiredMode", back and up are
 * limited until APP reports a preferred store. A back-stack listener also hides the up button on
 * every screen except a StoreFragment. The result for the caller is set in finish from whether a
 * store is set, so it matches the state at the moment the activity leaves.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.ui.fragment.SelectPreferredStoreFragment;
import com.elmeza.driverconnect.ui.fragment.StoreFragment;
import com.elmeza.driverconnect.ui.fragment.StoreLocationsListFragment;
import com.elmeza.driverconnect.ui.fragment.StoreLocationsMapFragment;

public class SelectPreferredStoreActivity extends BaseActivity {

    /**
     * Set once from the intent and then read by the back-stack listener, onBackPressed and up
     * handling.
     */
    private boolean mRequireStoreSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        boolean showPromptScreen = getIntent().getBooleanExtra("showPrompt", true);
        mRequireStoreSelection = getIntent().getBooleanExtra("storeSelectionRequiredMode", false);

        // Registered before the first transaction, so the up-button state follows every later
        // back-stack change.
        this.getSupportFragmentManager().addOnBackStackChangedListener(mOnBackStackChangedListener);

        Fragment fragment;
        // The prompt extra defaults to true, so an intent with no extras opens on
        // SelectPreferredStoreFragment. With the prompt off, required mode starts on the list and
        // any other case on the map.
        if (showPromptScreen) {
            fragment = SelectPreferredStoreFragment.newInstance();
        } else if (mRequireStoreSelection) {
            fragment = StoreLocationsListFragment.newInstance();
        } else {
            fragment = StoreLocationsMapFragment.newInstance();
        }

        FragmentTransaction ftx = this.getSupportFragmentManager().beginTransaction();
        ftx.replace(R.id.content_frame, fragment);

        // The prompt is the only start fragment kept off the back stack. A list or map start
        // becomes back-stack entry 1, which onBackPressed treats as the bottom and never pops.
        if (!(fragment instanceof SelectPreferredStoreFragment)) {
            ftx.addToBackStack(null);
        }

        ftx.commit();
    }

    @Override
    public void finish() {
        // finish() hands the result to the caller, so it is set here, before super.finish(): every
        // way out reports RESULT_OK exactly when a preferred store has been set.
        if (APP.isPreferredStoreSet()) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }

        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                boolean showingStoreInfoFragment = this.isShowingStoreInfoFragment();
                // Up goes to the base class when a store is already set or when any screen other
                // than the store info screen is showing.
                if (APP.isPreferredStoreSet() || !showingStoreInfoFragment) {
                    result = super.onOptionsItemSelected(item);
                } else {
                    //no store has been selected yet and the store info screen is shown:
                    //step back to the previous screen instead of leaving the activity.
                    super.onBackPressed();
                    result = false;
                }
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // Entries above the first are popped one at a time. For example, with list then store info
        // on the stack (count 2), back returns to the list.
        if (this.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            this.getSupportFragmentManager().popBackStack();
        } else if (mRequireStoreSelection && !APP.isPreferredStoreSet()) {
            //a store selection is required but none has been made yet: only the store info screen
            //may be left, otherwise the activity stays open.
            if (isShowingStoreInfoFragment()) {
                super.onBackPressed();
            }
        } else {
            // Outside required mode, or once a store is set, back at the bottom entry finishes the
            // activity instead of popping it.
            finish();
        }
    }

    /**
     * True only when the fragment currently in content_frame is a StoreFragment, and false when
     * the frame is empty.
     */
    public boolean isShowingStoreInfoFragment() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return f instanceof StoreFragment;
    }

    private FragmentManager.OnBackStackChangedListener mOnBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            // Outside required mode the listener changes nothing, so up stays enabled as set in
            // onCreate.
            if (mRequireStoreSelection) {
                if (isShowingStoreInfoFragment()) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                } else {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }
            }
        }
    };
}
