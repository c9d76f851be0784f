/*
 * Supplies the email format validator with its error message, defaulting to the app's invalid
 * email string.
 */
package com.elmeza.driverconnect.ui.form;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.selbetia.toolkit.ui.form.iM3EmailValidator;

public class EmailValidator extends iM3EmailValidator
{
	public EmailValidator()
	{
		super(MainApp.getInstance().getString(R.string.error_invalid_email));
	}

	public EmailValidator(String message)
	{
		super(message);
	}
}
