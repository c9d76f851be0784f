package com.elmeza.driverconnect.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.elmeza.driverconnect.R;
import com.selbetia.toolkit.utils.iM3ScreenHelper;

import java.util.EnumSet;

/**
 * Menu Bar View is used to display buttons in a bar.
 */
public class MenuBarView extends LinearLayout implements View.OnClickListener {

    /**
     * Key used to save the buttons displayed parcelable in the bundle in {@link #onSaveInstanceState()}
     */
    private static final String BUTTONS_DISPLAYED_KEY = "buttonsDisplayed";

    /**
     * Key used to save the instance state parcelable in the bundle in {@link #onSaveInstanceState()}
     */
    private static final String INSTANCE_STATE_KEY = "instanceState";

    /**
     * Set of buttons showing in the view
     */
    private EnumSet<ButtonType> mButtonsDisplayed = EnumSet.noneOf(ButtonType.class);

    private OnItemClickListener mOnItemClickListener;

    /**
     * {@inheritDoc}
     */
    public MenuBarView(Context context) {
        super(context);

        init();
    }

    /**
     * {@inheritDoc}
     */
    public MenuBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Init the view settings
     */
    private void init() {
        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.black_gradient_bg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INSTANCE_STATE_KEY, super.onSaveInstanceState());
        bundle.putSerializable(BUTTONS_DISPLAYED_KEY, mButtonsDisplayed);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            // Get the buttons displayed
            EnumSet<ButtonType> buttonsDisplayed = (EnumSet<ButtonType>) bundle.getSerializable(BUTTONS_DISPLAYED_KEY);

            // Start from an empty set, addButton fills it again
            mButtonsDisplayed = EnumSet.noneOf(ButtonType.class);

            // Re-add each item
            for (ButtonType button : buttonsDisplayed) {
                addButton(button);
            }

            super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE_KEY));
        }
    }


    /**
     * Set the listener that will be called when an item is clicked
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Adds a button to the view. This will only add the button
     * if it is not already being displayed in the view; either way it is in the set afterwards.
     *
     * @param button
     */
    public void addButton(ButtonType button) {
        if (findViewWithTag(button) == null) {
            if (mButtonsDisplayed.size() > 0) {
                addDivider();
            }

            // Create the button
            ImageButton imageButton = new ImageButton(getContext());
            imageButton.setBackgroundResource(R.drawable.black_gradient_item_bg);
            imageButton.setImageResource(getDrawableResourceId(button));
            imageButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            imageButton.setPadding(iM3ScreenHelper.convertDpToPx(getContext(), 8), 0, iM3ScreenHelper.convertDpToPx(getContext(), 8), 0);
            imageButton.setTag(button);

            addView(imageButton);
            imageButton.setOnClickListener(this);

            // Add the button to the set of visible buttons
            mButtonsDisplayed.add(button);
        } else {
            // Already in the view (e.g. added again when the state is restored): keep it in the set
            mButtonsDisplayed.add(button);
        }
    }

    /**
     * Removes a button from the view. This will only remove
     * buttons that are currently showing in the bar.
     *
     * @param button
     */
    public void removeButton(ButtonType button) {
        if (findViewWithTag(button) != null) {
            // Remove the button from the visible buttons
            mButtonsDisplayed.remove(button);

            // Remove the button from the view
            removeView(findViewWithTag(button));

            // Remove the divider tagged with the new button count
            removeView(findViewWithTag(mButtonsDisplayed.size()));
        }
    }

    /**
     * Adds a divider view between buttons
     */
    private void addDivider() {
        View divider = new View(getContext());
        divider.setLayoutParams(new LayoutParams(iM3ScreenHelper.convertDpToPx(getContext(), 2), LayoutParams.MATCH_PARENT));
        divider.setBackgroundResource(R.drawable.black_gradient_bg_divider_vertical);
        divider.setTag(mButtonsDisplayed.size());

        addView(divider);
    }

    /**
     * Gets the drawable res id of the given button type
     *
     * @param button
     * @return
     */
    private int getDrawableResourceId(ButtonType button) {
        switch (button) {
            case GEOLOCATE:
                return R.drawable.ic_location_geolocate;

            case SEARCH:
                return R.drawable.ic_location_search;

            case SORT:
                return R.drawable.ic_action_sort;

            case CANCEL:
                return R.drawable.ic_location_cancel;
        }

        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    /**
     * Enum representation of the button types that will be displayed
     * in the menu bar
     */
    public enum ButtonType {
        GEOLOCATE,
        SEARCH,
        SORT,
        CANCEL
    }
}
