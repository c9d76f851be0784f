/*
 * Shows a dialog for choosing how store locations are sorted, with one row per SortOrder, each row
 * holding its own checkmark. newInstance stores the current order in the arguments as a
 * Serializable, and onCreateView reads it back to show that row's checkmark. Tapping a row moves
 * the checkmark and reports the order to the EventListener at once, while the dialog stays open
 * until Done is tapped. The listener is set separately through setEventListener and may be absent,
 * in which case selections only update the checkmarks.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elmeza.driverconnect.R;

/**
 * Store Locator Sort Dialog Fragment. Allows users to sort the locations
 */

public class LocationSortDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "LocationSortDialogFragment";

    private Button mBtnDone;
    private LinearLayout mBtnDistanceAscending;
    private LinearLayout mBtnAlphaAscending;
    private LinearLayout mBtnAlphaDescending;

    private EventListener mEventListener;

    /**
     * Enum values can go into the Bundle through putSerializable, and the cast in onCreateView
     * reads them back.
     */
    public enum SortOrder { DISTANCE_ASCENDING, ALPHABETICALLY_ASCENDING, ALPHABETICALLY_DESCENDING }
    private static final String CURR_SORT_ORDER_KEY = "currentSortOrder";

    public interface EventListener {
        void onSortOrderSelected(SortOrder order);
    }

    // Factory method for creating a new instance of LocationSortDialog with the specified
    // parameters
    public static LocationSortDialog newInstance(SortOrder currentSortOrder) {
        LocationSortDialog instance = new LocationSortDialog();

        Bundle args = new Bundle();
        args.putSerializable(CURR_SORT_ORDER_KEY, currentSortOrder);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.location_sort_dialog_fragment, container, false);

        mBtnDistanceAscending = (LinearLayout) v.findViewById(R.id.btn_distance_ascending);
        mBtnAlphaAscending = (LinearLayout) v.findViewById(R.id.btn_alphabetically_ascending);
        mBtnAlphaDescending = (LinearLayout) v.findViewById(R.id.btn_alphabetically_descending);
        mBtnDone = (Button) v.findViewById(R.id.btn_done);

        mBtnDistanceAscending.setOnClickListener(this);
        mBtnAlphaAscending.setOnClickListener(this);
        mBtnAlphaDescending.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);

        // Views must be found above this line, because setCurrentSortOrder looks up the checkmark
        // inside each row.
        setCurrentSortOrder((SortOrder) getArguments().getSerializable(CURR_SORT_ORDER_KEY));

        return v;
    }

    //== onClick ==

    @Override
    public void onClick(View v) {
        // Views are compared by identity because this single listener serves all four clickable
        // views.
        if (v == mBtnDistanceAscending) {
            onSortOrderSelected(SortOrder.DISTANCE_ASCENDING);
        } else if (v == mBtnAlphaAscending) {
            onSortOrderSelected(SortOrder.ALPHABETICALLY_ASCENDING);
        } else if (v == mBtnAlphaDescending) {
            onSortOrderSelected(SortOrder.ALPHABETICALLY_DESCENDING);
        } else if (v == mBtnDone) {
            // Done is the only click that closes the dialog; choosing a sort order does not.
            dismiss();
        }
    }
    //== private methods ==

    private void setCurrentSortOrder(SortOrder currentSortOrder) {
        // show only the checkmark of the currently selected sort order
        switch (currentSortOrder) {
            // Each case shows exactly one checkmark and hides the other two, so only one row ever
            // looks selected.
            case DISTANCE_ASCENDING:
                mBtnDistanceAscending.findViewById(R.id.distance_ascending_checkmark).setVisibility(View.VISIBLE);
                mBtnAlphaAscending.findViewById(R.id.alphabetically_ascending_checkmark).setVisibility(View.GONE);
                mBtnAlphaDescending.findViewById(R.id.alphabetically_descending_checkmark).setVisibility(View.GONE);
                break;
            case ALPHABETICALLY_ASCENDING:
                mBtnDistanceAscending.findViewById(R.id.distance_ascending_checkmark).setVisibility(View.GONE);
                mBtnAlphaAscending.findViewById(R.id.alphabetically_ascending_checkmark).setVisibility(View.VISIBLE);
                mBtnAlphaDescending.findViewById(R.id.alphabetically_descending_checkmark).setVisibility(View.GONE);
                break;
            case ALPHABETICALLY_DESCENDING:
                mBtnDistanceAscending.findViewById(R.id.distance_ascending_checkmark).setVisibility(View.GONE);
                mBtnAlphaAscending.findViewById(R.id.alphabetically_ascending_checkmark).setVisibility(View.GONE);
                mBtnAlphaDescending.findViewById(R.id.alphabetically_descending_checkmark).setVisibility(View.VISIBLE);
                break;
            // Every enum value has its own case above, so this branch, which hides all three
            // checkmarks, covers only values outside the three listed.
            default:
                mBtnDistanceAscending.findViewById(R.id.distance_ascending_checkmark).setVisibility(View.GONE);
                mBtnAlphaAscending.findViewById(R.id.alphabetically_ascending_checkmark).setVisibility(View.GONE);
                mBtnAlphaDescending.findViewById(R.id.alphabetically_descending_checkmark).setVisibility(View.GONE);
                break;
        }
    }

    //== public methods ==

    public void setEventListener(EventListener eventListener) {
        // The listener is held only in this field and is not kept in the arguments.
        mEventListener = eventListener;
    }

    /**
     * The checkmark updates before the listener is called, so the dialog already shows the new
     * choice when the caller reacts.
     */
    private void onSortOrderSelected(SortOrder sortOrder) {
        // set the current sort order
        setCurrentSortOrder(sortOrder);

        // pass the sort order to the event listener
        if (mEventListener != null) {
            mEventListener.onSortOrderSelected(sortOrder);
        }
    }

    @Override
    public String getScreenName() {
        return "Store Locations - Sort";
    }

}
