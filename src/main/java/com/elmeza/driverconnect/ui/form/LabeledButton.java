/*
 * A tappable form row that shows a label, a content value and an arrow, and acts as a form item
 * whose value is its content text. Both constructors inflate the same layout and look up the child
 * views first; the inflater path then applies styled attributes. validate checks validators in
 * order and puts the first failing message on the content view as an error. Setting new content
 * clears that error, and a tap toasts any pending error before calling the listener set from
 * outside.
 */
package com.elmeza.driverconnect.ui.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmeza.driverconnect.R;
import com.selbetia.toolkit.ui.form.iM3FormItem;
import com.selbetia.toolkit.ui.form.iM3FormValidator;

import java.util.ArrayList;
import java.util.List;

public class LabeledButton extends LinearLayout implements View.OnClickListener, iM3FormItem {

    private static final String LABEL_TEXT_KEY = "labelText";
    private static final String CONTENT_TEXT_KEY = "contentText";

    private TextView mTxtLabel;
    private TextView mTxtContent;
    private ImageView mArrow;

    private View.OnClickListener mOnClickListener;

    /**
     * Validators run in insertion order; the list starts empty, so validate passes until one is
     * added.
     */
    private List<iM3FormValidator> mFormValidators = new ArrayList<iM3FormValidator>();

    // Used by LayoutInflater
    public LabeledButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    // Created in code
    public LabeledButton(Context context) {
        super(context);
        init();
    }

    public void setLabelText(String text) {
        mTxtLabel.setText(text);
    }

    public String getLabelText() {
        return mTxtLabel.getText().toString();
    }

    public void setContentText(String text) {
        mTxtContent.setText(text);
        // A new value drops the previous validation error, so a stale message never stays on a
        // changed field; this covers setValue and state restore too.
        getContentTextView().setError(null);
    }

    public String getContentText() {
        return mTxtContent.getText().toString();
    }

    public void setContentHint(String text) {
        mTxtContent.setHint(text);
    }

    @Override
    public String getValue() {
        return getContentText();
    }

    @Override
    public void setValue(String value) {
        setContentText(value);
    }

    public CharSequence getContentHint() {
        return mTxtContent.getHint();
    }

    public void setContentHint(int stringId) {
        mTxtContent.setHint(stringId);
    }

    public TextView getLabelTextView() {
        return mTxtLabel;
    }

    public TextView getContentTextView() {
        return mTxtContent;
    }

    /**
     * Accepts any View visibility constant, including GONE, which showArrow never uses.
     */
    public void setArrowVisibility(int visibility) {
        mArrow.setVisibility(visibility);
    }

    public void showArrow(boolean showArrow) {
        if (showArrow) {
            mArrow.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the arrow's space in the row, so the content text does not shift
            // when the arrow is hidden.
            mArrow.setVisibility(View.INVISIBLE);
        }
    }

    private void init() {
        // The layout is attached to this view before the lookups below, which would find nothing
        // without it.
        LayoutInflater.from(getContext()).inflate(R.layout.labeled_button, this);

        mTxtLabel = (TextView) findViewById(R.id.label);
        mTxtContent = (TextView) findViewById(R.id.content);
        mArrow = (ImageView) findViewById(R.id.arrow);

        setLabelText("");
        setContentText("");

        // Registered through super because the overridden setOnClickListener only stores an
        // outside listener; this keeps onClick as the one handler that can show the error and then
        // forward the tap.
        super.setOnClickListener(this);
    }

    private void init(AttributeSet attrs) {
        init();

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LabeledButton);

        // An attribute left out of the XML comes back as null from getString.
        try {
            // Attribute indices: label text, content text, content hint
            setLabelText(a.getString(0));
            setContentText(a.getString(1));
            setContentHint(a.getString(2));
        } finally {
            // Recycling in finally releases the TypedArray even if a setter throws.
            a.recycle();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is nested under its own key so the restore path can unwrap it and
        // pass it back up.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putString(LABEL_TEXT_KEY, getLabelText());
        bundle.putString(CONTENT_TEXT_KEY, getContentText());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            setLabelText(bundle.getString(LABEL_TEXT_KEY));
            // Content is restored through setContentText, so an error shown before the save does
            // not come back.
            setContentText(bundle.getString(CONTENT_TEXT_KEY));
            state = bundle.getParcelable("instanceState");
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only text colors change: enabled text follows the selector's states, disabled text uses
        // one fixed color.
        if (enabled) {
            mTxtLabel.setTextColor(getResources().getColorStateList(R.drawable.primary_text_selector));
            mTxtContent.setTextColor(getResources().getColorStateList(R.drawable.primary_text_selector));
        } else {
            mTxtLabel.setTextColor(getResources().getColor(R.color.disabled_text));
            mTxtContent.setTextColor(getResources().getColor(R.color.disabled_text));
        }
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
        // Returns the live list, so changes made through it affect validate directly.
        return mFormValidators;
    }

    @Override
    public boolean validate() {
        boolean isValid = true;
        if (mFormValidators != null) {
            for (iM3FormValidator validator : mFormValidators) {
                // Each validator sees the same current content text. Example: with an empty check
                // then a phone check and empty content, the first fails, its message becomes the
                // error and the phone check never runs.
                isValid = validator.isValid(getValue());
                if (!isValid) {
                    getContentTextView().setError(validator.getMessage());
                    break;
                }
            }
        }

        // True when every validator passed or none are registered.
        return isValid;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Stores the listener instead of registering it, so taps still reach onClick first.
        mOnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A field still showing an error reports it as a short toast on every tap, before the
        // outside listener runs.
        if (getContentTextView().getError() != null) {
            Toast.makeText(getContext(), getContentTextView().getError(), Toast.LENGTH_SHORT).show();
        }
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }

}
