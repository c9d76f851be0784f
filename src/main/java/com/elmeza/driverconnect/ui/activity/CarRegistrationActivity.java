/*
 * Builds a vehicle registration form from options returned by a web service, checks it, and passes
 * the entered values on to the search screen. On create, GetRegistrationOptionsTask shows a
 * progress bar and fetches the options in the background. It then either finishes the screen with
 * a toast or calls showRegistrationOptions. That method adds one row per supported option, then a
 * required last-name row and the year/make/model view, each inserted just above the spacer view.
 * Every field joins mForm. Text fields are tagged with their label resource id, so
 * buildRegistrationData can read them back by tag once Continue passes validation.
 */
package com.elmeza.driverconnect.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.CarRegistrationData;
import com.elmeza.driverconnect.domainobjects.legacy.CarRegistrationOption;
import com.elmeza.driverconnect.network.VehicleRegistrationModulesResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.ui.form.Form;
import com.elmeza.driverconnect.ui.form.NotEmptyValidator;
import com.elmeza.driverconnect.ui.form.YearMakeModelFormView;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selbetia.toolkit.threading.iM3AsyncTask;
import com.selbetia.toolkit.ui.form.iM3FormEditText;
import com.selbetia.toolkit.ui.form.iM3FormValidator;

import java.util.List;

public class CarRegistrationActivity extends BaseActivity implements AnalyticsTracking {

    /**
     * Label string resource ids double as view tags. Each row's field is tagged with its label,
     * and getField finds the field again with findViewWithTag.
     */
    private static final int LAST_NAME_LABEL = R.string.account_last_name;
    private static final int VIN_LABEL = R.string.my_cars_vin;
    private static final int LICENSE_PLATE_LABEL = R.string.car_registration_license_plate_label;
    private static final int INVOICE_NUMBER_LABEL = R.string.car_registration_invoice_number_label;

