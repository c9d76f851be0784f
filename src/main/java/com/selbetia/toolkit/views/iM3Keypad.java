/*
 * Builds a numeric entry keypad. It inflates the keypad layout, creates digit buttons 1 to 9 in
 * code around the layout's '0', left and right buttons, and styles them all from XML attributes.
 * Every button shares one click listener. A digit goes through sendNumber, which shifts the
 * current BigDecimal one place left and adds the digit in the lowest decimal place; sendDelete
 * shifts the value back right. All changes funnel into the private setValue, which applies the
 * maximum, renders the value into an optional output TextView and notifies the KeypadListener.
 * SavedState carries the value and the raw key-press string across instance-state saves.
 */
package com.selbetia.toolkit.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetia.toolkit.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/** iMobile3 Keypad view
 *
 *  Layout:
 *  <pre>
 *      com.selbetia.toolkit.views.iM3Keypad
 *        ├───.LinearLayout (row 1)
 *        │      ├───.iM3Button "1"
 *        │      ├───.iM3Button "2"
 *        │      └───.iM3Button "3"
 *        ├───.LinearLayout (row 2)
 *        │      ├───.iM3Button "4"
 *        │      ├───.iM3Button "5"
 *        │      └───.iM3Button "6"
 *        ├───.LinearLayout (row 3)
 *        │      ├───.iM3Button "7"
 *        │      ├───.iM3Button "8"
 *        │      └───.iM3Button "9"
 *        └───.LinearLayout (row 4)
 *               ├───(Optional) left button - may contain text or an image
 *               ├───.iM3Button "0"
 *               └───(Optional) right button - may contain text or an image
 *  </pre>
 *  Rows 1 and 3 are swapped if the numbers are inverted.
 */
public class iM3Keypad extends LinearLayout {

    /** Number of buttons in each numeric row. */
    private static final int COLUMNS = 3;

    /** Default value for showing commas. */
    private static final boolean SHOW_COMMAS_DEFAULT = true;

    /** Default for decimal places. */
    private static final int DECIMAL_PLACES_DEFAULT = 0;

    /** The view that displays the keypad's value. */
    private TextView        mOutputView;

    /** The object that formats the keypad's value. */
    private NumberFormat    mNumberFormat;

    /** The value on the keypad. */
    private BigDecimal      mValue = new BigDecimal(0);

    /** The key presses that resulted in this value. Tracked to preserve padding zeros. */
    private String          mKeyPresses = "";

    /** The maximum value allowed by the keypad. */
    private BigDecimal      mMaximumValue;

    /** The output format string. An example might be "$%s" */
    private String          mOutputFormat;

    /** The string to display when the value is zero. */
    private String          mZeroPlaceholder;

    /** The number of decimal places for {@link #mNumberFormat}. */
    private int             mDecimalPlaces = DECIMAL_PLACES_DEFAULT;

    /** Whether to show commas in {@link #mNumberFormat}. */
    private boolean         mShowCommas = SHOW_COMMAS_DEFAULT;

    /** If non-zero, contains the ID of the {@link TextView} to set in {@link #onAttachedToWindow()}. */
    private int             mTextOutputId;

    /**
     * The text and image variants of the left button share one slot; each setLeftButton method
     * shows one variant and sets the other GONE.
     */
    private ImageButton     mImgBtnLeft;

    private iM3Button       mBtnLeft;

    /**
     * The right-hand counterpart of the left pair: a text variant and an image variant, with at
     * most one visible at a time.
     */
    private ImageButton     mImgBtnRight;

    private iM3Button       mBtnRight;

    /**
     * Receives value changes from setValue and presses of the side buttons; while it is null those
     * events are dropped.
     */
    private KeypadListener  mKeypadListener;

    /**
     * Without attributes, init skips every attribute-driven step, so mTextOutputId stays 0 and
     * nothing is styled or configured from XML.
     */
    public iM3Keypad(Context context) {
        super(context);
        init(context, null);
    }

