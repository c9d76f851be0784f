/*
 * Lets the user pick an image from the gallery or capture one with the camera, then decodes it off
 * the main thread and hands the bitmap to a callback. showDialog comes first: it creates a
 * temporary file in the external cache for the camera to write into and starts the chooser intent.
 * The host then passes the returned data to processActivityResult, which picks the source and
 * starts ImageLoadTask. The chooser is Parcelable so its options, target size and temporary file
 * path can be saved and restored between those two calls.
 */
package com.selbetia.toolkit.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.selbetia.toolkit.utils.iM3FileHelper;
import com.selbetia.toolkit.utils.iM3Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class iM3ImageChooser
implements Parcelable {
    /**
     * Both sources are allowed until setOptions changes them.
     */
    private boolean mAllowCamera = true;
    private boolean mAllowGallery = true;
    /**
     * Zero or less in either dimension means the image is decoded at full size.
     */
    int mTargetWidth;
    int mTargetHeight;
    /**
     * Set by showDialog and read back when a camera result is loaded; it is the camera's output
     * target.
     */
    File mTempFile;
    public static final Parcelable.Creator<iM3ImageChooser> CREATOR = new Parcelable.Creator<iM3ImageChooser>(){

        public iM3ImageChooser createFromParcel(Parcel parcel) {
            return new iM3ImageChooser(parcel);
        }

        public iM3ImageChooser[] newArray(int size) {
            return new iM3ImageChooser[size];
        }
    };

    public iM3ImageChooser() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null path restores a null
     * file.
     */
    private iM3ImageChooser(Parcel parcel) {
        this.mAllowCamera = parcel.readByte() != 0;
        this.mAllowGallery = parcel.readByte() != 0;
        this.mTargetWidth = parcel.readInt();
        this.mTargetHeight = parcel.readInt();
        String tempFilePath = parcel.readString();
        this.mTempFile = tempFilePath != null ? new File(tempFilePath) : null;
    }

    public int describeContents() {
        return 0;
    }

    private Intent createCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(this.mTempFile);
        return intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }

    private Intent createChooserIntent() {
        Intent intent = null;
        if (this.mAllowCamera && this.mAllowGallery) {
            // With both sources, the gallery pick is the main choice and the capture intent is
            // offered alongside it as an extra initial intent.
            intent = Intent.createChooser(this.createGalleryIntent(), null);
            Parcelable[] parcelableArray = new Parcelable[]{this.createCaptureIntent()};
            return intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, parcelableArray);
        }
        if (this.mAllowCamera) {
            return this.createCaptureIntent();
        }
        if (this.mAllowGallery) {
            intent = this.createGalleryIntent();
        }
        // Null when neither source is allowed.
        return intent;
    }

    private Intent createGalleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    private void createTempFile(@NonNull Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            // getExternalCacheDir returns null when shared storage is unavailable, so no camera
            // output file can be made.
            throw new IllegalStateException("Unable to create temporary file");
        }
        // Named from the current time in milliseconds, so each showDialog call gets a new file.
        this.mTempFile = new File(context.getExternalCacheDir().getAbsolutePath(), System.currentTimeMillis() + ".tmp");
    }

    public void processActivityResult(@NonNull Context context, @Nullable Intent data, @Nullable ImageLoadedCallback imageLoadedCallback) {
        boolean isCamera;
        // A camera capture written to EXTRA_OUTPUT may return no data intent, so null data is
        // treated as a camera result.
        if (data == null) {
            isCamera = true;
        } else {
            isCamera = MediaStore.ACTION_IMAGE_CAPTURE.equals(data.getAction());
        }
        // Camera results are read from the temporary file; gallery results come from the URI in
        // the returned intent.
        Uri uri = isCamera ? Uri.fromFile(this.mTempFile) : data.getData();
        ContentResolver contentResolver = context.getContentResolver();
        ImageLoadTask imageLoadTask = new ImageLoadTask(this, imageLoadedCallback, contentResolver, uri, isCamera);
        // The task takes no parameters, so an empty array is passed to start it.
        Void[] voidArray = new Void[]{};
        if (!(imageLoadTask instanceof AsyncTask)) {
            imageLoadTask.execute(voidArray);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) imageLoadTask, voidArray);
        }
    }

    public void showDialog(@NonNull Activity activity, int requestCode) {
        // The temporary file must exist before the capture intent is built, since that intent
        // carries the file's URI.
        this.createTempFile(activity);
        Intent intent = this.createChooserIntent();
        activity.startActivityForResult(intent, requestCode);
    }

    @TargetApi(value=11)
    public void showDialog(@NonNull Fragment fragment, int requestCode) {
        Activity activity = fragment.getActivity();
        // The host activity supplies the cache directory, while the fragment receives the result.
        this.createTempFile(activity);
        Intent intent = this.createChooserIntent();
        fragment.startActivityForResult(intent, requestCode);
    }

    public void showDialog(@NonNull android.support.v4.app.Fragment fragment, int requestCode) {
        Activity activity = fragment.getActivity();
        this.createTempFile(activity);
        Intent intent = this.createChooserIntent();
        fragment.startActivityForResult(intent, requestCode);
    }

    public iM3ImageChooser setOptions(boolean allowCamera, boolean allowGallery) {
        this.mAllowCamera = allowCamera;
        this.mAllowGallery = allowGallery;
        return this;
    }

    public iM3ImageChooser setTargetDimensions(int targetWidth, int targetHeight) {
        this.mTargetWidth = targetWidth;
        this.mTargetHeight = targetHeight;
        return this;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte(this.mAllowCamera ? (byte)1 : 0);
        parcel.writeByte(this.mAllowGallery ? (byte)1 : 0);
        parcel.writeInt(this.mTargetWidth);
        parcel.writeInt(this.mTargetHeight);
        parcel.writeString(this.mTempFile != null ? this.mTempFile.getPath() : null);
    }

    /**
     * onImageLoaded receives null when decoding fails; onImageLoading is optional and runs on the
     * main thread before loading starts.
     */
    public static abstract class ImageLoadedCallback {
        public abstract void onImageLoaded(Bitmap bitmap);

        public void onImageLoading() {
        }
    }

    /**
     * Loads the image that the user picked or captured for an {@link iM3ImageChooser}, sampled down
     * to no less than the chooser's target dimensions, and reports it through the callback.
     */
    static class ImageLoadTask
    extends AsyncTask<Void, Void, Bitmap> {
        final iM3ImageChooser mImageChooser;
        final iM3ImageChooser.ImageLoadedCallback mImageLoadedCallback;
        final ContentResolver mContentResolver;
        final Uri mUri;
        final boolean mIsCamera;

        ImageLoadTask(iM3ImageChooser imageChooser, iM3ImageChooser.ImageLoadedCallback imageLoadedCallback, ContentResolver contentResolver, Uri uri, boolean isCamera) {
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
                    // This pass fills only outWidth and outHeight and returns no bitmap.
                    decode(options);
                    // For example, a 4000x3000 image with a 1000x700 target goes to 2, then to 4
                    // (1000x750), and stops because 4000/8 is under 1000, so the decode is at a
                    // quarter of each side.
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
                // A read failure is logged and the callback gets null.
                iM3Logger.e(e);
            }
            // Runs whether or not decoding succeeded, so a failed capture still removes its file.
            if (this.mIsCamera && this.mImageChooser.mTempFile != null) {
                // The captured image has been read: its temporary file is no longer needed
                iM3FileHelper.deleteFile(this.mImageChooser.mTempFile);
            }
            return bitmap;
        }

        private Bitmap decode(BitmapFactory.Options options) throws IOException {
            // Each decode opens a new stream because the bounds pass consumes the first; the
            // finally block closes it even when decoding throws.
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
                // Runs on the main thread with the decoded bitmap, or null on failure.
                this.mImageLoadedCallback.onImageLoaded(bitmap);
            }
        }
    }

}