    /**
     * Collects every field added to the screen, including the year/make/model items, so that a
     * single validateAll call on Continue checks them all.
     */
    private Form mForm = new Form();
    private LinearLayout mContentContainer;
    private YearMakeModelFormView mYearMakeModelForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_registration_activity);
        setActionBarTitle(getString(R.string.car_registration_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // One listener serves both buttons and tells them apart by view id. Cancel returns
        // RESULT_CANCELED to the caller before closing.
        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                    case R.id.btn_continue:
                        onContinueClick();
                        break;
                    default:
                        break;
                }
            }
        };

        mContentContainer = (LinearLayout)findViewById(R.id.content_container);
        findViewById(R.id.btn_cancel).setOnClickListener(buttonClickListener);
        findViewById(R.id.btn_continue).setOnClickListener(buttonClickListener);

        Bundle arguments = getIntent().getExtras();
        // The isFromPrepop extra only swaps the instructions text. A missing extras bundle or an
        // absent flag keeps the layout's default text.
        if (arguments != null && arguments.getBoolean("isFromPrepop", false)) {
            TextView instructions = (TextView)findViewById(R.id.instructions);
            instructions.setText(R.string.car_registration_post_prepop_instructions);
        }

        // Show the privacy policy link on this screen if it's enabled
        if (PrivacyPolicyManager.getInstance().showLink("ADD_VEHICLE_BY_NAME")) {
            PrivacyPolicyManager.setupLink(this, findViewById(R.id.privacy_policy_link));
        }

        // Load the registration options
        new GetRegistrationOptionsTask(this).execute();
    }

    /**
     * Only moves on when every form item passes validation; otherwise nothing happens here and the
     * screen stays.
     */
    private void onContinueClick() {
        if (mForm.validateAll()) {
            // Build the data bundle and proceed to the search screen
            CarRegistrationData data = buildRegistrationData();
            Intent intent = new Intent(this, CarRegistrationSearchActivity.class);
            intent.putExtra("carRegistrationData", data);
            startActivity(intent);
        }
    }

    /**
     * Merges the current user's profile data (email, phones, address) with what was entered. Text
     * values come from getFieldValue, so a row the service did not offer, or a row left blank,
     * gives null. Year, make and model come from the spinner view.
     */
    private CarRegistrationData buildRegistrationData() {
        CarRegistrationData carRegistrationData = new CarRegistrationData();
        carRegistrationData.setEmail(APP.getCurrentUser().getEmail());
        carRegistrationData.setLastName(getFieldValue(LAST_NAME_LABEL));
        carRegistrationData.setHomePhone(APP.getCurrentUser().getHomePhone());
        carRegistrationData.setMobilePhone(APP.getCurrentUser().getMobilePhone());
        carRegistrationData.setWorkPhone(APP.getCurrentUser().getWorkPhone());
        carRegistrationData.setStreet(APP.getCurrentUser().getStreet());
        carRegistrationData.setCity(APP.getCurrentUser().getCity());
        carRegistrationData.setState(APP.getCurrentUser().getState());
        carRegistrationData.setZip(APP.getCurrentUser().getZipCode());
        carRegistrationData.setVin(getFieldValue(VIN_LABEL));
        carRegistrationData.setLicensePlate(getFieldValue(LICENSE_PLATE_LABEL));
        carRegistrationData.setInvoiceNumber(getFieldValue(INVOICE_NUMBER_LABEL));
        carRegistrationData.setYear(mYearMakeModelForm.getSelectedYear());
        carRegistrationData.setMake(mYearMakeModelForm.getSelectedMake());
        carRegistrationData.setModel(mYearMakeModelForm.getSelectedModel());
        return carRegistrationData;
    }

    /**
     * Turns both a missing row and an empty entry into null. For example, an invoice row that was
     * never added and a blank plate field both yield null rather than an empty string.
     */
    private String getFieldValue(@StringRes int fieldLabel) {
        iM3FormEditText field = getField(fieldLabel);
        return (field != null && !TextUtils.isEmpty(field.getValue())) ? field.getValue() : null;
    }

    private iM3FormEditText getField(@StringRes int fieldLabel) {
        // The int label is boxed to an Integer, which equals the Integer stored by setTag, so the
        // lookup matches by value.
        return (iM3FormEditText)mContentContainer.findViewWithTag(fieldLabel);
    }

    /**
     * Hides the form while the options load; showRegistrationOptions reverses both visibility
     * changes.
     */
    private void showProgressBar() {
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        mContentContainer.setVisibility(View.GONE);
    }

    private void showRegistrationOptions(List<CarRegistrationOption> registrationOptions) {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        mContentContainer.setVisibility(View.VISIBLE);

        // Rows appear in the order the service returns the options. Keys other than the three
        // handled here add nothing.
        for (CarRegistrationOption option : registrationOptions) {
            switch (option.getKey()) {
                case INVOICE_NUMBER:
                    addEditTextRow(INVOICE_NUMBER_LABEL, false);
                    break;
                case LICENSE_PLATE:
                    addEditTextRow(LICENSE_PLATE_LABEL, false);
                    break;
                case VIN:
                    addVinOption();
                    break;
                default:
                    // Do nothing
                    break;
            }
        }

        // Add last name and year/make/model options, then set the default last name
        addEditTextRow(LAST_NAME_LABEL, true);
        addYearMakeModelOption();
        // The listener is attached only after addEditTextRow has created the last-name row, so
        // getField finds it here.
        getField(LAST_NAME_LABEL).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // When the "Next" button is clicked, hide the keyboard and move on to the year spinner
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    ActivityHelper.hideSoftKeyboard(CarRegistrationActivity.this, v);
                    // Marks the year spinner as last touched before opening it, the same
                    // bookkeeping the spinner touch listener does.
                    mYearMakeModelForm.setLastTouchedSpinner(mYearMakeModelForm.getYearSpinner());
                    mYearMakeModelForm.getYearSpinner().performClick(); // Show spinner options
                    handled = true;
                }
                return handled;
            }
        });
        // Prefills the last name from the user profile. The row is required, so if the user clears
        // it, Continue is blocked.
        getField(LAST_NAME_LABEL).setValue(APP.getCurrentUser().getLastName());
    }

    /**
     * Inflates the row without attaching it (false), so it can be placed at an explicit index, and
     * follows it with a divider. Required rows get a hint and a NotEmptyValidator; optional rows
     * accept any value, including empty.
     */
    private void addEditTextRow(@StringRes int label, boolean isRequired) {
        // Inflate the form item and configure the form item
        LayoutInflater inflater = getLayoutInflater();
        View row = inflater.inflate(R.layout.form_edittext_list_item, mContentContainer, false);
        ((TextView)row.findViewById(R.id.label)).setText(label);
        iM3FormEditText field = ((iM3FormEditText)row.findViewById(R.id.field));
        field.setTag(label);
        if (isRequired) {
            field.setHint(R.string.common_required_hint);
            field.addValidator(new NotEmptyValidator());
        }
        // Focus on any text field resets the spinner tracking of the year/make/model view.
        field.setOnFocusChangeListener(mFocusableFieldFocusChangedListener);

        // Add the form item to the form and view group
        mForm.addItem(field);
        mContentContainer.addView(row, getRowInsertionIndex());
        addDivider();
    }

    private void addVinOption() {
        // Inflate the form item and configure the form item
        LayoutInflater inflater = getLayoutInflater();
        View row = inflater.inflate(R.layout.vin_entry_list_item, mContentContainer, false);
        iM3FormEditText field = (iM3FormEditText)row.findViewById(R.id.vin_field);
        // Tagged with VIN_LABEL so that both getFieldValue and onActivityResult can find this
        // field.
        field.setTag(VIN_LABEL);

        // The VIN is optional, but if entered it must be 17 characters long
        field.addValidator(new iM3FormValidator() {
            @Override
            public boolean isValid(String vin) {
                // An empty value passes; otherwise the VIN must be exactly 17 characters, so 16 or
                // 18 characters fail.
                return (TextUtils.isEmpty(vin) || 17 == vin.length());
            }

            @Override
            public String getMessage() {
                return getString(R.string.car_registration_invalid_vin);
            }
        });

        mForm.addItem(field);
        field.setOnFocusChangeListener(mFocusableFieldFocusChangedListener);

        // Set up the scan button
        row.findViewById(R.id.btn_scanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentIntegrator integrator = new IntentIntegrator(CarRegistrationActivity.this);
                // Starts a zxing scan limited to one-dimensional barcodes. The result comes back
                // through onActivityResult.
                integrator.initiateScan(IntentIntegrator.ONE_D_CODE_TYPES);
            }
        });

        // Add the view to the container
        mContentContainer.addView(row, getRowInsertionIndex());
        addDivider();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that did not come from the scanner, so
        // those are ignored, as is a cancelled scan.
        IntentResult scanIntentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_CANCELED && scanIntentResult != null) {
            String scannedVin = scanIntentResult.getContents();
            EditText vinField = (EditText)mContentContainer.findViewWithTag(VIN_LABEL);
            if (vinField != null) {
                // The scanned text is written as is, so a scan of the wrong length is only
                // rejected later, when Continue runs the 17-character check.
                vinField.setText(scannedVin);
            }
        }
    }

    /**
     * Unlike text rows, the year/make/model view is built in code and gets no divider. Its items
     * join mForm so they are validated with the rest.
     */
    private void addYearMakeModelOption() {
        // Inflate and add the view to the container
        mYearMakeModelForm = new YearMakeModelFormView(this);
        mYearMakeModelForm.setBackgroundColor(getResources().getColor(R.color.gray_bg_normal));
        mContentContainer.addView(mYearMakeModelForm, getRowInsertionIndex());

        // Add the year/make/model items to the main form items
        mForm.addItems(mYearMakeModelForm.getItems());

        // Set up a touch listener for the spinners
        View.OnTouchListener spinnerTouchListener = new View.OnTouchListener() {
            // Consumes every touch (returns true), so the spinner's own touch handling does not
            // run. It records the spinner as last touched, clears the last auto-set spinner, and
            // opens the spinner with performClick.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hide the soft keyboard and clear the focus from any edit texts
                if (getCurrentFocus() != null) { hideFocus(); }

                // Force touch the spinner without setting its value
                mYearMakeModelForm.setLastTouchedSpinner((Spinner)v);
                mYearMakeModelForm.setLastAutoSetSpinner(null);
                v.performClick();
                return true;
            }
        };
        mYearMakeModelForm.getYearSpinner().setOnTouchListener(spinnerTouchListener);
        mYearMakeModelForm.getMakeSpinner().setOnTouchListener(spinnerTouchListener);
        mYearMakeModelForm.getModelSpinner().setOnTouchListener(spinnerTouchListener);

        // Hide the focus when a spinner item is selected
        mYearMakeModelForm.setOnSpinnerItemSelectedListener(new YearMakeModelFormView.OnSpinnerItemSelectedListener() {
            @Override
            public void onSpinnerItemSelected() {
                // Once a value is picked, any focused text field loses focus and the keyboard
                // closes.
                hideFocus();
            }
        });
    }

    private void addDivider() {
        LayoutInflater inflater = getLayoutInflater();
        View divider = inflater.inflate(R.layout.horizontal_gray_divider, mContentContainer, false);
        mContentContainer.addView(divider, getRowInsertionIndex());
    }

    /**
     * New views go just above the spacer, so rows stack in the order they are added. For example,
     * if the spacer sits at index 1, a row is inserted at 1, the spacer moves to 2, and the next
     * divider lands at 2.
     */
    private int getRowInsertionIndex() {
        return mContentContainer.indexOfChild(findViewById(R.id.spacer));
    }

    @Override
    public String getScreenName() {
        return "My Cars - Add Vehicle";
    }

    /**
     * Does nothing when no view has focus. Otherwise it hides the keyboard for the focused view
     * and then clears that view's focus.
     */
    private void hideFocus() {
        if (getCurrentFocus() != null) {
            ActivityHelper.hideSoftKeyboard(CarRegistrationActivity.this, getCurrentFocus());
            getCurrentFocus().clearFocus();
        }
    }

    /**
     * When a text field gains focus, the last touched and last auto-set spinners of the year/make/model form are
     * cleared.
     */
    private View.OnFocusChangeListener mFocusableFieldFocusChangedListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mYearMakeModelForm.setLastTouchedSpinner(null);
                mYearMakeModelForm.setLastAutoSetSpinner(null);
            }
        }
    };

    /**
     * Loads the registration options. onPreExecute shows the progress bar on the UI thread,
     * doInBackground calls the web service off it, and onPostExecute either builds the rows or
     * closes the screen. The activity is reached through the cast in getActivity.
     */
    private static class GetRegistrationOptionsTask extends
            iM3AsyncTask<Void, Void, VehicleRegistrationModulesResponse> {
        public GetRegistrationOptionsTask(FragmentActivity activity) {
            super(activity, GetRegistrationOptionsTask.class.getSimpleName());
        }

        @Override
        public CarRegistrationActivity getActivity() {
            return (CarRegistrationActivity)super.getActivity();
        }

        @Override
        protected void onPreExecute() {
            getActivity().showProgressBar();
        }

        @Override
        protected VehicleRegistrationModulesResponse doInBackground(Void... params) {
            return WebServices.getCarRegistrationOptions();
        }

        @Override
        protected void onPostExecute(VehicleRegistrationModulesResponse response) {
            // A failed call or an empty option list shows a toast and closes the screen, since
            // there would be no option rows to show.
            if (!response.isSuccessful() || MiscUtils.isEmpty(response.getRegistrationOptions())) {
                getActivity().showToast(R.string.car_registration_error_loading_options);
                getActivity().finish();
            } else {
                getActivity().showRegistrationOptions(response.getRegistrationOptions());
            }
        }
    }
}
