/*
 * Shows one vehicle service record in a form and sends edits back through the web service.
 * newInstance stores the vehicle and the service as arguments, and onCreate reads the service
 * back. onCreateView finds the fields and registers them with the form; for this exact class it
 * also fills them from the service and locks them unless the record is customer provided. Saving,
 * by the button or the store field's done action, validates the form and runs a background task
 * that copies the field values into the same service object, submits it and closes the activity on
 * success. A date picker fills the date field, and a custom watcher keeps the mileage field to
 * digits with locale grouping separators.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.domainobjects.VehicleService;
import com.elmeza.driverconnect.network.BaseResponse;
import com.elmeza.driverconnect.network.VehicleServiceRequest;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.form.NotEmptyValidator;
import com.selbetia.toolkit.ui.form.iM3Form;
import com.selbetia.toolkit.ui.form.iM3FormEditText;
import com.selbetia.toolkit.ui.iM3CurrencyTextWatcher;
import com.selbetia.toolkit.utils.iM3Logger;
import com.selbetia.toolkit.utils.iM3StringFormatter;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

public class VehicleServiceDetailsFragment extends BaseFragment implements View.OnClickListener {

    private static final String VEHICLE_SERVICE_KEY = "vehicleService";
    /**
     * Written by newInstance. It is protected so subclasses can read the vehicle argument back.
     */
    protected static final String VEHICLE_KEY = "vehicle";

    private iM3Form mForm = new iM3Form();
    private iM3FormEditText mDateField;
    private iM3FormEditText mMileageField;
    private iM3FormEditText mDescriptionField;
    private iM3FormEditText mInvoiceNumberField;
    private iM3FormEditText mAmountField;
    private iM3FormEditText mStoreField;

    private VehicleService mService;
    private Button mBtnSave;

    public static VehicleServiceDetailsFragment newInstance(UserVehicle vehicle, VehicleService service) {
        VehicleServiceDetailsFragment instance = new VehicleServiceDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(VEHICLE_KEY, vehicle);
        args.putParcelable(VEHICLE_SERVICE_KEY, service);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, onCreate does not run again on a configuration change,
        // so mService keeps the object that edits were copied into.
        setRetainInstance(true);
        mService = getArguments().getParcelable(VEHICLE_SERVICE_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.vehicle_service_details_fragment, container, false);

        mDateField = (iM3FormEditText) view.findViewById(R.id.date_field);
        mMileageField = (iM3FormEditText) view.findViewById(R.id.mileage_field);
        mDescriptionField = (iM3FormEditText) view.findViewById(R.id.description_field);
        mInvoiceNumberField = (iM3FormEditText) view.findViewById(R.id.invoice_number_field);
        mAmountField = (iM3FormEditText) view.findViewById(R.id.amount_field);
        mStoreField = (iM3FormEditText) view.findViewById(R.id.store_field);
        mBtnSave = (Button) view.findViewById(R.id.btn_save);

        initForm();

        // Only this exact class shows an existing record. Subclasses skip populateFields and
        // always get an editable form.
        if (getClass() == VehicleServiceDetailsFragment.class) {
            populateFields();
            setFormEditable(mService.isCustomerProvided(), view);
        } else {
            setFormEditable(true, view);
        }

        mDateField.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        // Amounts are formatted as US currency and capped at 99999.99.
        mAmountField.addTextChangedListener(new iM3CurrencyTextWatcher(mAmountField, Locale.US, new BigDecimal("99999.99"), true));

        return view;
    }

    /**
     * Date, mileage and description must be non-empty; invoice number, amount and store have no
     * validator. The mileage watcher is attached here, before populateFields, so the stored
     * mileage is grouped as soon as it is set. The store field's done action, labeled Save, takes
     * the same path as the save button. Returning false leaves the default IME handling in place.
     */
    private void initForm() {
        mForm.addItem(mDateField, new NotEmptyValidator());
        mForm.addItem(mMileageField, new NotEmptyValidator());
        mForm.addItem(mDescriptionField, new NotEmptyValidator());
        mForm.addItem(mInvoiceNumberField);
        mForm.addItem(mAmountField);
        mForm.addItem(mStoreField);

        mMileageField.addTextChangedListener(new MileageTextWatcher());

        mStoreField.setImeActionLabel(getString(R.string.common_save), EditorInfo.IME_ACTION_DONE);
        mStoreField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onSaveClick();
                }
                return false;
            }
        });
    }

    /**
     * An editable form only marks the three required fields with a hint. A read-only form disables
     * all six fields and hides the save button container.
     */
    private void setFormEditable(boolean isEditable, View view) {
        if (isEditable) {
            mDateField.setHint(R.string.common_required_hint);
            mMileageField.setHint(R.string.common_required_hint);
            mDescriptionField.setHint(R.string.common_required_hint);
        } else {
            mDateField.setEnabled(false);
            mMileageField.setEnabled(false);
            mDescriptionField.setEnabled(false);
            mInvoiceNumberField.setEnabled(false);
            mAmountField.setEnabled(false);
            mStoreField.setEnabled(false);
            view.findViewById(R.id.save_button_container).setVisibility(View.GONE);
        }
    }

    /**
     * onSaveClick starts the update task only when every registered validator passes.
     */
    protected boolean validateForm() {
        return mForm.validateAll();
    }

    private void populateFields() {
        mDateField.setText(mService.getTransactionDate());
        // The mileage is set as a plain integer string, and the watcher then regroups it; in a US
        // locale, 12345 is shown as 12,345.
        mMileageField.setText(Integer.toString(mService.getTransactionMileage()));
        mDescriptionField.setText(mService.getTransactionDescription());
        mInvoiceNumberField.setText(mService.getTransactionNumber());
        mAmountField.setText(mService.getTransactionAmount());
        mStoreField.setText(mService.getStoreName());
    }

    @Override
    public void onClick(View v) {
        if (v == mDateField) {
            showDatePickerDialog();
        }
        else if (v == mBtnSave) {
            onSaveClick();
        }
    }

    protected void onSaveClick() {
        if (validateForm()) {
            new UpdateVehicleServiceTask().execute();
        }
    }

    /**
     * An existing date must be month/day/year, the same shape onDateSet writes. For example,
     * 3/14/2015 opens the picker on March 14, 2015, with month 3 turned into the zero-based
     * Calendar month 2. An empty field opens the picker through newInstance with no date.
     */
    private void showDatePickerDialog() {
        DatePickerDialog datePickerDialog;
        String serviceDate = mDateField.getValue();
        if (serviceDate.length() > 0) {
            String[] dateComponents = serviceDate.split("/");
            int day = Integer.parseInt(dateComponents[1]);
            int month = Integer.parseInt(dateComponents[0]) - 1;
            int year = Integer.parseInt(dateComponents[2]);

            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);
            datePickerDialog = DatePickerDialog.newInstance(calendar);
        } else {
            datePickerDialog = DatePickerDialog.newInstance();
        }

        datePickerDialog.setOnDateSetListener(new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so 1 is added. There is no zero padding, so February
                // 5, 2015 is written as 2/5/2015. Focus then moves to the mileage field.
                mDateField.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                mMileageField.requestFocus();
            }
        });

        // The latest selectable moment is the last millisecond of today, so a future day cannot be
        // picked while all of today stays valid.
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(Calendar.HOUR_OF_DAY, maxDate.getActualMaximum(Calendar.HOUR_OF_DAY));
        maxDate.set(Calendar.MINUTE, maxDate.getActualMaximum(Calendar.MINUTE));
        maxDate.set(Calendar.SECOND, maxDate.getActualMaximum(Calendar.SECOND));
        maxDate.set(Calendar.MILLISECOND, maxDate.getActualMaximum(Calendar.MILLISECOND));
        datePickerDialog.setMaxDate(maxDate);
        datePickerDialog.show(getFragmentManager(), DatePickerDialog.TAG);
    }

    /**
     * Builds a new VehicleService from the current field values. This class itself updates
     * mService in place instead.
     */
    protected VehicleService buildVehicleService() {
        return updateVehicleService(new VehicleService());
    }

    /**
     * Copies the form values into the given service and returns that same object. Mileage is
     * parsed in the default locale, so the grouping the watcher adds is accepted; in a US locale,
     * 12,345 becomes 12345. If parsing fails, the exception is logged and both the mileage and the
     * amount, which is set later in the same try, keep their old values.
     */
    private VehicleService updateVehicleService(VehicleService service) {
        service.setTransactionDate(mDateField.getValue());
        service.setTransactionDescription(mDescriptionField.getValue());
        service.setTransactionNumber(mInvoiceNumberField.getValue());
        service.setStoreName(mStoreField.getValue());

        try {
            NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
            service.setTransactionMileage(formatter.parse(mMileageField.getValue()).intValue());

            // The amount is already formatted by iM3CurrencyTextWatcher using the US locale.
            service.setTransactionAmount(mAmountField.getValue());
        } catch (ParseException e) {
            iM3Logger.e(e);
        }

        return service;
    }

    @Override
    public String getScreenName() {
        return "My Cars - Service History Details";
    }

    /**
     * Shows a progress dialog and runs the update request off the main thread. On success it shows
     * a toast and finishes the hosting activity; on failure it shows the response's error message
     * as a toast.
     */
    private class UpdateVehicleServiceTask extends BaseAsyncTask<Void, Void, BaseResponse> {

        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.service_history_updating));
        }

        @Override
        protected BaseResponse doInBackground(Void... params) {
            VehicleServiceRequest request = new VehicleServiceRequest();
            // The field values are written into mService itself, so the retained record holds the
            // edits whether or not the request succeeds.
            request.setVehicleService(updateVehicleService(mService));
            return WebServices.updateVehicleService(request);
        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            if (getActivity() == null) {
                // Activity no longer attached to fragment
                return;
            }

            mProgressDialog.dismiss();

            if (response.isSuccessful()) {
                showToast(R.string.service_history_updated);
                getActivity().finish();
            } else {
                showToast(response.getErrorMessage());
            }
        }

    }

    /**
     * Keeps the mileage field numeric with locale grouping. onTextChanged strips separators and
     * parses the value. On a parse failure it removes the offending character; otherwise it
     * rewrites the text in grouped form, and that setText re-enters this watcher.
     * mIsPerformingAutoFormat marks the re-entrant pass, so that pass only restores the cursor.
     */
    private class MileageTextWatcher implements TextWatcher
    {
        /**
         * Set when the user deletes a grouping separator; onTextChanged then also removes the
         * digit to its left. For example, deleting the comma in 12,345 leaves 1345, which is then
         * regrouped to 1,345.
         */
        private boolean mDidDeleteNonNumericCharacter;
        private boolean mIsPerformingAutoFormat;
        /**
         * Cursor position saved just before a reformatting setText. The nested pass restores it,
         * shifted by the change in length.
         */
        private int mSelectionBeforeAutoFormat = -1;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int after) {
            // after < before means characters are being removed. Only the first removed character
            // is checked, and never during the watcher's own reformat.
            if (!mIsPerformingAutoFormat && after < before && !TextUtils.isDigitsOnly(charSequence.subSequence(start, start + 1).toString())) {
                mDidDeleteNonNumericCharacter = true;
            } else {
                mDidDeleteNonNumericCharacter = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (!TextUtils.isEmpty(charSequence)) {
                int mileage;
                try {
                    // Any NumberFormatException from the stripped value, including one for a
                    // number too large for an int, is handled as a stray character at start.
                    mileage = Integer.parseInt(iM3StringFormatter.stripNonNumericChars(mMileageField.getValue()));
                } catch (NumberFormatException e) {
                    // Checking for non-numeric input
                    iM3Logger.d(e);

                    String changedText = charSequence.toString();
                    if (start == 0) {
                        // If the erroneous character was the first character, remove it.
                        mMileageField.setText(changedText.substring(1));
                        return;
                    } else if (start == changedText.length() - 1) {
                        // If the erroneous character was the last character, remove it.
                        mMileageField.setText(changedText.substring(0, start));
                        return;
                    }

                    // Remove the erroneous character
                    String trimmedText = changedText.substring(0, start);
                    if (start < changedText.length() - 1) {
                        trimmedText += charSequence.toString().substring(start + 1, charSequence.toString().length());
                    }

                    mMileageField.setText(trimmedText);

                    // Increase the selection since we're moving over a character
                    mMileageField.setSelection(mMileageField.getSelectionStart() + 1);
                    return;
                }

                if (mDidDeleteNonNumericCharacter) {
                    String trimmedText;
                    // With start 1 only the first character precedes the deleted separator, so the
                    // text keeps everything from start onward.
                    if (start == 1) {
                        trimmedText = charSequence.subSequence(start, charSequence.length()).toString();
                    } else {
                        trimmedText = charSequence.subSequence(0, start - 1).toString() + charSequence.subSequence(start, charSequence.length()).toString();
                    }

                    mIsPerformingAutoFormat = true;
                    mMileageField.setText(trimmedText);
                    mMileageField.setSelection(start);
                } else {
                    // The parsed number is regrouped in the default locale. If that differs from
                    // the field, the text is rewritten, and the nested pass finds it already
                    // formatted. For example, typing 5 at the end of 1,234 gives 1,2345, which is
                    // rewritten as 12,345.
                    String formattedMileage = NumberFormat.getInstance(Locale.getDefault()).format(mileage);

                    if (mMileageField.getValue().equalsIgnoreCase(formattedMileage)) {
                        if (mIsPerformingAutoFormat) {
                            // In the nested pass, before and count are the old and new full
                            // lengths. Typing 4 after 123 gives 1234, rewritten as 1,234: the
                            // offset is 5 − 4 = 1, so a cursor saved at 4 moves to 5, still just
                            // after the 4.
                            int selectionOffset = count - before;
                            int newSelection = mSelectionBeforeAutoFormat + selectionOffset;
                            mMileageField.setSelection(newSelection >= 0 ? newSelection : 0);
                        }

                        mIsPerformingAutoFormat = false;
                    } else {
                        mIsPerformingAutoFormat = true;
                        mSelectionBeforeAutoFormat = mMileageField.getSelectionStart();
                        mMileageField.setText(formattedMileage);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

}
