/*
 * Lists the account's cars, passed in through the arguments, with a header above and an
 * add-vehicle row between two dividers below. Picking a car while a network connection exists
 * opens a dialog that asks for the current mileage. A non-empty entry is written to that Car, the
 * car is set on the appointment, and the contact-info screen starts. The add-vehicle row instead
 * clears the appointment's car and starts AppointmentAddCarActivity. The adapter and the click
 * handler both index mAccountCars, shifted by one for the header.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Car;
import com.elmeza.driverconnect.ui.activity.AppointmentAddCarActivity;
import com.elmeza.driverconnect.ui.activity.AppointmentContactInfoActivity;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.elmeza.driverconnect.utils.NetHelper;

import java.util.ArrayList;

public class AppointmentSelectCarFragment extends AppointmentFragment implements
        AdapterView.OnItemClickListener {
    /**
     * Stores the car list as a parcelable argument, so it is available again when the fragment is
     * re-created from its arguments.
     */
    public static AppointmentSelectCarFragment newInstance(
            ArrayList<Car> accountCars) {
        AppointmentSelectCarFragment f = new AppointmentSelectCarFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("accountCars", accountCars);
        f.setArguments(args);

        return f;
    }

    private ListView mCarList;

    private ArrayList<Car> mAccountCars;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read on every create; the adapter and the click handling assume this holds the list put
        // in by newInstance.
        mAccountCars = getArguments().getParcelableArrayList("accountCars");
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appointment_select_car_fragment, container, false);

        mCarList = (ListView) view.findViewById(R.id.car_list);
        // The header takes list position 0, which is why onItemClick subtracts one.
        mCarList.addHeaderView(getLayoutInflater().inflate(R.layout.select_vehicle_header, null));

        View addVehicleItem = getLayoutInflater().inflate(R.layout.add_vehicle_item, null);
        // The add-vehicle row handles its own clicks because it is added as a non-selectable
        // footer, so onItemClick never receives it.
        addVehicleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // first clear out vehicle
                getAppointment().setCar(null);

                // start the AppointmentAddCarActivity
                Intent intent = new Intent(getActivity(), AppointmentAddCarActivity.class);
                startActivity(addAppointmentIntentExtras(intent));
            }
        });

        if (APP.getStoreLogo() != null) {
            ((ImageView) view.findViewById(R.id.store_logo)).setImageBitmap(APP.getStoreLogo());
        }

        // Footer order below the cars is thin divider, add-vehicle row, thick divider; both
        // dividers are added as selectable footers.
        mCarList.addFooterView(inflater.inflate(R.layout.horizontal_gray_divider, null));
        mCarList.addFooterView(addVehicleItem, null, false);
        mCarList.addFooterView(inflater.inflate(R.layout.horizontal_gray_divider_thick, null));

        mCarList.setAdapter(new MyCarsAdapter());
        mCarList.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions 1 to mAccountCars.size() are cars. With 3 cars, position 0 is the header,
        // positions 1 to 3 map to indexes 0 to 2, and positions 4 and up are footers and are
        // ignored.
        if (position > 0 && position <= mAccountCars.size()) {
            // Without a connection the tap does nothing and shows no message.
            if (NetHelper.hasConnection()) {
                showMileagePrompt(position - 1);
            }
        }
    }

    /**
     * carIndex is the zero-based index into mAccountCars, already corrected for the header.
     */
    private void showMileagePrompt(final int carIndex) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.appointment_current_mileage));

        final EditText editText = new EditText(getActivity());
        // Limits typing to digits; the mileage is still kept as the entered string.
        editText.setKeyListener(new DigitsKeyListener());
        alertDialogBuilder.setView(editText);

        alertDialogBuilder.setNegativeButton(getString(android.R.string.cancel), null);
        alertDialogBuilder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Blank or whitespace-only input shows a toast instead; the dialog closes after
                // either branch, because AlertDialog buttons dismiss it.
                if (editText.getText().toString().trim().length() > 0) {
                    Car car = mAccountCars.get(carIndex);
                    // Changes the chosen Car object inside mAccountCars before it is set on the
                    // appointment.
                    car.setMileage(editText.getText().toString());

                    getAppointment().setCar(car);

                    Intent intent = new Intent(getActivity(), AppointmentContactInfoActivity.class);
                    startActivity(addAppointmentIntentExtras(intent));
                } else {
                    showToast(getString(R.string.appointment_mileage_required));
                }
            }
        });

        AlertDialog dialog = alertDialogBuilder.create();
        // Asks for the soft keyboard to show as soon as the dialog appears, so the mileage can be
        // typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    @Override
    public String getScreenName() {
        return "Appointment - Select Vehicle";
    }

    /**
     * Supplies only the car rows; ListView wraps it to add the header and footers, so position
     * here is already zero-based.
     */
    private class MyCarsAdapter extends BaseAdapter {
        private class ViewHolder {
            TextView title;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.select_vehicle_item, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.title.setText(mAccountCars.get(position).getName());

            return convertView;
        }

        @Override
        public int getCount() {
            // Returns 0 when MiscUtils.isEmpty reports no cars, so the list then shows only the
            // header and footers.
            return MiscUtils.isEmpty(mAccountCars) ? 0 : mAccountCars.size();
        }

        @Override
        public Object getItem(int position) {
            return mAccountCars.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions; nothing here relies on stable ids.
            return position;
        }
    }
}
