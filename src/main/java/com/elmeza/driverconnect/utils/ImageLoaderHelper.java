/*
 * Builds Universal Image Loader display options so images shown through the loader share the same
 * behaviour. Every overload caches in memory and on disk and fades loaded bitmaps in over 500 ms.
 * The overloads differ only in how the placeholder for an empty URI and the image shown after a
 * failed load are given: as drawable resource ids or as Drawable objects. The no-argument form
 * uses one resource id for both cases.
 */
package com.elmeza.driverconnect.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import com.elmeza.driverconnect.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * helper class for {@link com.nostra13.universalimageloader.core.ImageLoader}
 */
public final class ImageLoaderHelper {
    private ImageLoaderHelper() { /* no instances */ }

    /**
     * Uses a default "image not found" image resource
     */
    public static DisplayImageOptions getDefaultDisplayOptions() {
        // The same drawable covers two cases: a missing or empty URI, and a load that failed.
        return getDefaultDisplayOptions(R.drawable.image_not_found, R.drawable.image_not_found);
    }

    /**
     * Creates and returns a {@link com.nostra13.universalimageloader.core.DisplayImageOptions}
     * with the specified options.
     */
    public static DisplayImageOptions getDefaultDisplayOptions(
                                                               @DrawableRes int defaultEmptyImageResource,
                                                               @DrawableRes int defaultFailImageResource) {
        // Every call creates a new options object. FadeInBitmapDisplayer takes its duration in
        // milliseconds, so 500 is half a second.
        return new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(defaultEmptyImageResource)
                        .showImageOnFail(defaultFailImageResource)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .displayer(new FadeInBitmapDisplayer(500))
                        .build();
    }

    /**
     * Creates and returns a {@link com.nostra13.universalimageloader.core.DisplayImageOptions}
     * with the specified options.
     */
    public static DisplayImageOptions getDefaultDisplayOptions(
                                                               Drawable defaultEmptyImageResource,
                                                               Drawable defaultFailImageResource) {
        // The calls to the builder appear in a different order from the resource-id overload. Each
        // call sets its own option, so the built result is configured the same way.
        return new DisplayImageOptions.Builder()
                        .showImageOnFail(defaultFailImageResource)
                        .showImageForEmptyUri(defaultEmptyImageResource)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .displayer(new FadeInBitmapDisplayer(500))
                        .build();
    }
}
