/*
 * Toolkit phone-number check whose no-argument form uses the app's invalid-phone-number string as
 * its message; the other constructor takes a custom message.
 */
package com.elmeza.driverconnect.ui.form;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.selbetia.toolkit.ui.form.iM3PhoneValidator;

public class PhoneNumberValidator extends iM3PhoneValidator {

    public PhoneNumberValidator() {
        super(MainApp.getInstance().getString(R.string.error_invalid_phone_number));
    }

    public PhoneNumberValidator(String message) {
        super(message);
    }

}
