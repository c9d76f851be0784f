/*
 * Checks that form text is a state code for a locale that can be changed, accepting empty input.
 */
package com.selbetia.toolkit.ui.form;

import android.text.TextUtils;

import com.selbetia.toolkit.utils.iM3ValidationHelper;

import java.util.Locale;

public class iM3StateCodeValidator extends AbstractValidator {

    private Locale mLocale;

    public iM3StateCodeValidator(String message, Locale locale) {
        super(message);
        mLocale = locale;
    }

    @Override
    public boolean isValid(String value) {
        // Null or zero-length text passes, which leaves the field optional; any other text is
        // checked by the helper against the locale stored at call time.
        return TextUtils.isEmpty(value) || iM3ValidationHelper.isStateCode(value, mLocale);
    }

    public Locale getLocale() {
        return mLocale;
    }

    /**
     * Affects only later isValid calls.
     */
    public void setLocale(Locale locale) {
        mLocale = locale;
    }

}
