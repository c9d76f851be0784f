/*
 * Fails a null or empty value and passes anything else, including whitespace-only text.
 */
package com.selbetia.toolkit.ui.form;

import android.text.TextUtils;

public class iM3NotEmptyValidator extends AbstractValidator {
    
    public iM3NotEmptyValidator(String message) {
        super(message);
    }
    
    @Override
    public boolean isValid(String value) {
        return !TextUtils.isEmpty(value);
    }
    
}
