/*
 * Shows a checklist of repair services taken from the appointment provider and lets the user tick
 * any number of them. On Continue it stores the ticked services, and any notes, on the shared
 * appointment and opens AppointmentServiceActivity. onCreate loads the service list once,
 * onCreateView builds the list with its footers and fills the adapter, onItemClick keeps
 * mCheckedServices in step with the tick boxes, and handleContinueClick validates and hands off.
 * Because the instance is retained, mCheckedServices outlives view re-creation, and getView
 * re-ticks the rows from it.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.KeyValuePair;
import com.elmeza.driverconnect.ui.activity.AppointmentServiceActivity;

import java.util.ArrayList;
import java.util.List;

public class AppointmentMaintenanceFragment extends AppointmentFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView mListView;
    private MaintenanceServiceAdapter mAdapter;

    private List<KeyValuePair> mRepairServices;
    /**
     * Services the user has ticked, in tick order. onItemClick edits this list, the adapter reads
     * it to tick recycled rows, and handleContinueClick passes it to the appointment.
     */
    private List<KeyValuePair> mCheckedServices;

    private ViewGroup mNotesContainer;
    /**
     * Assigned only when the notes footer is added, which happens only when at least one service
     * exists.
     */
    private EditText mMaintenanceNotes;

    private Button mBtnContinue;

    private TextView mEmptyText;

    /**
     * The checked list is created here rather than in onCreate, so a retained instance keeps the
     * user's ticks when its view is rebuilt.
     */
    public AppointmentMaintenanceFragment() {
        mCheckedServices = new ArrayList<>();
    }

    public static AppointmentMaintenanceFragment newInstance() {
        return new AppointmentMaintenanceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so mCheckedServices, across configuration changes; onCreate
        // then runs once, while onCreateView runs again for each new view.
        setRetainInstance(true);

        // Without a provider, mRepairServices stays null and onCreateView shows the no-services
        // text.
        if (getAppointmentProvider() != null) {
            mRepairServices = getAppointmentProvider().getRepairServices();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appointment_maintenance_fragment, container, false);

        mListView = (ListView) view.findViewById(R.id.list);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);
        mBtnContinue = (Button) view.findViewById(R.id.btn_continue);
        mBtnContinue.setOnClickListener(this);

        // Must run before the adapter is filled below, because it creates mAdapter and attaches
        // the footers.
        initListView();

        if (APP.getStoreLogo() != null) {
            ((ImageView) view.findViewById(R.id.store_logo)).setImageBitmap(APP.getStoreLogo());
        }

        // An empty or missing service list hides the list and shows the no-services message in its
        // place.
        if (mRepairServices != null && !mRepairServices.isEmpty()) {
            mAdapter.addAll(mRepairServices);
            mAdapter.notifyDataSetChanged();
        } else {
            mListView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
            mEmptyText.setText(R.string.appointment_no_services_available);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnContinue) {
            handleContinueClick();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Footers are added as non-selectable, so clicks reach only service rows and position
        // indexes mRepairServices directly.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        checkBox.toggle();

        // The list follows the box state after the toggle: ticking row 2 adds
        // mRepairServices.get(2), and unticking it removes that entry again using the list's
        // equality check.
        if (checkBox.isChecked()) {
            mCheckedServices.add(mRepairServices.get(position));
        } else {
            mCheckedServices.remove(mRepairServices.get(position));
        }
    }

    private void initListView() {
        // The divider footer is always added; the notes footer follows it only when there are
        // services to choose from.
        mListView.addFooterView(
                getLayoutInflater().inflate(R.layout.horizontal_gray_divider, mListView, false), null, false);
        if (mRepairServices != null && mRepairServices.size() > 0) {
            addMaintenanceNotesFooter();
        }

        mAdapter = new MaintenanceServiceAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void addMaintenanceNotesFooter() {
        mNotesContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.appointment_notes,
                mListView, false);
        mMaintenanceNotes = (EditText) mNotesContainer.findViewById(R.id.notes);
        ((TextView) mNotesContainer.findViewById(R.id.notes_title))
                .setText(R.string.appointment_maintenance_notes);
        mListView.addFooterView(mNotesContainer, null, false);
    }

    private void handleContinueClick() {
        // Notes become required when any ticked service has the key "12"; notes that are only
        // whitespace count as empty.
        if (isOtherFieldChecked() && mMaintenanceNotes.getText().toString().trim().length() == 0) {
            showToast(getString(R.string.appointment_notes_required));
        } else if (isOneSelected()) {
            // set maintenance services and notes in appointment
            if (!TextUtils.isEmpty(mMaintenanceNotes.getText().toString())) {
                // Notes are stored only when the field is non-empty, so a blank field leaves any
                // notes already on the appointment untouched.
                getAppointment().setMaintenanceNotes(mMaintenanceNotes.getText().toString());
            }
            getAppointment().setRepairServices(mCheckedServices);

            Intent intent = new Intent(getActivity(), AppointmentServiceActivity.class);
            startActivity(addAppointmentIntentExtras(intent));
        } else {
            showToast(R.string.appointment_maintenance_options_select_one);
        }
    }

    private boolean isOneSelected() {
        return mCheckedServices.size() > 0;
    }

    /**
     * Scans the ticked services for the key "12"; returns false when nothing is ticked.
     */
    private boolean isOtherFieldChecked() {
        for (KeyValuePair service : mCheckedServices) {
            if (service.getKey().equals("12")) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getScreenName() {
        return "Appointment - Maintenance Options";
    }

    /**
     * Starts empty, with resource id 0 because getView inflates its own row layout; onCreateView
     * fills it with addAll.
     */
    private class MaintenanceServiceAdapter extends ArrayAdapter<KeyValuePair> {
        private class ViewHolder {
            public TextView text;
            public CheckBox checkBox;
        }

        public MaintenanceServiceAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row and caches its views only for a new row; a recycled row reuses the
            // ViewHolder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.common_checkbox_text_item, parent, false);

                viewHolder = new ViewHolder();

                viewHolder.text = (TextView) convertView.findViewById(R.id.text);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            KeyValuePair service = getItem(position);

            viewHolder.text.setText(service.getValue());
            // The tick state comes from mCheckedServices, not from the recycled view, so scrolling
            // and view re-creation show the correct boxes.
            viewHolder.checkBox.setChecked(mCheckedServices.contains(service));

            return convertView;
        }
    }
}
