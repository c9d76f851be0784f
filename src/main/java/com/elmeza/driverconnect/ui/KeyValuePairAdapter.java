package com.elmeza.driverconnect.ui;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each {@link KeyValuePair} in a row layout with a {@code name} and a {@code value} text view.
 */
public class KeyValuePairAdapter extends ArrayAdapter<KeyValuePair> {

    private final int mResource;

    public KeyValuePairAdapter(Context context, @LayoutRes int resource, List<KeyValuePair> items) {
        // A missing list shows as an empty one
        super(context, resource, items != null ? items : new ArrayList<KeyValuePair>());
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        }
        KeyValuePair item = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(item.getKey());
        ((TextView) convertView.findViewById(R.id.value)).setText(item.getValue());
        return convertView;
    }
}
