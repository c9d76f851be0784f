/*
 * Adapts the image loader's callback interface so that subclasses need to override only the events
 * they care about. Start, completion and cancellation do nothing, while a failure is logged with a
 * message chosen by its fail type. Being abstract, it can only be used through a subclass.
 */
package com.elmeza.driverconnect.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.selbetia.toolkit.utils.iM3Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Basic listener that simply passes errors to the logger
 *
 */
public abstract class SimpleImageLoadingListener implements ImageLoadingListener {

    private static final String TAG = SimpleImageLoadingListener.class.getSimpleName();

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // No op
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Each fail type gets its own message, and only decoding and IO failures include the image
        // URI. A fail type that matches none of these branches is not logged at all.
        if (failReason.getType() == FailReason.FailType.DECODING_ERROR) {
            iM3Logger.e(TAG, "Error decoding image: " + imageUri);
        } else if (failReason.getType() == FailReason.FailType.IO_ERROR) {
            iM3Logger.e(TAG, "IO Error: " + imageUri);
        } else if (failReason.getType() == FailReason.FailType.NETWORK_DENIED) {
            iM3Logger.e(TAG, "Network connection error");
        } else if (failReason.getType() == FailReason.FailType.OUT_OF_MEMORY) {
            iM3Logger.e(TAG, "Out of memory error");
        } else if (failReason.getType() == FailReason.FailType.UNKNOWN) {
            iM3Logger.e(TAG, "Unknown error");
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // No op
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // No op
    }

}
