/*
 * Shows vehicle search results from CarRegistrationSearchFragment for pre-filling a car, adding a
 * header, a cancel button and, when shown as a dialog, a title. Pressing cancel, dismissing the
 * dialog, or cancelling the manual registration screen each call onVehiclePrepopCanceled on the
 * host when the host implements AdditionalUserInfoFragment.VehiclePrepopHost. When the search
 * finds nothing, it starts CarRegistrationActivity for a result so that a cancel there is caught
 * here.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.CarRegistrationData;
import com.elmeza.driverconnect.ui.activity.CarRegistrationActivity;

public class CarPrepopResultsFragment extends CarRegistrationSearchFragment {
    public static final String TAG = "CarPrepopResultsFragment";

    public static CarPrepopResultsFragment newInstance(CarRegistrationData data) {
        CarPrepopResultsFragment fragment = new CarPrepopResultsFragment();
        // The registration data is stored through the parent's initArguments.
        fragment.initArguments(data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the parent's layout and only reveals extra views within it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.possible_cars_header).setVisibility(View.VISIBLE);

        // getDialog is non-null only when the fragment is shown as a dialog, so the title appears
        // only then.
        if (getDialog() != null) {
            view.findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
        }

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelVehiclePrepop();
            }
        });

        return view;
    }

    private void cancelVehiclePrepop() {
        // Does nothing when the host does not implement VehiclePrepopHost.
        if (getActivity() instanceof AdditionalUserInfoFragment.VehiclePrepopHost) {
            ((AdditionalUserInfoFragment.VehiclePrepopHost) getActivity()).onVehiclePrepopCanceled();
        }
    }

    @Override
    protected void onNoResultsFound() {
        Intent addCarIntent = new Intent(getActivity(), CarRegistrationActivity.class);
        // Marks the registration screen as opened from prepop; request code 113 is matched again
        // in onActivityResult.
        addCarIntent.putExtra("isFromPrepop", true);
        startActivityForResult(addCarIntent, 113);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A host that handles prepop cancelling replaces the parent's cancel behaviour; otherwise
        // the parent's onCancel runs.
        if (getActivity() instanceof AdditionalUserInfoFragment.VehiclePrepopHost) {
            ((AdditionalUserInfoFragment.VehiclePrepopHost) getActivity()).onVehiclePrepopCanceled();
        } else {
            super.onCancel(dialog);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled result for request 113 is handled; any other result is left unhandled
        // here.
        if (requestCode == 113 && resultCode == Activity.RESULT_CANCELED) {
            // a cancel on the registration screen also cancels the prepop
            cancelVehiclePrepop();
        }
    }

    @Override
    public String getScreenName() {
        return "My Cars - Vehicle Prepop Results";
    }
}
