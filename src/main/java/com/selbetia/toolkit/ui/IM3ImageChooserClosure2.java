package com.selbetia.toolkit.ui;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.selbetia.toolkit.utils.iM3FileHelper;
import com.selbetia.toolkit.utils.iM3Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the image that the user picked or captured for an {@link iM3ImageChooser}, sampled down
 * to no less than the chooser's target dimensions, and reports it through the callback.
 */
class IM3ImageChooserClosure2
extends AsyncTask<Void, Void, Bitmap> {
    final iM3ImageChooser mImageChooser;
    final iM3ImageChooser.ImageLoadedCallback mImageLoadedCallback;
    final ContentResolver mContentResolver;
    final Uri mUri;
    final boolean mIsCamera;

    IM3ImageChooserClosure2(iM3ImageChooser imageChooser, iM3ImageChooser.ImageLoadedCallback imageLoadedCallback, ContentResolver contentResolver, Uri uri, boolean isCamera) {
        this.mImageChooser = imageChooser;
        this.mImageLoadedCallback = imageLoadedCallback;
        this.mContentResolver = contentResolver;
        this.mUri = uri;
        this.mIsCamera = isCamera;
    }

    @Override
    protected void onPreExecute() {
        if (this.mImageLoadedCallback != null) {
            this.mImageLoadedCallback.onImageLoading();
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (this.mImageChooser.mTargetWidth > 0 && this.mImageChooser.mTargetHeight > 0) {
                // Read the size only, then halve it while it stays at least the target size
                options.inJustDecodeBounds = true;
                decode(options);
                int sampleSize = 1;
                while (options.outWidth / (sampleSize * 2) >= this.mImageChooser.mTargetWidth
                        && options.outHeight / (sampleSize * 2) >= this.mImageChooser.mTargetHeight) {
                    sampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize;
            }
            bitmap = decode(options);
        } catch (IOException e) {
            iM3Logger.e(e);
        }
        if (this.mIsCamera && this.mImageChooser.mTempFile != null) {
            // The captured image has been read: its temporary file is no longer needed
            iM3FileHelper.deleteFile(this.mImageChooser.mTempFile);
        }
        return bitmap;
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream inputStream = this.mContentResolver.openInputStream(this.mUri);
        try {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            inputStream.close();
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (this.mImageLoadedCallback != null) {
            this.mImageLoadedCallback.onImageLoaded(bitmap);
        }
    }
}
