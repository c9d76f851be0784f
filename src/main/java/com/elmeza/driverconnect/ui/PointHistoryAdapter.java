/*
 * Shows each point-history entry as one row with points, date, type and amount. The
 * account_loyalty_item layout is inflated only when no row is being reused, and its views are
 * cached in a ViewHolder kept on the tag. Negative point counts are drawn in red, and a zero
 * amount shows a dash placeholder. Both branches set their state explicitly, so a reused row never
 * keeps the look of the entry it showed before.
 */
package com.elmeza.driverconnect.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.PointHistory;
import com.elmeza.driverconnect.utils.FormatHelper;

import java.text.NumberFormat;
import java.util.List;

public class PointHistoryAdapter extends ArrayAdapter<PointHistory> {

    public PointHistoryAdapter(Context context, List<PointHistory> pointHistory) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, pointHistory);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.account_loyalty_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.points = (TextView) convertView.findViewById(R.id.points);
            viewHolder.date = (TextView) convertView.findViewById(R.id.date);
            viewHolder.type = (TextView) convertView.findViewById(R.id.type);
            viewHolder.amount = (TextView) convertView.findViewById(R.id.amount);
            // The layout's own text colors are saved once, at inflation, so a row that turned red
            // for a negative value can be restored later.
            viewHolder.pointsColors = viewHolder.points.getTextColors();

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int points = getItem(position).getPoints();
        // Points are grouped by the default-locale NumberFormat, so 12500 becomes "12,500" in an
        // English locale, and the result is placed into the account_loyalty_points format string.
        viewHolder.points.setText(String.format(getContext().getResources().getString(R.string.account_loyalty_points), NumberFormat.getInstance().format(points)));
        if (points < 0) {
            viewHolder.points.setTextColor(getContext().getResources().getColor(R.color.warning_red));
        } else {
            viewHolder.points.setTextColor(viewHolder.pointsColors);
        }
        viewHolder.date.setText(getItem(position).getDate());
        viewHolder.type.setText(getItem(position).getType());
        // Exactly zero shows the dash placeholder, and any other value, negative included, is
        // formatted as currency.
        if (getItem(position).getAmount() == 0) {
            viewHolder.amount.setText(R.string.common_dashes);
        } else {
            viewHolder.amount.setText(FormatHelper.formatCurrency(getItem(position).getAmount()));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView points;
        TextView date;
        TextView type;
        TextView amount;
        ColorStateList pointsColors;
    }

}
