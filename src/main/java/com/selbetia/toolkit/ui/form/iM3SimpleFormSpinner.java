/*
 * Concrete form spinner whose value is the toString of its selected adapter item, selected back by
 * matching text, and whose error shows on its first child view when that view is a TextView.
 */
package com.selbetia.toolkit.ui.form;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class iM3SimpleFormSpinner
extends iM3BaseFormSpinner {

    public iM3SimpleFormSpinner(Context context) {
        super(context);
    }

    @TargetApi(value=11)
    public iM3SimpleFormSpinner(Context context, int mode) {
        super(context, mode);
    }

    public iM3SimpleFormSpinner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public iM3SimpleFormSpinner(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @TargetApi(value=11)
    public iM3SimpleFormSpinner(Context context, AttributeSet attributeSet, int defStyleAttr, int mode) {
        super(context, attributeSet, defStyleAttr, mode);
    }

    @TargetApi(value=21)
    public iM3SimpleFormSpinner(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, int mode) {
        super(context, attributeSet, defStyleAttr, defStyleRes, mode);
    }

    @Override
    public void setValue(String value) {
        // Without an adapter there is nothing to match, so the value is ignored.
        if (this.getAdapter() == null) return;
        for (int i = 0; i < this.getAdapter().getCount(); i++) {
            Object item = this.getAdapter().getItem(i);
            // Matches by identity first, which lets a null value select a null item, then by
            // toString; the first match wins, and an unmatched value leaves the selection
            // unchanged.
            if (item == value || item != null && item.toString().equals(value)) {
                this.setSelection(i);
                return;
            }
        }
    }

    @Override
    public String getValue() {
        return this.getSelectedItem() == null ? null : this.getSelectedItem().toString();
    }

    @Override
    public void setError(@Nullable String message) {
        // The first child is the displayed selected-item view; when it is missing or not a
        // TextView, the error is dropped without notice.
        View view = this.getChildAt(0);
        if (view == null) return;
        if (!(view instanceof TextView)) return;
        ((TextView)view).setError(message);
    }

}
