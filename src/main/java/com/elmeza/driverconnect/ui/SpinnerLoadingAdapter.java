/*
 * Builds a spinner adapter whose only entry is a loading message: either the app's common loading
 * string or one passed in by the caller.
 */
package com.elmeza.driverconnect.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.elmeza.driverconnect.R;

public class SpinnerLoadingAdapter extends ArrayAdapter<String> {

    public SpinnerLoadingAdapter(Context context) {
        this(context, context.getString(R.string.common_loading));
    }

    public SpinnerLoadingAdapter(Context context, String loadingMessage) {
        super(context, R.layout.common_spinner_selected_item_right);
        setDropDownViewResource(R.layout.common_spinner_dropdown_item);

        // Being the sole item, the message is also what the closed spinner shows as its selection.
        add(loadingMessage);
    }

}
