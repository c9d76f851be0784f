/*
 * Collects the customer's name, phone and email for an appointment or a test drive. Which fields
 * are required depends on whether it is a test drive, whether the user is logged in and what the
 * appointment provider asks for. The continue button and the keyboard action on the email field
 * both validate the whole form. On success they copy the values into one contact info object
 * attached to the shared appointment and open the next step: the dates screen for a test drive,
 * the maintenance screen otherwise.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.PersonContactInfo;
import com.elmeza.driverconnect.ui.activity.AppointmentDatesActivity;
import com.elmeza.driverconnect.ui.activity.AppointmentMaintenanceActivity;
import com.elmeza.driverconnect.ui.form.ContactInfoFormView;

public class AppointmentContactInfoFragment extends AppointmentFragment {

    private ContactInfoFormView mContactInfoForm;
    /**
     * One object is reused across taps; each successful continue overwrites its fields and sets it
     * on the appointment again.
     */
    private PersonContactInfo mContactInfo = new PersonContactInfo();

    public static AppointmentContactInfoFragment newInstance() {
        return new AppointmentContactInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appointment_contact_info_fragment, container, false);
        mContactInfoForm = (ContactInfoFormView) view.findViewById(R.id.contact_info_form);

        // Without a store logo the image view keeps whatever the layout gives it.
        if (APP.getStoreLogo() != null) {
            ((ImageView) view.findViewById(R.id.store_logo)).setImageBitmap(APP.getStoreLogo());
        }

        view.findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinueClick();
            }
        });

        initForm();
        initPrivacyPolicyLink(view);

        return view;
    }

    private void initForm() {
        // Fields are prefilled from stored data only for a logged-in user.
        if (APP.isLoggedIn()) {
            mContactInfoForm.populateFields();
        }

        mContactInfoForm.setFirstNameRequired(true);
        mContactInfoForm.setLastNameRequired(true);

        if (isTestDrive()) {
            // Test drives always require phone and email
            mContactInfoForm.setPhoneRequired(true);
            mContactInfoForm.setEmailRequired(true);
        } else {
            // A logged-in user is never forced to give a phone, while a guest follows the
            // provider. Example: logged in with a provider that requires a phone gives false.
            mContactInfoForm.setPhoneRequired(!APP.isLoggedIn() && getAppointmentProvider().isPhoneRequired());
            mContactInfoForm.setEmailRequired(getAppointmentProvider().isEmailRequired());
        }

        // The keyboard action on the email field is relabelled as continue and acts as a submit.
        mContactInfoForm.getEmailField().setImeActionLabel(getString(R.string.common_continue), EditorInfo.IME_ACTION_NEXT);
        mContactInfoForm.getEmailField().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    onContinueClick();
                }

                // Returning false leaves the action unconsumed, so the system's default handling
                // for it still runs.
                return false;
            }
        });
    }

    private void initPrivacyPolicyLink(View view) {
        PrivacyPolicyManager privacyPolicyManager = PrivacyPolicyManager.getInstance();

        // Each flow has its own link setting: the test-drive key applies only to test drives, the
        // contact-info key only to other appointments.
        if ((privacyPolicyManager.showLink("APPOINTMENT_CONTACT_INFO") && !isTestDrive()) ||
                (privacyPolicyManager.showLink("TEST_DRIVE") && isTestDrive())) {
            PrivacyPolicyManager.setupLink(getActivity(), view.findViewById(R.id.privacy_policy_link));
        }
    }

    private void onContinueClick() {
        // Nothing is copied and no screen opens when validation fails.
        if (mContactInfoForm.validateAll()) {
            mContactInfo.setFirstName(mContactInfoForm.getFirstName());
            mContactInfo.setLastName(mContactInfoForm.getLastName());
            mContactInfo.setPhoneNumber(mContactInfoForm.getPhone());
            mContactInfo.setPhoneType(mContactInfoForm.getPhoneType());
            mContactInfo.setEmail(mContactInfoForm.getEmail());
            getAppointment().setContactInfo(mContactInfo);
            startNextActivity();
        }
    }

    private void startNextActivity() {
        Intent intent;
        if (isTestDrive()) {
            intent = new Intent(getActivity(), AppointmentDatesActivity.class);
        } else {
            intent = new Intent(getActivity(), AppointmentMaintenanceActivity.class);
        }
        startActivity(addAppointmentIntentExtras(intent));
    }

    @Override
    public String getScreenName() {
        return "Appointment - Contact Info";
    }

}
