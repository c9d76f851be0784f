/*
 * Extends EditText with the iM3TextView styling shared through TextViewHelper: fonts, plus a
 * drawable tint applied to every compound drawable however it is set. XML attributes and text
 * appearances are read as iM3TextView styleable values and passed to TextViewHelper.applyStyles.
 * The tint lives in mDrawableTintColor. Every setCompoundDrawables variant tints its inputs before
 * handing them to the superclass, and drawableStateChanged re-tints when the tint has per-state
 * colors.
 */
package com.selbetia.toolkit.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.EditText;

import com.selbetia.toolkit.R;

/**
 * An edit text that applies the iM3TextView styles, such as a font, and tints its compound drawables.
 */
public class iM3EditText extends EditText implements iM3TextViewExtension {

	/** The {@link ColorStateList} to apply to the TextView's drawables. */
	private ColorStateList mDrawableTintColor;


	/**
	 * Instantiates a new iM3 edit text.
	 *
	 * @param context the context
	 */
	public iM3EditText(Context context) {

		// Initialize
		super(context);
		init(context, null);
	}

	/**
	 * Instantiates a new iM3 edit text.
	 *
	 * @param context the context
	 * @param attrs the attr set
	 */
	public iM3EditText(Context context, AttributeSet attrs) {

		// Initialize
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Instantiates a new iM3 edit text.
	 *
	 * @param context the context
	 * @param attrs the attr set
	 * @param defStyleAttr the def style attr
	 */
	public iM3EditText(Context context, AttributeSet attrs, int defStyleAttr) {

		// Initialize
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	/**
	 * Initializes this class using the provided attributes.
	 *
	 * @param context the context
	 * @param attrs the attribute set
	 */
	private void init(Context context, AttributeSet attrs) {

		// Apply custom values if attributes were found
		if (attrs != null) {
			// Using editTextStyle as the default style attribute lets the theme's edit-text style
			// supply iM3TextView values that the XML leaves unset.
			TypedArray typedArray = context.obtainStyledAttributes(
					attrs,
					R.styleable.iM3TextView,
					android.R.attr.editTextStyle,
					0);
			TextViewHelper.applyStyles(this, typedArray);
			// TypedArray must be recycled once its values have been read.
			typedArray.recycle();
		}
	}

	@Override
	public void setFont(int resId) {
		// Resolves the string resource to a font name and then takes the String path.
		TextViewHelper.setFont(this, getContext().getString(resId));
	}

	@Override
	public void setFont(String font) {
		TextViewHelper.setFont(this, font);
	}

	@Override
	public void setDrawableTint(int drawableTintColor) {

		// Build the ColorStateList
		mDrawableTintColor = ColorStateList.valueOf(drawableTintColor);

		// Tint the drawables
		Drawable[] tintedDrawables = TextViewHelper.tintDrawables(
				this,
				mDrawableTintColor,
				getCompoundDrawables());
		// Calls super directly, because this class's own override would tint the already tinted
		// drawables again.
		super.setCompoundDrawables(
				tintedDrawables[0],
				tintedDrawables[1],
				tintedDrawables[2],
				tintedDrawables[3]);
	}
	
	/**
	 * A stateful list lets drawableStateChanged re-tint the drawables as the view's state changes,
	 * such as pressed or focused.
	 */
	@Override
	public void setDrawableTint(ColorStateList drawableTintColor) {

		// Store the ColorStateList
		mDrawableTintColor = drawableTintColor;

		// Tint the drawables
		Drawable[] tintedDrawables = TextViewHelper.tintDrawables(
				this,
				mDrawableTintColor,
				getCompoundDrawables());
		super.setCompoundDrawables(
				tintedDrawables[0],
				tintedDrawables[1],
				tintedDrawables[2],
				tintedDrawables[3]);
	}

	/**
	 * Applies the platform appearance first, then reads the same resource as iM3TextView
	 * attributes so that its iM3 values also take effect.
	 */
	@Override
	public void setTextAppearance(@NonNull Context context, int resId) {

		// Call super
		super.setTextAppearance(context, resId);

		// Set style
		TypedArray typedArray = context.obtainStyledAttributes(
				resId,
				R.styleable.iM3TextView);
		TextViewHelper.applyStyles(this, typedArray);
		typedArray.recycle();
	}

	/**
	 * Every drawable set through this path is tinted with the current mDrawableTintColor before
	 * the superclass stores it.
	 */
	@Override
	public void setCompoundDrawables(
			Drawable left,
			Drawable top,
			Drawable right,
			Drawable bottom) {

		// Tint
		Drawable[] tintedDrawables = TextViewHelper.tintDrawables(
				this,
				mDrawableTintColor,
				new Drawable[]{left, top, right, bottom});

		// Set compound drawables
		super.setCompoundDrawables(
				tintedDrawables[0],
				tintedDrawables[1],
				tintedDrawables[2],
				tintedDrawables[3]);
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(
			Drawable left,
			Drawable top,
			Drawable right,
			Drawable bottom) {

		// Tint
		Drawable[] tintedDrawables = TextViewHelper.tintDrawables(
				this,
				mDrawableTintColor,
				new Drawable[]{left, top, right, bottom});

		// Set compound drawables
		super.setCompoundDrawablesWithIntrinsicBounds(
				tintedDrawables[0],
				tintedDrawables[1],
				tintedDrawables[2],
				tintedDrawables[3]);
	}

	/**
	 * Resource ids are passed to TextViewHelper, which returns Drawables, so super's Drawable
	 * overload is called.
	 */
	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(
			int left,
			int top,
			int right,
			int bottom) {

		// Tint
		Drawable[] tintedDrawables = TextViewHelper.tintDrawables(
				this,
				mDrawableTintColor,
				new int[]{left, top, right, bottom});

		// Set compound drawables
		super.setCompoundDrawablesWithIntrinsicBounds(
				tintedDrawables[0],
				tintedDrawables[1],
				tintedDrawables[2],
				tintedDrawables[3]);
	}

	/**
	 * Start and end follow the layout direction; this overload exists only from API 17, hence the
	 * TargetApi.
	 */
	@Override
	@TargetApi(17)
	public void setCompoundDrawablesRelative(
			Drawable start,
			Drawable top,
			Drawable end,
			Drawable bottom) {

		// Tint
		Drawable[] tintedDrawables = TextViewHelper.tintDrawables(
				this,
				mDrawableTintColor,
				new Drawable[]{start, top, end, bottom});

		// Set compound drawables
		super.setCompoundDrawablesRelative(
				tintedDrawables[0],
				tintedDrawables[1],
				tintedDrawables[2],
				tintedDrawables[3]);
	}

	@Override
	@TargetApi(17)
	public void setCompoundDrawablesRelativeWithIntrinsicBounds(
			Drawable start,
			Drawable top,
			Drawable end,
			Drawable bottom) {

		// Tint
		Drawable[] tintedDrawables = TextViewHelper.tintDrawables(
				this,
				mDrawableTintColor,
				new Drawable[]{start, top, end, bottom});

		// Set compound drawables
		super.setCompoundDrawablesRelativeWithIntrinsicBounds(
				tintedDrawables[0],
				tintedDrawables[1],
				tintedDrawables[2],
				tintedDrawables[3]);
	}

	@Override
	@TargetApi(17)
	public void setCompoundDrawablesRelativeWithIntrinsicBounds(
			int start,
			int top,
			int end,
			int bottom) {

		// Tint
		Drawable[] tintedDrawables = TextViewHelper.tintDrawables(
				this,
				mDrawableTintColor,
				new int[]{start, top, end, bottom});

		// Set compound drawables
		super.setCompoundDrawablesRelativeWithIntrinsicBounds(
				tintedDrawables[0],
				tintedDrawables[1],
				tintedDrawables[2],
				tintedDrawables[3]);
	}

	/**
	 * Only a stateful tint needs reapplying after a state change; the array that tintDrawables
	 * returns is not used here.
	 */
	@Override
	protected void drawableStateChanged() {

		// Call super
		super.drawableStateChanged();

		// Tint the drawables if we aren't static
		if (mDrawableTintColor != null && mDrawableTintColor.isStateful())
			TextViewHelper.tintDrawables(this, mDrawableTintColor, getCompoundDrawables());
	}
}
