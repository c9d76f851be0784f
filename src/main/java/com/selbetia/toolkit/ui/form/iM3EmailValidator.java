/*
 * Accepts a null or empty value; otherwise defers to iM3ValidationHelper.isEmail, so only text
 * that is present gets checked.
 */
package com.selbetia.toolkit.ui.form;

import android.text.TextUtils;

import com.selbetia.toolkit.utils.iM3ValidationHelper;

public class iM3EmailValidator extends AbstractValidator {
    
    public iM3EmailValidator(String message) {
        super(message);
    }
    
    @Override
    public boolean isValid(String value) {
        return TextUtils.isEmpty(value) || iM3ValidationHelper.isEmail(value);
    }
    
}
