package com.selbetia.toolkit.ui.form;

import android.content.Context;
import android.util.AttributeSet;

import com.selbetia.toolkit.views.iM3EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * An edit text that is an item of an {@link iM3Form}: its value is its text, and a failed
 * validation shows the validator's message as the field's error.
 */
public class iM3FormEditText extends iM3EditText implements iM3FormItem {

    private final List<iM3FormValidator> mFormValidators = new ArrayList<>();

    public iM3FormEditText(Context context) {
        super(context);
    }

    public iM3FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public iM3FormEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setValue(String value) {
        setText(value);
    }

    @Override
    public String getValue() {
        return getText().toString();
    }

    @Override
    public void addValidator(iM3FormValidator validator) {
        mFormValidators.add(validator);
    }

    @Override
    public void removeValidator(iM3FormValidator validator) {
        mFormValidators.remove(validator);
    }

    @Override
    public List<iM3FormValidator> getValidators() {
        // A copy, so that callers can remove validators while iterating over it
        return new ArrayList<>(mFormValidators);
    }

    @Override
    public boolean validate() {
        boolean isValid = true;
        for (iM3FormValidator validator : mFormValidators) {
            isValid = validator.isValid(getValue());
            if (!isValid) {
                setError(validator.getMessage());
                break;
            }
        }
        return isValid;
    }
}
