package com.elmeza.driverconnect.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.ServiceStatus;

/**
 * Displays the {@link ServiceStatus} of a Car Object
 */
public class CarServiceBadge extends LinearLayout {

    private TextView mLabel;

    public CarServiceBadge(Context context) {
        super(context);
        init();
    }

    public CarServiceBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Initializes the view
     */
    private void init() {
        // Inflate the view
        LayoutInflater.from(getContext()).inflate(R.layout.car_service_badge, this);

        // Get references to the objects in the view
        mLabel = (TextView) findViewById(R.id.label);
    }

    /**
     * Updates the view with the given Status
     *
     * @param status
     */
    public void setServiceStatus(ServiceStatus status) {
        switch (status) {
            case IN_SERVICE:
                showInServiceState();
                break;

            case READY:
                showReadyForPickupState();
                break;

            default:
                // Unsupported Status Types
                setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Update the view to reflect an in service state
     */
    private void showInServiceState() {
        // Show the badge
        setVisibility(View.VISIBLE);

        // Set the badge background
        setBackgroundResource(R.drawable.car_in_service_badge_bg);

        // Update label text
        mLabel.setText(R.string.my_cars_in_service);
    }

    /**
     * Update the view to reflect a ready for pickup state
     */
    private void showReadyForPickupState() {
        // Show the badge
        setVisibility(View.VISIBLE);

        // Set the badge background
        setBackgroundResource(R.drawable.car_ready_pickup_badge_bg);

        // Update label text
        mLabel.setText(R.string.my_cars_ready_for_pickup);
    }
}
