/*
 * Toolkit postal-code check built with the device's default locale at construction time; the
 * no-argument form uses the app's invalid-zip-code string as its message.
 */
package com.elmeza.driverconnect.ui.form;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.selbetia.toolkit.ui.form.iM3PostalCodeValidator;

import java.util.Locale;

public class ZipCodeValidator extends iM3PostalCodeValidator {

    public ZipCodeValidator() {
        super(MainApp.getInstance().getString(R.string.error_invalid_zip_code), Locale.getDefault());
    }

    public ZipCodeValidator(String message) {
        super(message, Locale.getDefault());
    }

}
