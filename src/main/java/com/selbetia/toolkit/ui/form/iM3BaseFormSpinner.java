/*
 * Spinner base that works as a validated form item: it keeps an ordered list of validators, runs
 * them against getValue and passes the first failure's message to the subclass's setError. It
 * registers itself as its own item-selected listener, so any selection clears the error, and it
 * forwards selection events to a single external listener kept in a field. Subclasses supply
 * getValue, setValue and setError.
 */
package com.selbetia.toolkit.ui.form;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public abstract class iM3BaseFormSpinner
extends Spinner
implements iM3FormItem, AdapterView.OnItemSelectedListener {

    /**
     * Validators run in the order added; a duplicate runs twice, and removeValidator drops only
     * its first occurrence.
     */
    private final List<iM3FormValidator> mFormValidators = new ArrayList<>();
    /**
     * The caller's listener; the listener actually registered with the spinner is this instance,
     * set in init.
     */
    private OnItemSelectedListener mOnItemSelectedListener;

    public iM3BaseFormSpinner(Context context) {
        super(context);
        init();
    }

    @TargetApi(value = 11)
    public iM3BaseFormSpinner(Context context, int mode) {
        super(context, mode);
        init();
    }

    public iM3BaseFormSpinner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public iM3BaseFormSpinner(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    @TargetApi(value = 11)
    public iM3BaseFormSpinner(Context context, AttributeSet attributeSet, int defStyleAttr, int mode) {
        super(context, attributeSet, defStyleAttr, mode);
        init();
    }

    @TargetApi(value = 21)
    public iM3BaseFormSpinner(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, int mode) {
        super(context, attributeSet, defStyleAttr, defStyleRes, mode);
        init();
    }

    private void init() {
        // Calls super directly because the overridden setter only stores the listener; every
        // constructor calls this so selections clear errors.
        super.setOnItemSelectedListener(this);
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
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
        // Returns the live list, so changes made through it change what validate runs.
        return mFormValidators;
    }

    @Override
    public boolean validate() {
        // Stops at the first failing validator so only its message is shown; with no validators
        // the item is valid.
        boolean isValid = true;
        if (mFormValidators != null) {
            for (iM3FormValidator validator : mFormValidators) {
                isValid = validator.isValid(this.getValue());
                if (isValid) continue;
                this.setError(validator.getMessage());
                break;
            }
        }
        return isValid;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // A new selection clears any earlier validation error before the external listener runs.
        this.setError(null);
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(adapterView, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onNothingSelected(adapterView);
        }
    }

    public abstract void setError(@Nullable String message);
}
