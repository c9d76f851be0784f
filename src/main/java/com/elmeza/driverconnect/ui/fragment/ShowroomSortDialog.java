/*
 * Lets the user choose how the showroom car list is sorted and in which direction, and tells a
 * listener about the choice on every click. newInstance puts the starting order and direction into
 * the arguments, and onCreate reads them back. onCreateView tags each sort row with its SortOrder.
 * onClick reads that tag to either flip the direction of the current order or switch to a new
 * order. After each click, setCurrentSortOrder redraws the arrow on the chosen row and hides the
 * arrows on the other rows.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.utils.SortHelper;
import com.elmeza.driverconnect.utils.SortHelper.SortDirection;

public class ShowroomSortDialog extends BaseDialogFragment
        implements View.OnClickListener {

    public static final String TAG = "ShowroomSortDialogFragment";
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    private static final String CURR_SORT_ORDER_KEY = "currentSortOrder";
    private static final String CURR_SORT_DIRECTION_KEY = "currentSortDirection";
    private LinearLayout mBtnPriceSort;
    private LinearLayout mBtnDistanceSort;
    private LinearLayout mBtnAlphabeticalSort;
    private Button mBtnDone;

    /**
     * Current selection, written by onCreate, onClick and setCurrentSortOrder, and read by
     * showSortArrow to pick the arrow to draw.
     */
    private ShowroomCar.SortOrder mCurrSortOrder;
    private SortDirection mCurrSortDirection;

    /**
     * Can stay null, because onSortOrderSelected only forwards to it when it has been set.
     */
    private EventListener mEventListener;

    public interface EventListener {
        void onSortOrderSelected(ShowroomCar.SortOrder sortOrder, SortDirection sortDirection);
    }

    /**
     * Passing null for either value is allowed, because onCreate then falls back to PRICE or
     * ASCENDING.
     */
    public static ShowroomSortDialog newInstance(ShowroomCar.SortOrder currentSortOrder, SortDirection currentSortDirection)
    {
        ShowroomSortDialog dialog = new ShowroomSortDialog();

        Bundle args = new Bundle();
        args.putSerializable(CURR_SORT_ORDER_KEY, currentSortOrder);
        args.putSerializable(CURR_SORT_DIRECTION_KEY, currentSortDirection);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A retained instance keeps the current selection fields across configuration changes,
        // instead of resetting them from the arguments.
        setRetainInstance(true);

        mCurrSortOrder = (ShowroomCar.SortOrder)getArguments().getSerializable(CURR_SORT_ORDER_KEY);
        if (mCurrSortOrder == null)
        {
            mCurrSortOrder = ShowroomCar.SortOrder.PRICE;
        }

        mCurrSortDirection = (SortDirection)getArguments().getSerializable(CURR_SORT_DIRECTION_KEY);
        if (mCurrSortDirection == null)
        {
            mCurrSortDirection = SortDirection.ASCENDING;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.showroom_sort_dialog_fragment, container, false);

        // Each sort row is a LinearLayout whose child 0 is the label TextView and child 1 is the
        // arrow ImageView, and setCurrentSortOrder and showSortArrow rely on that order.
        mBtnPriceSort = (LinearLayout)view.findViewById(R.id.btn_price_sort);
        mBtnDistanceSort = (LinearLayout)view.findViewById(R.id.btn_distance_sort);
        mBtnAlphabeticalSort = (LinearLayout)view.findViewById(R.id.btn_alphabetical_sort);
        mBtnDone = (Button)view.findViewById(R.id.btn_done);

        mBtnPriceSort.setOnClickListener(this);
        mBtnDistanceSort.setOnClickListener(this);
        mBtnAlphabeticalSort.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);

        // Tag to identify selected SortOrder
        mBtnPriceSort.setTag(ShowroomCar.SortOrder.PRICE);
        mBtnDistanceSort.setTag(ShowroomCar.SortOrder.DISTANCE);
        mBtnAlphabeticalSort.setTag(ShowroomCar.SortOrder.ALPHABETICAL);

        // Show (and set arrow) for previously sorted method
        setCurrentSortOrder(mCurrSortOrder, mCurrSortDirection);

        // In single-store mode distance sorting is offered to no one, so that row is removed from
        // the layout.
        if (APP.isSingleStoreMode())
        {
            mBtnDistanceSort.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View v)
    {
        // Done dismisses the dialog but still falls through, so the listener hears the unchanged
        // selection once more.
        if (v == mBtnDone)
        {
            dismiss();
        }
        else
        {
            ShowroomCar.SortOrder sortOrder = (ShowroomCar.SortOrder)v.getTag();
            // Tapping the row already selected flips the direction, so PRICE ascending becomes
            // PRICE descending. Tapping another row, such as DISTANCE, selects it and resets to
            // ascending.
            if (sortOrder == mCurrSortOrder)
            {
                mCurrSortDirection = getOppositeSortDirection(mCurrSortDirection);
            }
            else {
                mCurrSortOrder = sortOrder;
                mCurrSortDirection = SortHelper.SortDirection.ASCENDING;
            }
        }

        // The listener is told before the rows are redrawn.
        onSortOrderSelected(mCurrSortOrder, mCurrSortDirection);

        setCurrentSortOrder(mCurrSortOrder, mCurrSortDirection);
    }

    /**
     * Stores the selection first, because showSortArrow reads the fields rather than its
     * arguments. Only the alphabetical row changes its label text to match the direction.
     */
    private void setCurrentSortOrder(ShowroomCar.SortOrder sortOrder, SortDirection sortDirection)
    {
        mCurrSortOrder = sortOrder;
        mCurrSortDirection = sortDirection;

        switch (mCurrSortOrder)
        {
            case DISTANCE:
                showSortArrow(mBtnDistanceSort);
                break;
            case ALPHABETICAL:
                if (mCurrSortDirection == SortDirection.DESCENDING)
                {
                    ((TextView)mBtnAlphabeticalSort.getChildAt(0)).setText(R.string.showroom_sort_alphabetical_descending);
                }
                else
                {
                    ((TextView)mBtnAlphabeticalSort.getChildAt(0)).setText(R.string.showroom_sort_alphabetical_ascending);
                }
                showSortArrow(mBtnAlphabeticalSort);
                break;
            case PRICE:
            // Any order not matched above is drawn on the price row.
            default:
                showSortArrow(mBtnPriceSort);
                break;
        }
    }

    /**
     * Shows the up or down arrow on the given row, then hides the arrows of every row that does
     * not match mCurrSortOrder. INVISIBLE keeps the space the arrow takes, so the row labels stay
     * aligned.
     */
    private void showSortArrow(ViewGroup buttonView)
    {
        // Enable arrow
        buttonView.getChildAt(1).setVisibility(View.VISIBLE);

        // Show proper arrow direction
        if (mCurrSortDirection == SortHelper.SortDirection.DESCENDING)
            ((ImageView)buttonView.getChildAt(1)).setImageResource(R.drawable.ic_arrow_down);
        else
            ((ImageView)buttonView.getChildAt(1)).setImageResource(R.drawable.ic_arrow_up);

        // Remove arrows from non-clicked
        if (mCurrSortOrder != ShowroomCar.SortOrder.PRICE)
            mBtnPriceSort.getChildAt(1).setVisibility(View.INVISIBLE);

        if (mCurrSortOrder != ShowroomCar.SortOrder.DISTANCE)
            mBtnDistanceSort.getChildAt(1).setVisibility(View.INVISIBLE);

        if (mCurrSortOrder != ShowroomCar.SortOrder.ALPHABETICAL)
            mBtnAlphabeticalSort.getChildAt(1).setVisibility(View.INVISIBLE);
    }

    /**
     * DESCENDING maps to ASCENDING, and every other value maps to DESCENDING.
     */
    private SortHelper.SortDirection getOppositeSortDirection(SortHelper.SortDirection sortDirection) {
        SortHelper.SortDirection oppositeDirection;
        switch (sortDirection)
        {
            case DESCENDING:
                oppositeDirection = SortHelper.SortDirection.ASCENDING;
                break;
            case ASCENDING:
            default:
                oppositeDirection = SortHelper.SortDirection.DESCENDING;
                break;
        }
        return oppositeDirection;
    }

    @Override
    public String getScreenName() {
        return "Showroom Sort";
    }

    public void setEventListener(EventListener listener)
    {
        mEventListener = listener;
    }

    /**
     * Forwards only when a listener is set, so a dialog without one still works.
     */
    private void onSortOrderSelected(ShowroomCar.SortOrder sortOrder, SortDirection sortDirection)
    {
        if (mEventListener != null)
            mEventListener.onSortOrderSelected(sortOrder, sortDirection);
    }
}
