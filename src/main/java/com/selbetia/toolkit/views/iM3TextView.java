/*
 * TextView that hands its styling to TextViewHelper, passing itself as an iM3TextViewExtension.
 * Custom attributes are applied when it is inflated and again from any text appearance set later.
 * Every compound drawable setter runs the drawables through the tint kept in mDrawableTintColor
 * before the parent stores them, and a stateful tint is run again when the drawable state changes,
 * so drawables set before or after the tint both go through it.
 */
package com.selbetia.toolkit.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selbetia.toolkit.R;

/**
 * TextView that supports custom fonts and tinting of its compound drawables.
 * 
 */
public class iM3TextView extends TextView implements iM3TextViewExtension {
	
	/**
	 * Null unless a tint has been set; it is kept so drawables set later pass through the same
	 * tint.
	 */
	private ColorStateList mDrawableTintColor; 
	
	public iM3TextView(Context context) {
		super(context);
		init(context, null);
	}

	public iM3TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public iM3TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);	
	}
	
	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// Uses textViewStyle as the default style so theme values apply; the TypedArray must
			// be recycled once read.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.iM3TextView, android.R.attr.textViewStyle, 0);
			TextViewHelper.applyStyles(this, typedArray);
			typedArray.recycle();
		}
	}

	@Override
    public void setFont(int filename) {
		// The int is a string resource id whose text is the font file name.
		TextViewHelper.setFont(this, this.getContext().getString(filename));
	}
	
	@Override
	public void setFont(String filename) {
		TextViewHelper.setFont(this, filename);
	}
	   
	@Override
	 public void setDrawableTint(int color) {
		mDrawableTintColor = ColorStateList.valueOf(color);
		Drawable[] newDrawables = TextViewHelper.tintDrawables(this, mDrawableTintColor, this.getCompoundDrawables());
		// Calls the parent setter directly, because this class's override would pass the drawables
		// through the tint a second time.
		super.setCompoundDrawables(newDrawables[0], newDrawables[1], newDrawables[2], newDrawables[3]); 
	}
	
	@Override
	 public void setDrawableTint(ColorStateList color) {
		mDrawableTintColor = color;
		Drawable[] newDrawables = TextViewHelper.tintDrawables(this, mDrawableTintColor, this.getCompoundDrawables());
		super.setCompoundDrawables(newDrawables[0], newDrawables[1], newDrawables[2], newDrawables[3]); 
	}
	
	@Override
	public void setTextAppearance(@NonNull Context context, int resid) {
        super.setTextAppearance(context, resid);
        // Reads the custom attributes from the appearance style too, so they change together with
        // the standard ones.
        TypedArray typedArray = context.obtainStyledAttributes(resid, R.styleable.iM3TextView);
        TextViewHelper.applyStyles(this, typedArray);
        typedArray.recycle();
	}
	
	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		// Each drawable setter below works the same way: the four sides are tinted as one array in
		// the order given and passed to the matching parent method.
		Drawable[] newDrawables = TextViewHelper.tintDrawables(this, mDrawableTintColor, new Drawable[]{left, top, right, bottom});
		super.setCompoundDrawables(newDrawables[0], newDrawables[1], newDrawables[2], newDrawables[3]); 
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		Drawable[] newDrawables = TextViewHelper.tintDrawables(this, mDrawableTintColor, new Drawable[]{left, top, right, bottom});
		super.setCompoundDrawablesWithIntrinsicBounds(newDrawables[0], newDrawables[1], newDrawables[2], newDrawables[3]); 
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
		// Resource ids go to the helper as ints and come back as Drawables, so the Drawable form
		// of the parent method is called.
		Drawable[] newDrawables = TextViewHelper.tintDrawables(this, mDrawableTintColor, new int[]{left, top, right, bottom});
		super.setCompoundDrawablesWithIntrinsicBounds(newDrawables[0], newDrawables[1], newDrawables[2], newDrawables[3]); 
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
		// Relative variants use start and end in place of left and right; their parent methods
		// exist from API 17.
		Drawable[] newDrawables = TextViewHelper.tintDrawables(this, mDrawableTintColor, new Drawable[]{start, top, end, bottom});
		super.setCompoundDrawablesRelative(newDrawables[0], newDrawables[1], newDrawables[2], newDrawables[3]); 
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void setCompoundDrawablesRelativeWithIntrinsicBounds(Drawable start, Drawable top, Drawable end, Drawable bottom) {
		Drawable[] newDrawables = TextViewHelper.tintDrawables(this, mDrawableTintColor, new Drawable[]{start, top, end, bottom});
		super.setCompoundDrawablesRelativeWithIntrinsicBounds(newDrawables[0], newDrawables[1], newDrawables[2], newDrawables[3]); 
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
		Drawable[] newDrawables = TextViewHelper.tintDrawables(this, mDrawableTintColor, new int[]{start, top, end, bottom});
		super.setCompoundDrawablesRelativeWithIntrinsicBounds(newDrawables[0], newDrawables[1], newDrawables[2], newDrawables[3]); 
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Only a stateful colour list can differ between states such as pressed or focused, so a
		// single colour is not reapplied.
		if (mDrawableTintColor != null && mDrawableTintColor.isStateful()) {
			TextViewHelper.tintDrawables(this, mDrawableTintColor, this.getCompoundDrawables());
		}
	}

}
