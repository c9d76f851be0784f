/*
 * Accepts a null or empty value, or one made only of digits; emptiness is left to other
 * validators.
 */
package com.selbetia.toolkit.ui.form;

import android.text.TextUtils;

public class iM3DigitsOnlyValidator extends AbstractValidator {
    
    public iM3DigitsOnlyValidator(String message) {
        super(message);
    }
    
    @Override
    public boolean isValid(String value) {
        return TextUtils.isEmpty(value) || TextUtils.isDigitsOnly(value);
    }
    
}
