/*
 * Collects store search criteria in a dialog: a toggle between keyword-only and location search, a
 * location name, keywords, and a radius picked on a seek bar. newInstance packs the initial values
 * into the fragment arguments, and onCreateView wires the listeners, sets the seek bar range and
 * then restores those values through populateFields. The seek bar stores step indexes, and
 * getSearchRadius and setSearchRadius convert between steps and radius (progress·10+10, from 10 to
 * 200). Search reports the criteria to the EventListener and then dismisses after a short delay.
 * Clear resets the fields and notifies the listener but leaves the dialog open. Neither action
 * reaches anyone unless setEventListener has been called.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elmeza.driverconnect.R;

/**
 * Store Locator Search Dialog Fragment. Allows users to search by keyword or specify a radius to
 * restrict locations to.
 */

public class LocationSearchDialog extends BaseDialogFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "LocationSearchDialogFragment";

    /**
     * Argument bundle keys written by newInstance and read back in populateFields.
     */
    private static final String IS_LOCATION_SEARCH_KEY = "isLocationSearch";
    private static final String LOCATION_NAME_KEY = "locationName";
    private static final String SEARCH_RADIUS_KEY = "radius";
    private static final String KEYWORDS_KEY = "keywords";

    /**
     * The seek bar counts steps of 10 starting at 10, so progress 0 means 10 and progress 19 means
     * 200.
     */
    private static final int SEARCH_RADIUS_INCREMENT = 10;
    private static final int MIN_SEARCH_RADIUS = 10;
    private static final int MAX_SEARCH_RADIUS = 200;
    public static final int DEFAULT_SEARCH_RADIUS = 20;

    private EditText mLocationName;
    private EditText mKeywords;
    private SeekBar mRadiusSeekBar;
    private TextView mSearchRadius;
    private Button mBtnClear;
    private Button mBtnSearch;
    private ViewGroup mLocationSearchContainer;
    private CompoundButton mLocationSearchToggle;

    /**
     * The listener is held only in this field and is not part of the arguments. It may be null, in
     * which case Search does nothing.
     */
    private EventListener mEventListener;

    public interface EventListener {
        void onClearClick();
        void onKeywordSearch(String keywords);
        void onLocationSearch(String location, int radius, String keywords);
    }

    // SeekBar touch listener
    private SeekBar.OnSeekBarChangeListener mSearchRadiusChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // This runs both for user drags and for setProgress calls from setSearchRadius, so the
            // label always shows the radius, not the step index.
            mSearchRadius.setText(Integer.toString(getSearchRadius()));
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    // Factory method for creating a new instance of LocationSearchDialog with the specified
    // parameters
    public static LocationSearchDialog newInstance(boolean isLocationSearch,
                                                   String locationName,
                                                   int radius, String keywords) {
        // The strings may be null; populateFields then leaves those fields untouched.
        LocationSearchDialog instance = new LocationSearchDialog();

        Bundle args = new Bundle();
        args.putBoolean(IS_LOCATION_SEARCH_KEY, isLocationSearch);
        args.putString(LOCATION_NAME_KEY, locationName);
        args.putInt(SEARCH_RADIUS_KEY, radius);
        args.putString(KEYWORDS_KEY, keywords);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.location_search_dialog_fragment, container, false);

        mLocationName = (EditText) v.findViewById(R.id.location_name);
        mKeywords = (EditText) v.findViewById(R.id.keywords);
        mSearchRadius = (TextView) v.findViewById(R.id.search_radius);
        mRadiusSeekBar = (SeekBar) v.findViewById(R.id.search_radius_seekbar);
        mBtnClear = (Button) v.findViewById(R.id.btn_clear);
        mBtnSearch = (Button) v.findViewById(R.id.btn_search);
        mLocationSearchToggle = (CompoundButton) v.findViewById(R.id.search_by_location_toggle);
        mLocationSearchContainer = (ViewGroup) v.findViewById(R.id.location_search_container);

        mBtnClear.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mLocationSearchToggle.setOnCheckedChangeListener(this);
        mRadiusSeekBar.setOnSeekBarChangeListener(mSearchRadiusChangeListener);

        // set the max radius of the SeekBar
        mRadiusSeekBar.setMax((MAX_SEARCH_RADIUS - MIN_SEARCH_RADIUS) / SEARCH_RADIUS_INCREMENT);

        // This runs after the listeners are attached, so restoring the toggle and the radius also
        // updates the container visibility and the radius label.
        populateFields();

        return v;
    }

    //== onClick ==

    @Override
    public void onClick(View v) {
        // Views are compared by identity because this single listener serves both buttons.
        if (v == mBtnClear) {
            handleClearClick();
        } else if (v == mBtnSearch) {
            handleSearchClick();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When the toggle is off, the location name and radius are hidden, matching
        // handleSearchClick, which then sends only keywords.
        if (buttonView == mLocationSearchToggle) {
            if (isChecked) {
                mLocationSearchContainer.setVisibility(View.VISIBLE);
            } else {
                mLocationSearchContainer.setVisibility(View.GONE);
            }
        }
    }

    //== private methods ==

    private void populateFields() {
        mLocationSearchToggle.setChecked(getArguments().getBoolean(IS_LOCATION_SEARCH_KEY));
        // A radius of 50 maps to progress (50−10)/10 = 4. Values in between round down (25 shows
        // 20), and values outside the range are clamped by the SeekBar to 10 or 200.
        setSearchRadius(getArguments().getInt(SEARCH_RADIUS_KEY));

        // location name stuff
        String locationName = getArguments().getString(LOCATION_NAME_KEY);
        if (locationName != null) {
            mLocationName.setText(locationName);
            // This places the cursor after the restored text.
            mLocationName.setSelection(mLocationName.length());
        }

        // keywords stuff
        String keywords = getArguments().getString(KEYWORDS_KEY);
        if (keywords != null) {
            mKeywords.setText(keywords);
            mKeywords.setSelection(mKeywords.length());
        }
    }

    /**
     * The toggle is reset as well, so the dialog returns to keyword mode, and the radius goes back
     * to 20 (progress 1).
     */
    private void handleClearClick() {
        // uncheck the location search toggle
        mLocationSearchToggle.setChecked(false);

        // clear out the name and keyword fields
        mLocationName.setText("");
        mKeywords.setText("");

        // reset the radius SeekBar back to the default
        setSearchRadius(DEFAULT_SEARCH_RADIUS);

        // if we have an event listener notify it of the clear click
        if (mEventListener != null) {
            mEventListener.onClearClick();
        }
    }

    private void handleSearchClick() {
        // Without a listener the click is ignored and the dialog stays open.
        if (mEventListener != null) {
            // if location search is toggled on, call onLocationSearch with the name, radius, and
            // keywords
            if (!mLocationSearchToggle.isChecked()) {
                // otherwise just perform a keyword search
                mEventListener.onKeywordSearch(mKeywords.getText().toString());
            } else {
                // The radius is sent in its converted value (for example, progress 4 is sent as
                // 50), not as the step index.
                mEventListener.onLocationSearch(mLocationName.getText().toString(),
                        getSearchRadius(), mKeywords.getText().toString());
            }

            // dismiss the dialog with a short delay
            dismiss(150);
        }
    }

    /**
     * The Handler is bound to the looper of the calling thread, here the UI thread of the click,
     * so dismiss() runs there after the delay.
     */
    private void dismiss(int delayMillis) {
        // wait for a short period before dismissing
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delayMillis);
    }

    private int getSearchRadius() {
        // Inverse of setSearchRadius: progress 4 gives 4·10+10 = 50.
        return ((mRadiusSeekBar.getProgress() * SEARCH_RADIUS_INCREMENT) + MIN_SEARCH_RADIUS);
    }

    private void setSearchRadius(int radiusMiles) {
        mRadiusSeekBar.setProgress((radiusMiles - MIN_SEARCH_RADIUS) / SEARCH_RADIUS_INCREMENT);
    }

    //== public methods ==

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public String getScreenName() {
        return "Store Locations - Search";
    }
}
