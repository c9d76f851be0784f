/*
 * Shared base for dialog fragments that edit a user's name, address, email and phone numbers. A
 * subclass calls initViews with its inflated layout first, so the fields and the state spinner
 * exist, then initForm, which registers the fields with an iM3Form and attaches zip and phone
 * validators. populateUserInfo copies a User into the fields. The city field's next action hands
 * focus to the state spinner, and picking a state moves focus and the soft keyboard on to the zip
 * code field. Subclasses reach the form and each field through the protected getters.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.User;
import com.elmeza.driverconnect.ui.StateSpinnerAdapter;
import com.elmeza.driverconnect.ui.form.CustomImeNextListener;
import com.elmeza.driverconnect.ui.form.PhoneNumberValidator;
import com.elmeza.driverconnect.ui.form.ZipCodeValidator;
import com.selbetia.toolkit.ui.form.iM3Form;
import com.selbetia.toolkit.ui.form.iM3FormEditText;
import com.selbetia.toolkit.ui.form.iM3FormItem;
import com.selbetia.toolkit.ui.form.iM3FormValidator;

public abstract class UserAccountFormFragment extends BaseDialogFragment {

    private iM3Form mForm;
    private iM3FormEditText mFirstName;
    private iM3FormEditText mLastName;
    private iM3FormEditText mStreet;
    private iM3FormEditText mCity;
    private iM3FormEditText mZipCode;
    private iM3FormEditText mEmail;
    private iM3FormEditText mMobilePhone;
    private iM3FormEditText mHomePhone;
    private iM3FormEditText mWorkPhone;

    private Spinner mStateSpinner;

    /**
     * Must run before initForm and populateUserInfo, since both use the fields found here. Each
     * phone field gets a formatting watcher, so its number is reformatted as the user types. The
     * state spinner is set up last because its selection listener targets the zip code field and
     * the city field, which must already be found.
     */
    protected void initViews(View rootView) {
        mFirstName = (iM3FormEditText) rootView.findViewById(R.id.first_name);
        mLastName = (iM3FormEditText) rootView.findViewById(R.id.last_name);
        mStreet = (iM3FormEditText) rootView.findViewById(R.id.street);
        mCity = (iM3FormEditText) rootView.findViewById(R.id.city);
        mZipCode = (iM3FormEditText) rootView.findViewById(R.id.zip_code);
        mEmail = (iM3FormEditText) rootView.findViewById(R.id.email);
        mMobilePhone = (iM3FormEditText) rootView.findViewById(R.id.mobile_phone);
        mHomePhone = (iM3FormEditText) rootView.findViewById(R.id.home_phone);
        mWorkPhone = (iM3FormEditText) rootView.findViewById(R.id.work_phone);

        mMobilePhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        mHomePhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        mWorkPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        initStateSpinner(rootView);
    }

    /**
     * Creates a new form on every call and registers the fields in on-screen order. Zip code and
     * the three phone fields get their own validators; the other fields are added without one.
     */
    protected void initForm() {
        mForm = new iM3Form();
        addFormItem(mFirstName);
        addFormItem(mLastName);
        addFormItem(mStreet);
        addFormItem(mCity);
        addFormItem(mZipCode, new ZipCodeValidator());
        addFormItem(mEmail);
        addFormItem(mMobilePhone, new PhoneNumberValidator());
        addFormItem(mHomePhone, new PhoneNumberValidator());
        addFormItem(mWorkPhone, new PhoneNumberValidator());
    }

    private void addFormItem(iM3FormItem item) {
        addFormItem(item, null);
    }

    /**
     * A null item is skipped without error, so it is simply left out of the form. A null validator
     * registers the item with the form's plain addItem.
     */
    private void addFormItem(iM3FormItem item, iM3FormValidator validator) {
        if (item != null) {
            if (validator != null) {
                mForm.addItem(item, validator);
            } else {
                mForm.addItem(item);
            }
        }
    }

    /**
     * Requires initViews to have run. Email is filled in only when the concrete fragment is an
     * AccountInfoFragment, so other subclasses leave the email field as the layout set it. The
     * state is chosen through setSelectedState rather than set as text.
     */
    protected void populateUserInfo(User user) {
        mFirstName.setText(user.getFirstName());
        mLastName.setText(user.getLastName());
        mStreet.setText(user.getStreet());
        mCity.setText(user.getCity());
        setSelectedState(user.getState());
        mZipCode.setText(user.getZipCode());
        if (this instanceof AccountInfoFragment) {
            mEmail.setText(user.getEmail());
        }
        mMobilePhone.setText(user.getMobilePhone());
        mHomePhone.setText(user.getHomePhone());
        mWorkPhone.setText(user.getWorkPhone());
    }

    /**
     * Sets up the keyboard flow city, then state spinner, then zip code. The city field's next
     * action passes focus to the spinner, and a selection there forwards focus to the zip field.
     */
    private void initStateSpinner(View rootView) {
        mStateSpinner = (Spinner) rootView.findViewById(R.id.state_spinner);
        StateSpinnerAdapter adapter = new StateSpinnerAdapter(getActivity());
        mStateSpinner.setAdapter(adapter);
        mStateSpinner.setOnItemSelectedListener(new OnItemSelectedNextListener(mZipCode));

        mCity.setOnEditorActionListener(new CustomImeNextListener(mStateSpinner, getActivity()));
    }

    /**
     * After the user picks a spinner item, this listener moves focus, a click and the soft
     * keyboard to the target view. Only the first onItemSelected call is treated as the spinner's
     * own initial selection and skipped.
     */
    private class OnItemSelectedNextListener implements Spinner.OnItemSelectedListener {

        private View mFocusedViewAfterSelection;
        /**
         * True only until the first callback. Every later selection moves focus on, whatever set
         * it.
         */
        private boolean mIsSpinnerInitialSelection = true;

        public OnItemSelectedNextListener(@NonNull View focusedViewAfterSelection) {
            mFocusedViewAfterSelection = focusedViewAfterSelection;
        }

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (!mIsSpinnerInitialSelection) {
                // Drop the highlight on the spinner
                if (getActivity().getCurrentFocus() != null) {
                    getActivity().getCurrentFocus().clearFocus();
                }

                // Send control to the next form field
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mFocusedViewAfterSelection.requestFocus();
                        mFocusedViewAfterSelection.performClick();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mFocusedViewAfterSelection, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            } else {
                mIsSpinnerInitialSelection = false;
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
            // Not used.
        }
    }

    /**
     * Assigns a state to the currently selected item by its abbreviated
     * name
     *
     * @param abbreviatedName The state name to be selected.
     */
    private void setSelectedState(String abbreviatedName) {
        // A null or empty abbreviation selects position 0.
        if (TextUtils.isEmpty(abbreviatedName)) {
            mStateSpinner.setSelection(0);
        } else {
            StateSpinnerAdapter spinnerAdapter = (StateSpinnerAdapter) mStateSpinner.getAdapter();
            // The abbreviation is looked up exactly as given, with the adapter's indexOf.
            int selectedStateIndex = spinnerAdapter.indexOf(abbreviatedName);
            mStateSpinner.setSelection(selectedStateIndex);
        }
    }

    /**
     * Null until initForm has run.
     */
    protected iM3Form getForm() {
        return mForm;
    }

    protected iM3FormEditText getFirstNameField() {
        return mFirstName;
    }

    protected iM3FormEditText getLastNameField() {
        return mLastName;
    }

    protected iM3FormEditText getStreetField() {
        return mStreet;
    }

    protected iM3FormEditText getCityField() {
        return mCity;
    }

    protected iM3FormEditText getZipCodeField() {
        return mZipCode;
    }

    protected iM3FormEditText getEmailField() {
        return mEmail;
    }

    protected iM3FormEditText getMobilePhoneField() {
        return mMobilePhone;
    }

    protected iM3FormEditText getHomePhoneField() {
        return mHomePhone;
    }

    protected iM3FormEditText getWorkPhoneField() {
        return mWorkPhone;
    }

    protected Spinner getStateSpinner() {
        return mStateSpinner;
    }
}
