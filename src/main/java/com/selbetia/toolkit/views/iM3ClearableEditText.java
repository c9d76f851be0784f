/*
 * Adds a tap-to-clear button to an EditText by placing a drawable in the right compound-drawable
 * slot whenever the text is non-empty. init takes the right drawable given in XML or falls back to
 * a system icon. onTextChanged shows or hides that drawable as the text changes. onTouchEvent
 * treats a press and release inside the right padding as a click: it empties the text and notifies
 * the optional listener.
 */
package com.selbetia.toolkit.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText to which a "Clear Button" is added.
 *
 * This class uses the right {@link Drawable} that was set in the XML layout.
 * If none is set, the Android "offline" presence icon is used.
 *
 * Example usage:
 * 		&lt;com.selbetia.toolkit.views.iM3ClearableEditText
 * 			android:layout_width="wrap_content"
 * 			android:layout_height="wrap_content"
 * 			android:drawableRight="@android:drawable/presence_online"
 * 			/&gt;
 */
public class iM3ClearableEditText extends EditText {

	/** The {@link Drawable} to be used on the right side. */
	private Drawable mClearButtonDrawable;
	/** The callback implementation. */
	private OnClearClickListener mOnClearClickListener;
	/** Whether the clear button is currently being pressed. */
	private boolean mIsClearButtonPressed;


	/**
	 * Instantiates a new iM3 clearable edit text.
	 *
	 * @param context the context
	 */
	public iM3ClearableEditText(Context context) {

		// Call super
		super(context);

		// Init
		init(context, null);
	}

	/**
	 * Instantiates a new iM3 clearable edit text.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public iM3ClearableEditText(Context context, AttributeSet attrs) {

		// Call super
		super(context, attrs);

		// Init
		init(context, attrs);
	}

	/**
	 * Instantiates a new iM3 clearable edit text.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public iM3ClearableEditText(Context context, AttributeSet attrs, int defStyle) {

		// Call super
		super(context, attrs, defStyle);

		// Init
		init(context, attrs);
	}

	/**
	 * Perform initialization.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	private void init(Context context, AttributeSet attrs) {

		// Retrieve the right drawable, set via the layout XML or code
		Drawable d = getCompoundDrawables()[2];

		// Set the clear button drawable
		if (d != null) {
			// Index 2 of getCompoundDrawables is the right drawable; storing it lets
			// setClearButtonVisible remove and restore it later.
			setClearButtonDrawable(d);

		} else {
			// Default to the "offline" icon used by the Android OS
			setClearButtonDrawableResId(android.R.drawable.presence_offline);
		}
	}

	/**
	 * Set whether the clear button should be visible on the right side.
	 *
	 * @param isVisible set to true to make the clear button visible.
	 */
	private void setClearButtonVisible(boolean isVisible) {

		// Make sure drawable exist
		if(mClearButtonDrawable != null){
			// Only the right slot changes; the left, top and bottom drawables are passed back
			// unchanged.
			Drawable[] compounds = getCompoundDrawables();
			super.setCompoundDrawables(
					compounds[0],
					compounds[1],
					isVisible ? mClearButtonDrawable : null,
					compounds[3]);
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.TextView#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {

        // Every gesture starts unpressed; only a DOWN on the button below records a press.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIsClearButtonPressed = false;
        }

		// Check for a touch on the button
        boolean isTouch = getText().length() > 0 && event.getX() >= getWidth() - getCompoundPaddingRight();
        // getCompoundPaddingRight covers the right drawable and its padding, so any touch from
        // there to the right edge counts. With empty text no button is shown, and the touch goes
        // to normal EditText handling.
        if (isTouch) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                	// Records the press, so that only an UP preceded by a DOWN on the button
                	// clears.
                	mIsClearButtonPressed = true;
                    return true;

                case MotionEvent.ACTION_UP:
                	// An UP on the button whose DOWN landed elsewhere is consumed without
                	// clearing.
                	if (mIsClearButtonPressed) {
                		mIsClearButtonPressed = false;
                		// Emptying the text runs onTextChanged, which hides the button.
                		setText("");
                		if (mOnClearClickListener != null)
                			mOnClearClickListener.onClearClicked(this);
                	}
                    return true;

                // In case the event was canceled, just make sure to set the clear button as NOT pressed.
                case MotionEvent.ACTION_CANCEL:
                	mIsClearButtonPressed = false;
                	return true;

                default:
                    // MOVE and other actions on the button are consumed below without changing the
                    // press state.
                    break;
            }

            // Touches on the button are consumed
            return true;
        }

        // Pass up
        return super.onTouchEvent(event);
	}

	/* (non-Javadoc)
	 * @see android.widget.TextView#onTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

		// Check the text length to determine whether the clear icon should be shown.
		setClearButtonVisible(text.length() > 0);
	}

	/**
	 * Sets the clear button drawable.
	 *
	 * @param resId the drawable resource.
	 */
	public void setClearButtonDrawableResId(int resId) {

		// Call below
		setClearButtonDrawable(getResources().getDrawable(resId));
	}

	/**
	 * Sets the clear button drawable.
	 *
	 * @param drawable the new clear button drawable
	 */
	public void setClearButtonDrawable(Drawable drawable) {

		// Store and set bounds
		mClearButtonDrawable = drawable;
		// setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
		// intrinsic size here.
		mClearButtonDrawable.setBounds(
				0, 0,
				mClearButtonDrawable.getIntrinsicWidth(), mClearButtonDrawable.getIntrinsicHeight());

		// Set the visibility of the button
		setClearButtonVisible(getText().length() > 0);
	}

	/**
	 * Sets the on clear click listener.
	 *
	 * @param onClearClickListener the {@link OnClearClickListener}.
	 */
	public void setOnClearClickListener(OnClearClickListener onClearClickListener) {
		// Null removes the listener, and clearing still works without one.
		mOnClearClickListener = onClearClickListener;
	}


	/**
	 * A callback interface for listening for when the right-hand side clear button is clicked for the
	 * {@link iM3ClearableEditText} instances.
	 */
	public interface OnClearClickListener {

		/**
		 * Clear click was executed on the iM3ClearableEditText.
		 *
		 * @param view the iM3ClearableEditText that was clicked
		 */
		@SuppressWarnings("UnusedParameters")
		void onClearClicked(iM3ClearableEditText view);
	}
}
