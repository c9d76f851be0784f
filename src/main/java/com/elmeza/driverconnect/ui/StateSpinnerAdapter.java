package com.elmeza.driverconnect.ui;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.elmeza.driverconnect.R;

/**
 * Spinner adapter of the state abbreviations, preceded by a "State" prompt at position 0.
 */
public class StateSpinnerAdapter extends ArrayAdapter<String> {

    public StateSpinnerAdapter(Activity activity) {
        super(activity, R.layout.common_spinner_selected_item_left);
        setDropDownViewResource(R.layout.common_spinner_dropdown_item);

        add(activity.getString(R.string.hint_state));
        addAll(activity.getResources().getStringArray(R.array.us_states));
    }

    /**
     * @return the position of the state with this abbreviation, or 0 (the prompt) if it is unknown.
     */
    public int indexOf(String abbreviatedName) {
        int position = getPosition(abbreviatedName.toUpperCase());
        return position > 0 ? position : 0;
    }

    /**
     * @return the abbreviation at this position, or null for the prompt.
     */
    public String getState(int position) {
        return position > 0 ? getItem(position) : null;
    }
}
