/*
 * Toolkit non-empty check whose no-argument form uses the app's field-required string as its
 * message; the other constructor takes a custom message.
 */
package com.elmeza.driverconnect.ui.form;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.selbetia.toolkit.ui.form.iM3NotEmptyValidator;

public class NotEmptyValidator extends iM3NotEmptyValidator {

    public NotEmptyValidator() {
        super(MainApp.getInstance().getString(R.string.error_field_required));
    }

    public NotEmptyValidator(String message) {
        super(message);
    }

}
