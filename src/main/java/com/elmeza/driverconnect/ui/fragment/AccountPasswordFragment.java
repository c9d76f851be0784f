/*
 * Validates three password fields and, when update() is called, sends the current and new password
 * for the signed-in user on a background task. Every field must be non-empty, and the confirm
 * field must also equal the new password. The task's result is an error message: null or empty
 * means success, which clears all three fields and shows a toast, and anything else is shown in an
 * alert.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.form.NotEmptyValidator;
import com.elmeza.driverconnect.views.ProgressDialog;
import com.selbetia.toolkit.ui.form.iM3Form;
import com.selbetia.toolkit.ui.form.iM3FormEditText;
import com.selbetia.toolkit.ui.form.iM3FormValidator;

/**
 * Password tab of My Account: changes the account's password.
 */
public class AccountPasswordFragment extends BaseFragment {

    private iM3FormEditText mCurrentPasswordField;
    private iM3FormEditText mPasswordField;
    private iM3FormEditText mConfirmPasswordField;
    private iM3Form mForm = new iM3Form();

    public static AccountPasswordFragment newInstance() {
        return new AccountPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_password_fragment, container, false);

        mCurrentPasswordField = (iM3FormEditText) view.findViewById(R.id.current_password_field);
        mPasswordField = (iM3FormEditText) view.findViewById(R.id.password_field);
        mConfirmPasswordField = (iM3FormEditText) view.findViewById(R.id.confirm_password_field);

        mForm.addItem(mCurrentPasswordField, new NotEmptyValidator());
        mForm.addItem(mPasswordField, new NotEmptyValidator());
        // The confirm field carries both rules; the match rule compares against the new password
        // field as it stands when validateAll() runs.
        mForm.addItem(mConfirmPasswordField, new NotEmptyValidator(), mConfirmPasswordValidator);

        return view;
    }

    /**
     * Changes the password (the "Update" button of My Account).
     */
    public void update() {
        if (mForm.validateAll()) {
            hideSoftKeyboard(mConfirmPasswordField);
            // The two strings follow true in this order and reach doInBackground as params[0]
            // (current password) and params[1] (new password).
            new ChangePasswordTask().execute(true, mCurrentPasswordField.getValue(), mPasswordField.getValue());
        }
    }

    private iM3FormValidator mConfirmPasswordValidator = new iM3FormValidator() {
        @Override
        public boolean isValid(String s) {
            // Reads the new password field live, so "abc1" against "abc1" is valid while "abc1"
            // against "abc" is not, and editing the new password after the confirmation makes this
            // rule fail until they match again.
            return s.equals(mPasswordField.getValue());
        }

        @Override
        public String getMessage() {
            return getString(R.string.login_error_password_do_not_match);
        }
    };

    private class ChangePasswordTask extends BaseAsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            ProgressDialog.show(getActivity(), R.string.my_account_changing_password);
        }

        @Override
        protected String doInBackground(String... params) {
            // null when the password was changed, else the error message
            return LegacyWebServices.changePassword(APP.getCurrentUser().getUsername(), params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String errorMessage) {
            // Returns early once the fragment is detached, since dismissing the progress dialog
            // and showing messages both need the activity.
            if (getActivity() == null) {
                return;
            }
            ProgressDialog.dismiss(getActivity());

            // TextUtils.isEmpty treats both null and an empty string as success; clearing the
            // fields leaves the form ready for another change.
            if (TextUtils.isEmpty(errorMessage)) {
                mCurrentPasswordField.setText(null);
                mPasswordField.setText(null);
                mConfirmPasswordField.setText(null);
                showToast(R.string.my_account_password_changed);
            } else {
                showAlertDialog(getString(R.string.common_error), errorMessage);
            }
        }
    }

    @Override
    public String getScreenName() {
        return "My Account - Password";
    }
}
