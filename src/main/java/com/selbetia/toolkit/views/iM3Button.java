/*
 * A Button that takes a font and a drawable tint from the iM3TextView styleable attributes and
 * keeps that tint on its compound drawables. The chosen tint lives in one field. Each
 * compound-drawable setter runs the incoming drawables through TextViewHelper.tintDrawables before
 * handing them to the framework. Setting a new tint re-applies it to the drawables already
 * attached, and drawable-state changes re-tint them when the tint has states.
 */
package com.selbetia.toolkit.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.Button;

import com.selbetia.toolkit.R;

/**
 * <p>Superior implementation of the {@link android.widget.Button}.  Provides support for assigning
 * the font at build or run time, along with an additional helper methods and new features.</p>
 *
 * @see iM3TextView
 */
public class iM3Button extends Button implements iM3TextViewExtension {

    /**
     * The tint for compound drawables; null means no tint, and tintDrawables then clears their
     * color filters.
     */
    private ColorStateList mDrawableTintColor;

    public iM3Button(Context context) {
        super(context);
        init(context, null);
    }

    public iM3Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public iM3Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if(attrs != null) {
            // Resolves the attributes against the platform button style, so a theme's button style
            // can supply a font or tint. Without attrs nothing is read, and the tint stays null.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.iM3TextView, android.R.attr.buttonStyle, 0);
            TextViewHelper.applyStyles(this, typedArray);
            // The TypedArray is released here and must not be read afterwards.
            typedArray.recycle();
        }
    }

    @Override
    public void setFont(@StringRes int fontFilename) {
        // Turns the string resource into a filename, then takes the same path as setFont(String).
        TextViewHelper.setFont(this, getContext().getString(fontFilename));
    }

    @Override
    public void setFont(String fontFilename) {
        TextViewHelper.setFont(this, fontFilename);
    }

    @Override
    public void setDrawableTint(@ColorInt int color) {
        // Wraps one color in a stateless list, so drawableStateChanged never re-tints for it.
        mDrawableTintColor = ColorStateList.valueOf(color);
        Drawable[] d = TextViewHelper.tintDrawables(this, mDrawableTintColor, getCompoundDrawables());
        // Calls super so this class's own setCompoundDrawables override does not run tintDrawables
        // a second time.
        super.setCompoundDrawables(d[0], d[1], d[2], d[3]);
    }

    @Override
    public void setDrawableTint(ColorStateList color) {
        mDrawableTintColor = color;
        Drawable[] d = TextViewHelper.tintDrawables(this, mDrawableTintColor, getCompoundDrawables());
        super.setCompoundDrawables(d[0], d[1], d[2], d[3]);
    }

    @Override
    public void setTextAppearance(@NonNull Context context, @StyleRes int resId) {
        // The base style is applied first, then the font and tint from the same style resource. A
        // style without a tint attribute yields null, which clears the tint.
        super.setTextAppearance(context, resId);

        TypedArray typedArray = context.obtainStyledAttributes(resId, R.styleable.iM3TextView);
        TextViewHelper.applyStyles(this, typedArray);
        typedArray.recycle();
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Tints before attaching, so the drawables are tinted from the moment they are shown.
        Drawable[] d = TextViewHelper.tintDrawables(this, mDrawableTintColor, left, top, right, bottom);
        super.setCompoundDrawables(d[0], d[1], d[2], d[3]);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        Drawable[] d = TextViewHelper.tintDrawables(this, mDrawableTintColor, left, top, right, bottom);
        super.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], d[2], d[3]);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        // Resource ids are loaded into drawables here, with id 0 left empty, so super receives
        // Drawable objects that already carry the tint.
        Drawable[] d = TextViewHelper.tintDrawables(this, mDrawableTintColor, left, top, right, bottom);
        super.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], d[2], d[3]);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        // Same flow with start and end in place of left and right; these relative setters exist
        // only from JELLY_BEAN_MR1, hence the TargetApi marker.
        Drawable[] d = TextViewHelper.tintDrawables(this, mDrawableTintColor, start, top, end, bottom);
        super.setCompoundDrawablesRelative(d[0], d[1], d[2], d[3]);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        Drawable[] d = TextViewHelper.tintDrawables(this, mDrawableTintColor, start, top, end, bottom);
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], d[2], d[3]);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        Drawable[] d = TextViewHelper.tintDrawables(this, mDrawableTintColor, start, top, end, bottom);
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], d[2], d[3]);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Only a stateful list is re-resolved for the new state, for example a pressed color
        // replacing the default one. The filters change on the drawables already attached, so no
        // setter call is needed.
        if(mDrawableTintColor != null && mDrawableTintColor.isStateful()) {
            TextViewHelper.tintDrawables(this, mDrawableTintColor, getCompoundDrawables());
        }
    }
}