    public iM3Keypad(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Same setup as the two-argument constructor; defStyleAttr only reaches the superclass, since
     * init always resolves attributes against R.attr.keypadStyle.
     */
    @TargetApi(11)
    public iM3Keypad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Order matters here: the layout must be inflated before any findViewById, and mNumberFormat
     * must exist before setDecimalPlaces and setShowCommas run further down. The TypedArray is
     * read throughout and recycled only at the end, inside the same null check that obtained it.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        // Load keypad.xml
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.keypad, this);

        TypedArray keypadAttributes = null;
        boolean invertNumbers = false;
        int buttonSpacing = 0;
        if (attrs != null) {
            // Values come from the XML attributes first, then from the theme's keypadStyle
            // attribute.
            keypadAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.iM3Keypad, R.attr.keypadStyle, 0);
            invertNumbers = keypadAttributes.getBoolean(R.styleable.iM3Keypad_invertNumbers, false);
            buttonSpacing = keypadAttributes.getDimensionPixelOffset(R.styleable.iM3Keypad_buttonSpacing, 0);
        }

        // Load the rows
        LinearLayout[] rows = new LinearLayout[3];
        rows[0] = (LinearLayout) findViewById(R.id.keypad_row_1);
        rows[1] = (LinearLayout) findViewById(R.id.keypad_row_2);
        rows[2] = (LinearLayout) findViewById(R.id.keypad_row_3);
        // After the swap, digits 1-3 fill the layout's third row and 7-9 its first row.
        if (invertNumbers) {
            LinearLayout temp = rows[0];
            rows[0] = rows[2];
            rows[2] = temp;
        }

        // Create buttons 1..9 - index 0 is filled with the '0' button below
        final iM3Button numericButtons[] = new iM3Button[10];
        // Index is row*COLUMNS + col, so row 0 yields 1-3, row 1 yields 4-6 and row 2 yields 7-9;
        // for example, row 2, col 2 gives 2*3+2 = 8.
        for (int row = 0; row < rows.length; ++row) {
            for (int col = 1; col <= COLUMNS; ++col) {
                iM3Button button = new iM3Button(context);
                // Zero width with weight 1 splits each row evenly among its three buttons. Only
                // the first two buttons get a right margin, so spacing falls between buttons and
                // not after the last one.
                LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                if (col != COLUMNS) {
                    params.rightMargin = buttonSpacing;
                }
                button.setLayoutParams(params);
                button.setGravity(Gravity.CENTER);
                rows[row].addView(button);
                numericButtons[row*COLUMNS + col] = button;
            }
            // Bottom margin
            LayoutParams params = (LayoutParams) rows[row].getLayoutParams();
            // The cast requires the rows to be direct children of this vertical LinearLayout; each
            // numeric row gets buttonSpacing below it.
            params.bottomMargin = buttonSpacing;
            rows[row].setLayoutParams(params);
        }

        // Find the '0' button
        numericButtons[0] = (iM3Button) findViewById(R.id.keypad_btn_0);
        // The '0' button comes from the inflated layout; its right margin separates it from the
        // right-side button.
        LayoutParams params = (LayoutParams) numericButtons[0].getLayoutParams();
        params.rightMargin = buttonSpacing;
        numericButtons[0].setLayoutParams(params);

        // Find the left and right buttons
        mBtnLeft = (iM3Button) findViewById(R.id.keypad_btn_left);
        mImgBtnLeft = (ImageButton) findViewById(R.id.keypad_img_btn_left);
        mBtnRight = (iM3Button) findViewById(R.id.keypad_btn_right);
        mImgBtnRight = (ImageButton) findViewById(R.id.keypad_img_btn_right);
        // Spacing
        LayoutParams params1 = (LayoutParams) mBtnLeft.getLayoutParams();
        // Both left variants get the margin because either one may end up visible.
        params1.rightMargin = buttonSpacing;
        mBtnLeft.setLayoutParams(params1);
        LayoutParams params2 = (LayoutParams) mImgBtnLeft.getLayoutParams();
        params2.rightMargin = buttonSpacing;
        mImgBtnLeft.setLayoutParams(params2);

        // General button listener
        OnClickListener buttonListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the keypad itself is disabled, whatever each button's
                // own enabled state is.
                if (isEnabled()) {

                    // Left button
                    if ((v == mBtnLeft || v == mImgBtnLeft)) {
                        if (mKeypadListener != null) {
                            mKeypadListener.onLeftButtonPressed(iM3Keypad.this);
                        }
                    // Right button
                    } else if (v == mBtnRight || v == mImgBtnRight) {
                        if (mKeypadListener != null) {
                            mKeypadListener.onRightButtonPressed(iM3Keypad.this);
                        }
                    // All numbers
                    } else {
                        // Find which number was pressed
                        int num = 0;
                        // Identity search over numericButtons, where the index equals the digit;
                        // if nothing matches, num stays 0.
                        for (int i = 0; i < numericButtons.length; ++i) {
                            if (v == numericButtons[i]) {
                                num = i;
                                break;
                            }
                        }
                        sendNumber(num);
                    }
                }
            }
        };

        // Set the button text style, background, and click listeners
        int buttonTextStyle = 0;
        if (keypadAttributes != null) {
            buttonTextStyle = keypadAttributes.getResourceId(R.styleable.iM3Keypad_buttonTextStyle, 0);
        }
        for (int i = 0; i < numericButtons.length; ++i) {
            iM3Button button = numericButtons[i];
            // The text appearance is applied before setText; an id of 0 means no style attribute
            // was given.
            if (buttonTextStyle != 0) {
                button.setTextAppearance(context, buttonTextStyle);
            }
            // The background is replaced only when the attribute is present; otherwise each button
            // keeps its own default.
            if (keypadAttributes != null && keypadAttributes.hasValue(R.styleable.iM3Keypad_buttonBackground)) {
                button.setBackgroundResource(keypadAttributes.getResourceId(R.styleable.iM3Keypad_buttonBackground, 0));
            }
            // The label equals the array index, which is also the digit passed to sendNumber.
            button.setText(String.valueOf(i));
            button.setOnClickListener(buttonListener);
        }

        // Configure the left and right buttons
        if (keypadAttributes != null) {
            // These variables hold a styleable attribute index, not a resource id. The
            // side-specific attribute wins, the shared buttonTextStyle is the fallback, and the
            // style id is then read from whichever index was chosen.
            int leftButtonTextStyle = 0;
            if (keypadAttributes.hasValue(R.styleable.iM3Keypad_leftButtonTextStyle)) {
                leftButtonTextStyle = R.styleable.iM3Keypad_leftButtonTextStyle;
            } else if (keypadAttributes.hasValue(R.styleable.iM3Keypad_buttonTextStyle)) {
                leftButtonTextStyle = R.styleable.iM3Keypad_buttonTextStyle;
            }

            if (leftButtonTextStyle != 0) {
                mBtnLeft.setTextAppearance(context, keypadAttributes.getResourceId(leftButtonTextStyle, 0));
            }
            // The tint applies only to the image variant.
            if (keypadAttributes.hasValue(R.styleable.iM3Keypad_leftButtonImageTint)) {
                mImgBtnLeft.setColorFilter(keypadAttributes.getColor(R.styleable.iM3Keypad_leftButtonImageTint,
                    0));
            }
            int leftButtonBackground = 0;
            if (keypadAttributes.hasValue(R.styleable.iM3Keypad_leftButtonBackground)) {
                leftButtonBackground = R.styleable.iM3Keypad_leftButtonBackground;
            } else if (keypadAttributes.hasValue(R.styleable.iM3Keypad_buttonBackground)) {
                leftButtonBackground = R.styleable.iM3Keypad_buttonBackground;
            }

            // The chosen background goes on both variants, so switching between text and image
            // keeps the same look.
            if (leftButtonBackground != 0) {
                mBtnLeft.setBackgroundResource(keypadAttributes.getResourceId(leftButtonBackground, 0));
                mImgBtnLeft.setBackgroundResource(keypadAttributes.getResourceId(leftButtonBackground, 0));
            }
            // The left button stays enabled when the attribute is absent.
            setLeftButtonEnabled(keypadAttributes.getBoolean(R.styleable.iM3Keypad_leftButtonEnabled, true));

            // Same precedence as the left side: rightButtonTextStyle, then buttonTextStyle, then
            // nothing.
            int rightButtonTextStyle = 0;
            if (keypadAttributes.hasValue(R.styleable.iM3Keypad_rightButtonTextStyle)) {
                rightButtonTextStyle = R.styleable.iM3Keypad_rightButtonTextStyle;
            } else if (keypadAttributes.hasValue(R.styleable.iM3Keypad_buttonTextStyle)) {
                rightButtonTextStyle = R.styleable.iM3Keypad_buttonTextStyle;
            }

            if (rightButtonTextStyle != 0) {
                mBtnRight.setTextAppearance(context, keypadAttributes.getResourceId(rightButtonTextStyle, 0));
            }
            if (keypadAttributes.hasValue(R.styleable.iM3Keypad_rightButtonImageTint)) {
                mImgBtnRight.setColorFilter(keypadAttributes.getColor(R.styleable.iM3Keypad_rightButtonImageTint,
                    0));
            }
            int rightButtonBackground = 0;
            if (keypadAttributes.hasValue(R.styleable.iM3Keypad_rightButtonBackground)) {
                rightButtonBackground = R.styleable.iM3Keypad_rightButtonBackground;
            } else if (keypadAttributes.hasValue(R.styleable.iM3Keypad_buttonBackground)) {
                rightButtonBackground = R.styleable.iM3Keypad_buttonBackground;
            }

            if (rightButtonBackground != 0) {
                mBtnRight.setBackgroundResource(keypadAttributes.getResourceId(rightButtonBackground, 0));
                mImgBtnRight.setBackgroundResource(keypadAttributes.getResourceId(rightButtonBackground, 0));
            }
            // The right button stays enabled when the attribute is absent.
            setRightButtonEnabled(keypadAttributes.getBoolean(R.styleable.iM3Keypad_rightButtonEnabled, true));
        }

        // Side buttons share the listener, which tells them apart by identity against these four
        // fields.
        mBtnLeft.setOnClickListener(buttonListener);
        mImgBtnLeft.setOnClickListener(buttonListener);
        mBtnRight.setOnClickListener(buttonListener);
        mImgBtnRight.setOnClickListener(buttonListener);

        // Set up the number format object
        mNumberFormat = NumberFormat.getInstance();

        if (keypadAttributes != null) {
            // Only the id is stored here; resolving it into a TextView is deferred to
            // onAttachedToWindow.
            mTextOutputId = keypadAttributes.getResourceId(R.styleable.iM3Keypad_outputView,
                0);
            mOutputFormat = keypadAttributes.getString(R.styleable.iM3Keypad_outputFormat);
            // setDecimalPlaces also rescales mValue, which is zero at this point, and fixes the
            // formatter to exactly that many fraction digits.
            setDecimalPlaces(keypadAttributes.getInt(R.styleable.iM3Keypad_decimalPlaces, DECIMAL_PLACES_DEFAULT));
            setShowCommas(keypadAttributes.getBoolean(R.styleable.iM3Keypad_showCommas, SHOW_COMMAS_DEFAULT));
            setZeroPlaceholder(keypadAttributes.getString(R.styleable.iM3Keypad_zeroPlaceholder));
            if (keypadAttributes.hasValue(R.styleable.iM3Keypad_maximumValue)) {
                float maximumValue = keypadAttributes.getFloat(R.styleable.iM3Keypad_maximumValue, 0.f);
                // From the float's own decimal string, so 99.99 stays 99.99 and not 99.9899978...
                setMaximumValue(new BigDecimal(Float.toString(maximumValue)));
            }
            String leftLabel = keypadAttributes.getString(R.styleable.iM3Keypad_leftButtonText);
            int leftImage = keypadAttributes.getResourceId(R.styleable.iM3Keypad_leftButtonImage, 0);
            // Text takes precedence over an image; with neither, the side button is hidden but
            // keeps its space.
            if (leftLabel != null) {
                setLeftButtonText(leftLabel);
            } else if (leftImage != 0) {
                setLeftButtonImage(leftImage);
            } else {
                hideLeftButton();
            }
            String rightLabel = keypadAttributes.getString(R.styleable.iM3Keypad_rightButtonText);
            int rightImage = keypadAttributes.getResourceId(R.styleable.iM3Keypad_rightButtonImage, 0);
            if (rightLabel != null) {
                setRightButtonText(rightLabel);
            } else if (rightImage != 0) {
                setRightButtonImage(rightImage);
            } else {
                hideRightButton();
            }

            keypadAttributes.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cast requires the keypad to have an Activity context. In the layout editor
        // (isInEditMode) the lookup is skipped. Resetting mTextOutputId makes the lookup happen
        // only on the first attach, so a view set later through setOutputView is not replaced on
        // reattach.
        if (mTextOutputId != 0) {
            // Resolve the output view from the hosting activity once
            if (!isInEditMode()) {
                setOutputView((TextView)((Activity)getContext()).findViewById(mTextOutputId));
            }
            mTextOutputId = 0;
        }
        // Re-renders the current value into the output view and notifies the listener, so a value
        // set before attach becomes visible.
        setValue(mValue, mKeyPresses);
    }

    /** Sets the keypad's value. The key presses are derived automatically by stripping the decimal
     * point and any other non-digital characters. */
    public void setValue(@NonNull BigDecimal value) {
        // setScale without a rounding mode throws ArithmeticException when value has more nonzero
        // fraction digits than mDecimalPlaces. With 2 places, 12.5 becomes 12.50 with key presses
        // "1250", and 0.05 gives "005" because the leading zero from toString is kept.
        BigDecimal adjustedValue = value.setScale(mDecimalPlaces);
        setValue(adjustedValue, adjustedValue.toString().replaceAll("\\D", ""));
    }

    /** Sets both the value and the key presses that resulted in that value.
     *  Values above the maximum value are ignored. */
    private void setValue(BigDecimal value, String keyPresses) {
        // BigDecimal.compareTo returns -1, 0 or 1, so a value equal to the maximum passes. A
        // rejected value changes nothing: value, key presses, display and listener are all left
        // alone, so a digit that would exceed the maximum is simply dropped.
        if (mMaximumValue == null || value.compareTo(mMaximumValue) != 1) {
            mValue = value.setScale(mDecimalPlaces);

            if (mOutputView != null) {
                // signum tests numeric zero regardless of scale, so 0.00 also shows the
                // placeholder.
                if (mZeroPlaceholder != null && mValue.signum() == 0) {
                    mOutputView.setText(mZeroPlaceholder);
                } else {
                    if (mOutputFormat != null) {
                        // The formatted number is substituted into the format string; for example,
                        // "$%s" with 1,234.50 yields "$1,234.50".
                        mOutputView.setText(String.format(Locale.getDefault(), mOutputFormat, mNumberFormat.format(mValue)));
                    } else {
                        mOutputView.setText(mNumberFormat.format(mValue));
                    }
                }
            }

            // Key presses are stored before the listener runs, so the callback sees the new string
            // both as its argument and through getKeyPresses.
            mKeyPresses = keyPresses;

            if (mKeypadListener != null) {
                mKeypadListener.onAmountChanged(this, mValue, mKeyPresses);
            }
        }
    }

    public BigDecimal getValue() {
        return mValue;
    }

    public String getKeyPresses() {
        return mKeyPresses;
    }

    /** Called by the iM3Keypad or can be called externally.
     * @param number A single digit which will be added: 0 to 9 for '0' to '9'. */
    public void sendNumber(int number) {
        // With 2 decimal places, current value 1.23 and digit 4: 4 scaled by 10^-2 is 0.04, and
        // 1.23*10 + 0.04 = 12.34, with key presses "123" + "4". Pressing 0 on an empty keypad
        // gives 0.00 but key presses "0".
        BigDecimal value = new BigDecimal(number).scaleByPowerOfTen(-mDecimalPlaces);
        value = mValue.multiply(BigDecimal.TEN).add(value);
        String keyPresses = mKeyPresses + Integer.toString(number, 10);
        setValue(value, keyPresses);
    }

    /** Delete the last digit. */
    public void sendDelete() {
        String keyPresses = mKeyPresses;
        // An empty key-press string stays empty rather than failing on substring.
        if (keyPresses.length() > 0) {
            keyPresses = keyPresses.substring(0, keyPresses.length() - 1);
        }
        // Dividing by ten at mDecimalPlaces scale with FLOOR drops the lowest digit: with 2
        // places, 12.34 becomes 1.23. A zero value stays zero.
        BigDecimal value = mValue.divide(BigDecimal.TEN, mDecimalPlaces, RoundingMode.FLOOR);
        setValue(value, keyPresses);
    }

    public void clear() {
        // setValue rescales ZERO to mDecimalPlaces; zero still passes through the maximum check,
        // which it clears for any non-negative maximum.
        setValue(BigDecimal.ZERO, "");
    }

    /** Set the maximum value that can be entered on the keypad. Values above it are rejected.
     * Set to null for unlimited. */
    public void setMaximumValue(@Nullable BigDecimal maximumValue) {
        // The limit is applied on the next setValue; the current value is not rechecked.
        mMaximumValue = maximumValue;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        // mValue is rescaled before mDecimalPlaces changes, and setScale throws
        // ArithmeticException if fewer places would drop nonzero digits. Key presses and the
        // output view stay as they are until the next setValue.
        mValue = mValue.setScale(decimalPlaces);
        mDecimalPlaces = decimalPlaces;
        mNumberFormat.setMinimumFractionDigits(mDecimalPlaces);
        mNumberFormat.setMaximumFractionDigits(mDecimalPlaces);
    }

    public void setShowCommas(boolean showCommas) {
        mShowCommas = showCommas;
        // NumberFormat.getInstance uses the default locale, so the grouping separator follows that
        // locale.
        mNumberFormat.setGroupingUsed(mShowCommas);
    }

    /** An optional zero-value placeholder to display, like "Choose Amount". */
    public void setZeroPlaceholder(@Nullable String zeroPlaceholder) {
        // Used only when setValue sees a numerically zero value; it takes effect on the next
        // setValue.
        mZeroPlaceholder = zeroPlaceholder;
    }

    /** Set the {@link TextView} to display the value on the screen. If set to null, the value will
     * be maintained but not presented anywhere. */
    public void setOutputView(@Nullable TextView view) {
        // Existing text is not rewritten; the new view shows the value on the next setValue.
        mOutputView = view;
    }

    public void setOutputFormat(@Nullable String formatString) {
        // Passed to String.format with the formatted number as its single argument; null shows the
        // formatted number alone.
        mOutputFormat = formatString;
    }

    /**
     * Shows the text variant and removes the image variant from layout.
     */
    public void setLeftButtonText(@Nullable String label) {
        mBtnLeft.setText(label);
        mBtnLeft.setVisibility(VISIBLE);
        mImgBtnLeft.setVisibility(GONE);
    }

    public void setLeftButtonText(int resId) {
        setLeftButtonText(getContext().getString(resId));
    }

    /**
     * Shows the image variant and removes the text variant from layout.
     */
    public void setLeftButtonImage(int resId) {
        mImgBtnLeft.setImageResource(resId);
        mImgBtnLeft.setVisibility(VISIBLE);
        mBtnLeft.setVisibility(GONE);
    }

    public void setLeftButtonImage(@Nullable Drawable drawable) {
        mImgBtnLeft.setImageDrawable(drawable);
        mImgBtnLeft.setVisibility(VISIBLE);
        mBtnLeft.setVisibility(GONE);
    }

    /**
     * INVISIBLE keeps the text button's space in the row while the image button is GONE, so the
     * bottom row still has three slots.
     */
    public void hideLeftButton() {
        mBtnLeft.setVisibility(INVISIBLE);
        mImgBtnLeft.setVisibility(GONE);
    }

    /**
     * Both variants are toggled, since either may be the one showing.
     */
    public void setLeftButtonEnabled(boolean enabled) {
        mBtnLeft.setEnabled(enabled);
        mImgBtnLeft.setEnabled(enabled);
    }

    /**
     * Shows the text variant and removes the image variant from layout.
     */
    public void setRightButtonText(@Nullable String label) {
        mBtnRight.setText(label);
        mBtnRight.setVisibility(VISIBLE);
        mImgBtnRight.setVisibility(GONE);
    }

    public void setRightButtonText(int resId) {
        setRightButtonText(getContext().getString(resId));
    }

    public void setRightButtonImage(int resId) {
        mImgBtnRight.setImageResource(resId);
        mImgBtnRight.setVisibility(VISIBLE);
        mBtnRight.setVisibility(GONE);
    }

    public void setRightButtonImage(@Nullable Drawable drawable) {
        mImgBtnRight.setImageDrawable(drawable);
        mImgBtnRight.setVisibility(VISIBLE);
        mBtnRight.setVisibility(GONE);
    }

    /**
     * Same as hideLeftButton: the text button stays INVISIBLE and holds the slot.
     */
    public void hideRightButton() {
        mBtnRight.setVisibility(INVISIBLE);
        mImgBtnRight.setVisibility(GONE);
    }

    public void setRightButtonEnabled(boolean enabled) {
        mBtnRight.setEnabled(enabled);
        mImgBtnRight.setEnabled(enabled);
    }

    public void setKeypadListener(@Nullable KeypadListener listener) {
        mKeypadListener = listener;
    }

    /*/////////////////////////////////////////////////////////////////////////////////////////////
    //// OnSaveInstanceState
    /////////////////////////////////////////////////////////////////////////////////////////////*/

    @Override
    public Parcelable onSaveInstanceState() {
        // The value is stored in its toString form and parsed back with new BigDecimal(String),
        // which keeps its scale.
        SavedState ss = new SavedState(super.onSaveInstanceState());

        ss.value = getValue().toString();
        ss.keyPresses = getKeyPresses();

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast requires the state to come from onSaveInstanceState. Restoring goes through
        // setValue, so the maximum applies, the output view updates and the listener fires.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());

        setValue(new BigDecimal(ss.value), ss.keyPresses);
    }

    static class SavedState extends BaseSavedState {

        String value;
        String keyPresses;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the same order that writeToParcel writes: value, then key presses.
            this.value = in.readString();
            this.keyPresses = in.readString();
        }

        @Override
        public void writeToParcel(@NonNull Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(this.value);
            out.writeString(this.keyPresses);
        }

        /**
         * Parcelable implementations need this static CREATOR to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
            = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /*/////////////////////////////////////////////////////////////////////////////////////////////
    //// Listener
    /////////////////////////////////////////////////////////////////////////////////////////////*/

    public interface KeypadListener {
        /** Called when the keypad's value changes. */
        void onAmountChanged(iM3Keypad keypad, BigDecimal amount, String amountString);

        /**
         * Fired by the click listener only while the keypad is enabled.
         */
        void onLeftButtonPressed(iM3Keypad keypad);

        void onRightButtonPressed(iM3Keypad keypad);
    }
}
