/*
 * Holds shared logic for the toolkit's text views. It applies styled font and drawable-tint
 * attributes, sets a cached typeface, and tints compound drawables. iM3Button calls in here from
 * its constructor, from setTextAppearance and from its compound-drawable setters, so that styling
 * and tinting follow one path.
 */
package com.selbetia.toolkit.views;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.selbetia.toolkit.R;
import com.selbetia.toolkit.ui.iM3FontCache;

final class TextViewHelper {

    /**
     * Skips the font in edit mode but still applies the tint. A missing tint attribute passes
     * null, which clears any tint on the current drawables.
     */
    static void applyStyles(iM3TextViewExtension textView, TypedArray typedArray) {
        // Fonts are not applied in edit mode
        if(!textView.isInEditMode()) {
            final String font = typedArray.getString(R.styleable.iM3TextView_font);

            if (font != null) {
                TextViewHelper.setFont(textView, font);
            }
        }

        textView.setDrawableTint(typedArray.getColorStateList(R.styleable.iM3TextView_drawableTint));
    }

    static void setFont(iM3TextViewExtension textView, String fontFilename) {
        textView.setTypeface(iM3FontCache.getFont(textView.getContext(), fontFilename));

        // Adds subpixel text positioning together with the new typeface, keeping any paint flags
        // already set.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    static Drawable[] tintDrawables(TextView textView, ColorStateList color, int... drawableIds) {
        Drawable[] drawables = new Drawable[drawableIds.length];

        for (int i=0; i < drawableIds.length; i++) {
            // An id of 0 means no drawable for that side and leaves the slot null, so the array
            // keeps one entry per id, in order.
            if (drawableIds[i] != 0) {
                drawables[i] = textView.getContext().getResources().getDrawable(drawableIds[i]);
            }
        }

        return tintDrawables(textView, color, drawables);
    }

    static Drawable[] tintDrawables(TextView textView, ColorStateList color, Drawable... drawables) {
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                if (color == null) {
                    // Remove any tints
                    drawable.setColorFilter(null);
                } else {
                    // Resolves the color for the view's current state, falling back to 0 when no
                    // state matches. SRC_ATOP means only the drawable's own pixels take the color.
                    int clr = color.getColorForState(textView.getDrawableState(), 0);

                    drawable.setColorFilter(clr, PorterDuff.Mode.SRC_ATOP);
                }
            }
        }

        // Returns the same array with filters set in place, so callers can pass its four entries
        // straight to the view's setters.
        return drawables;
    }

    private TextViewHelper() {}
}
