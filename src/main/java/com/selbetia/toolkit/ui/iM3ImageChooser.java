package com.selbetia.toolkit.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.io.File;

public class iM3ImageChooser
implements Parcelable {
    private boolean mAllowCamera = true;
    private boolean mAllowGallery = true;
    int mTargetWidth;
    int mTargetHeight;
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
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri uri = Uri.fromFile(this.mTempFile);
        return intent.putExtra("output", uri);
    }

    private Intent createChooserIntent() {
        Intent intent = null;
        if (this.mAllowCamera && this.mAllowGallery) {
            intent = Intent.createChooser(this.createGalleryIntent(), null);
            String string = "android.intent.extra.INITIAL_INTENTS";
            Parcelable[] parcelableArray = new Parcelable[]{this.createCaptureIntent()};
            return intent.putExtra(string, parcelableArray);
        }
        if (this.mAllowCamera) {
            return this.createCaptureIntent();
        }
        if (this.mAllowGallery) {
            intent = this.createGalleryIntent();
        }
        return intent;
    }

    private Intent createGalleryIntent() {
        return new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    private void createTempFile(@NonNull Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            throw new IllegalStateException("Unable to create temporary file");
        }
        this.mTempFile = new File(context.getExternalCacheDir().getAbsolutePath(), System.currentTimeMillis() + ".tmp");
    }

    public void processActivityResult(@NonNull Context context, @Nullable Intent data, @Nullable ImageLoadedCallback imageLoadedCallback) {
        boolean isCamera;
        if (data == null) {
            isCamera = true;
        } else {
            isCamera = "android.media.action.IMAGE_CAPTURE".equals(data.getAction());
        }
        Uri uri = isCamera ? Uri.fromFile(this.mTempFile) : data.getData();
        ContentResolver contentResolver = context.getContentResolver();
        IM3ImageChooserClosure2 imageLoadTask = new IM3ImageChooserClosure2(this, imageLoadedCallback, contentResolver, uri, isCamera);
        Void[] voidArray = new Void[]{};
        if (!(imageLoadTask instanceof AsyncTask)) {
            imageLoadTask.execute(voidArray);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) imageLoadTask, voidArray);
        }
    }

    public void showDialog(@NonNull Activity activity, int requestCode) {
        this.createTempFile(activity);
        Intent intent = this.createChooserIntent();
        activity.startActivityForResult(intent, requestCode);
    }

    @TargetApi(value=11)
    public void showDialog(@NonNull Fragment fragment, int requestCode) {
        Activity activity = fragment.getActivity();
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
        byte one = 1;
        byte flag = this.mAllowCamera ? (byte)1 : 0;
        parcel.writeByte(flag);
        flag = this.mAllowGallery ? one : 0;
        parcel.writeByte(flag);
        parcel.writeInt(this.mTargetWidth);
        parcel.writeInt(this.mTargetHeight);
        String string = this.mTempFile != null ? this.mTempFile.getPath() : null;
        parcel.writeString(string);
    }

    public static abstract class ImageLoadedCallback {
        public abstract void onImageLoaded(Bitmap bitmap);

        public void onImageLoading() {
        }
    }

}
