package com.elmeza.driverconnect.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is just a class that holds some helper methods in dealing with image creation and
 * store, basic image manipulation, etc.
 */
public final class ImageUtils {
    private ImageUtils() { /* no instances */ }

    public static String getCarImageFilePath(Context context, String accountId, String vin) {
        return context.getFilesDir().getAbsolutePath() + "/" + accountId + "/" + vin;
    }

    public static Bitmap decodeBitmapInStream(InputStream in) throws IOException {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;

            return BitmapFactoryInstrumentation.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
