package com.selbetia.toolkit.ui;

import android.content.Context;
import android.graphics.Typeface;

import com.selbetia.toolkit.utils.iM3Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from the application's assets and keeps them, so that each font file is read
 * only once.
 */
public final class iM3FontCache {

    private static final String TAG = iM3FontCache.class.getSimpleName();

    private static final Map<String, Typeface> sFonts = new HashMap<>();

    private iM3FontCache() {
        // Only static access.
    }

    /**
     * @param context The context whose assets hold the font.
     * @param fontFilename The path of the font file in the assets, e.g. "fonts/MyFont.ttf".
     * @return The typeface, or null if the font can not be loaded.
     */
    public static Typeface getFont(Context context, String fontFilename) {
        synchronized (sFonts) {
            Typeface typeface = sFonts.get(fontFilename);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), fontFilename);
                    sFonts.put(fontFilename, typeface);
                } catch (RuntimeException e) {
                    iM3Logger.e(TAG, "Could not load font '" + fontFilename + "'.");
                }
            }
            return typeface;
        }
    }
}
