package com.elmeza.driverconnect.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.elmeza.driverconnect.R;

/**
 * Generates and manages a list of sequential integers.
 */
public class IntegerRangeAdapter extends ArrayAdapter<Integer> {

    /**
     * Create a range adapter using default layouts for dropdown and selected items.
     *
     * @param context The current context
     */
    public IntegerRangeAdapter(Context context) {
            this(context,
                    R.layout.common_spinner_selected_item_right,
                    R.layout.common_spinner_dropdown_item);
    }

    /**
     * Generate an integer range by providing custom selected item and drop down layout resources.
     * @param context The current context
     * @param selectedItemResId The resource id for the selected item layout
     * @param dropdownResId The resource id for the dropdown item layout
     */
    public IntegerRangeAdapter(Context context, int selectedItemResId, int dropdownResId) {
        super(context, selectedItemResId);

        setDropDownViewResource(dropdownResId);
    }

    /**
     * Adjusts the existing range of values. Notifies any linked views of data change.
     * @param start The first number in the range
     * @param end The last number in the range
     */
    public void setRange(int start, int end) {
        clear();

        for (int i=start; i<=end; i++) {
            add(i);
        }

        notifyDataSetChanged();
    }

}
