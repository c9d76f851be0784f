/*
 * Reformats an EditText as a currency amount on every edit, treating the typed digits as a count
 * of the smallest fraction unit. Each change is parsed, divided by ten to the number of fraction
 * digits, checked against an optional maximum and written back formatted, with the caret at the
 * end. beforeTextChanged records the prior value so an over-limit edit can be reverted, and a
 * focus listener also moves the caret to the end.
 */
package com.selbetia.toolkit.ui;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.selbetia.toolkit.utils.iM3StringFormatter;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class iM3CurrencyTextWatcher
implements TextWatcher {
    private final EditText mEditText;
    private final NumberFormat mNumberFormat;
    /**
     * When true, an over-limit entry is replaced by the maximum; when false, it reverts to the
     * value before the edit.
     */
    private final boolean mSnapToMax;
    private final BigDecimal mMaxValue;
    private BigDecimal mValueBeforeChange;
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener(){

        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                // Posting defers the caret move until the current focus event has been handled.
                new Handler().post(new Runnable(){

                    @Override
                    public void run() {
                        mEditText.setSelection(mEditText.getText().length());
                    }
                });
            }
        }

    };

    public iM3CurrencyTextWatcher(@NonNull EditText editText, @NonNull Locale locale) {
        this(editText, locale, null, false);
    }

    public iM3CurrencyTextWatcher(@NonNull EditText editText, @NonNull Locale locale, @Nullable BigDecimal maxValue, boolean snapToMax) {
        this(editText, locale, maxValue, snapToMax, true);
    }

    public iM3CurrencyTextWatcher(@NonNull EditText editText, @NonNull Locale locale, @Nullable BigDecimal maxValue, boolean snapToMax, boolean showSymbol) {
        this.mEditText = editText;
        this.mEditText.setOnFocusChangeListener(this.mFocusChangeListener);
        // Keeps the existing input type flags and adds the number class.
        this.mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | this.mEditText.getInputType());
        this.mSnapToMax = snapToMax;
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(locale);
        // Without the symbol, a plain number format is used but given the currency's fraction
        // digits, so amounts still show, for example, two decimals.
        if (!showSymbol) {
            this.mNumberFormat = NumberFormat.getNumberInstance(locale);
            this.mNumberFormat.setMinimumFractionDigits(currencyFormat.getMinimumFractionDigits());
            this.mNumberFormat.setMaximumFractionDigits(currencyFormat.getMaximumFractionDigits());
        } else {
            this.mNumberFormat = currencyFormat;
        }
        if (maxValue != null) {
            // Rounded to the format's fraction digits so it compares on the same scale as parsed
            // values; for example, 100 becomes 100.00 with two digits.
            this.mMaxValue = maxValue.setScale(this.mNumberFormat.getMaximumFractionDigits(), BigDecimal.ROUND_HALF_UP);
        } else {
            this.mMaxValue = null;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        BigDecimal value;
        // Detached while the text is rewritten so setText does not call this method again; it is
        // re-added at the end.
        this.mEditText.removeTextChangedListener(this);
        if (editable.length() == 0) {
            value = new BigDecimal(0);
        } else {
            value = new BigDecimal(iM3StringFormatter.stripNonNumericChars(editable.toString()));
        }
        // With two fraction digits, stripped text 1234 becomes 1234.00, and dividing by 100 gives
        // 12.34, so each new digit shifts in from the right.
        value = value.setScale(this.mNumberFormat.getMaximumFractionDigits(), BigDecimal.ROUND_HALF_UP).divide(BigDecimal.TEN.pow(this.mNumberFormat.getMaximumFractionDigits()));
        if (this.mMaxValue != null && value.compareTo(this.mMaxValue) > 0) {
            if (this.mSnapToMax) {
                this.mEditText.setText(this.mNumberFormat.format(this.mMaxValue));
            } else {
                this.mEditText.setText(this.mNumberFormat.format(this.mValueBeforeChange));
            }
        } else {
            this.mEditText.setText(this.mNumberFormat.format(value));
        }
        this.mEditText.setSelection(this.mEditText.getText().length());
        this.mEditText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        if (text.length() > 0) {
            this.mValueBeforeChange = new BigDecimal(iM3StringFormatter.stripNonNumericChars(text.toString()));
            this.mValueBeforeChange = this.mValueBeforeChange.setScale(this.mNumberFormat.getMaximumFractionDigits(), BigDecimal.ROUND_HALF_UP).divide(BigDecimal.TEN.pow(this.mNumberFormat.getMaximumFractionDigits()));
        } else {
            this.mValueBeforeChange = BigDecimal.ZERO;
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

}
