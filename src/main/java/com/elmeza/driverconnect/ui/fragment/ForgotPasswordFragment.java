/*
 * Sends a password reset e-mail to the address the user enters. A click on the send button first
 * validates the field, and the background task starts only if validation passes; a progress dialog
 * stays up until the server answers. On success a toast is shown and the host activity is
 * finished. On failure an alert is shown and the screen stays open, so the user can correct the
 * address and send again.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.form.EmailValidator;
import com.elmeza.driverconnect.ui.form.NotEmptyValidator;
import com.elmeza.driverconnect.views.ProgressDialog;
import com.selbetia.toolkit.ui.form.iM3Form;
import com.selbetia.toolkit.ui.form.iM3FormEditText;

/**
 * Form of ForgotPasswordActivity (declared in its layout): sends the reset e-mail to the address entered.
 */
public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener {

    private iM3FormEditText mEmailField;
    private iM3Form mForm = new iM3Form();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forgot_password_fragment, container, false);

        mEmailField = (iM3FormEditText) view.findViewById(R.id.email_field);
        view.findViewById(R.id.btn_send).setOnClickListener(this);

        // The e-mail field must pass both an emptiness check and an e-mail format check before
        // onClick starts the task.
        mForm.addItem(mEmailField, new NotEmptyValidator(), new EmailValidator());

        return view;
    }

    @Override
    public void onClick(View v) {
        if (mForm.validateAll()) {
            hideSoftKeyboard(v);
            new SendForgotPasswordEmailTask().execute(true, mEmailField.getValue());
        }
    }

    private class SendForgotPasswordEmailTask extends BaseAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            ProgressDialog.show(getActivity(), R.string.forgot_password_sending);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The address comes in as the first parameter, and the legacy service's boolean result
            // decides between the success and error branches in onPostExecute.
            return LegacyWebServices.sendForgotPasswordEmail(params[0]);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The task can outlive the fragment; once it is detached there is no activity to
            // dismiss the dialog on or to finish, so the result is dropped.
            if (getActivity() == null) {
                return;
            }
            ProgressDialog.dismiss(getActivity());

            if (success) {
                showToast(R.string.forgot_password_sent);
                getActivity().finish();
            } else {
                showAlertDialog(getString(R.string.common_error), getString(R.string.forgot_password_error));
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Login - Forgot Password";
    }
}
