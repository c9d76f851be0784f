/*
 * Lists the customer service options from the appointment provider as single-choice rows, with a
 * notes footer below them. On Continue it stores the chosen option and the notes on the shared
 * appointment, sets a "No Preference" advisor and starts AppointmentDatesActivity.
 * mSelectedCustomerService holds the one chosen option: onItemClick changes it, and the adapter
 * draws each row's tick by comparing against it by reference. onResume refills the notes from the
 * appointment, and the retained instance keeps the selection when the views are re-created.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.elmeza.driverconnect.domainobjects.legacy.Advisor;
import com.elmeza.driverconnect.ui.activity.AppointmentDatesActivity;

import java.util.List;

public class AppointmentServiceFragment extends AppointmentFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView mListView;
    private DropOffOptionAdapter mAdapter;

    private List<KeyValuePair> mCustomerServices;
    /**
     * Holds at most one option, or null when none is chosen; it is compared by reference with the
     * items in mCustomerServices.
     */
    private KeyValuePair mSelectedCustomerService;

    private ViewGroup mNotesContainer;
    private EditText mServiceNotes;

    private Button mBtnContinue;

    private TextView mEmptyText;

    public static AppointmentServiceFragment newInstance() {
        return new AppointmentServiceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps mSelectedCustomerService across configuration changes while the views are rebuilt
        // in onCreateView.
        setRetainInstance(true);

        if (getAppointmentProvider() != null) {
            mCustomerServices = getAppointmentProvider().getCustomerServices();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appointment_service_fragment, container, false);

        mListView = (ListView) view.findViewById(R.id.list);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);
        mBtnContinue = (Button) view.findViewById(R.id.btn_continue);
        mBtnContinue.setOnClickListener(this);

        initListView();

        if (APP.getStoreLogo() != null) {
            ((ImageView) view.findViewById(R.id.store_logo)).setImageBitmap(APP.getStoreLogo());
        }

        // An empty or missing option list hides the list and shows the no-services text.
        if (mCustomerServices != null && !mCustomerServices.isEmpty()) {
            mAdapter.addAll(mCustomerServices);
            mAdapter.notifyDataSetChanged();
        } else {
            mListView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
            mEmptyText.setText(R.string.appointment_no_services_available);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // populate previous note if previous data exists
        if (getAppointment().getServiceNotes() != null) {
            // Runs on each resume, so the field is reset to the notes stored on the appointment,
            // which onClick saves when Continue succeeds.
            mServiceNotes.setText(getAppointment().getServiceNotes());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnContinue) {
            // Continue needs a chosen option; the notes are optional and are saved even when
            // empty.
            if (mSelectedCustomerService != null) {
                getAppointment().setCustomerService(mSelectedCustomerService);
                getAppointment().setServiceNotes(mServiceNotes.getText().toString());

                // default advisor with no preference
                Advisor advisor = new Advisor();
                advisor.setName("No Preference");
                advisor.setImageURL("");
                advisor.setId(-1);
                // This advisor replaces any advisor set on the appointment before, each time
                // Continue succeeds here.
                getAppointment().setAdvisor(advisor);

                Intent intent = new Intent(getActivity(), AppointmentDatesActivity.class);
                startActivity(addAppointmentIntentExtras(intent));
            } else {
                showToast(R.string.appointment_service_options_select_one);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Footers are non-selectable, so position indexes mCustomerServices directly.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        checkBox.toggle();

        // Tapping the selected row unticks it and clears the selection, and tapping any other row
        // selects that row. Example: with A selected, tapping B toggles B's box on and selects B,
        // and the refresh below unticks A.
        if (mCustomerServices.get(position) == mSelectedCustomerService && !checkBox.isChecked()) {
            mSelectedCustomerService = null;
        } else {
            mSelectedCustomerService = mCustomerServices.get(position);
        }

        // Redraws every row so that only the row matching mSelectedCustomerService stays ticked.
        mAdapter.notifyDataSetChanged();
    }

    private void initListView() {
        mListView.addFooterView(getActivity().getLayoutInflater().inflate(R.layout.horizontal_gray_divider,
                mListView, false), null, false);
        // The notes footer, and so mServiceNotes, exists only when there are options.
        if (mCustomerServices != null && mCustomerServices.size() > 0) {
            addServiceNotesFooter();
        }

        mAdapter = new DropOffOptionAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Single choice mode is set as well, but the visible ticks come from the adapter's
        // getView.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    private void addServiceNotesFooter() {
        mNotesContainer = (ViewGroup) getActivity().getLayoutInflater().inflate(
                R.layout.appointment_notes, mListView, false);
        mServiceNotes = (EditText) mNotesContainer.findViewById(R.id.notes);
        ((TextView) mNotesContainer.findViewById(R.id.notes_title))
                .setText(R.string.appointment_service_notes);
        mListView.addFooterView(mNotesContainer, null, false);
    }

    @Override
    public String getScreenName() {
        return "Appointment - Service Options";
    }

    /**
     * Starts empty, with resource id 0 because getView inflates its own row layout; onCreateView
     * fills it.
     */
    private class DropOffOptionAdapter extends ArrayAdapter<KeyValuePair> {
        private class ViewHolder {
            public TextView text;
            public CheckBox checkBox;
        }

        public DropOffOptionAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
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

            KeyValuePair option = getItem(position);

            viewHolder.text.setText(option.getValue());

            // Compares by reference, so only the exact object from mCustomerServices that was
            // tapped shows ticked, and every recycled row is reset to match.
            if (getItem(position) == mSelectedCustomerService) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }

            return convertView;
        }
    }
}
