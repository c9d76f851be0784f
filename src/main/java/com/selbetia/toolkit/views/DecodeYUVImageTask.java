package com.selbetia.toolkit.views;

import android.hardware.Camera;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Looks for a barcode in one camera preview frame (YUV data) in the background. A barcode found
 * is reported through {@link #onResultFound(String, BarcodeFormat)}; when there is none the task
 * cancels itself, so {@link #onCancelled()} is called instead.
 */
abstract class DecodeYUVImageTask extends AsyncTask<Void, Void, Result> {

    private final byte[] mYuvData;
    private final int mWidth;
    private final int mHeight;

    /**
     * @param yuvData The preview frame.
     * @param size The size of the preview frame.
     * @param camera The camera that delivered the frame.
     */
    DecodeYUVImageTask(byte[] yuvData, Camera.Size size, Camera camera) {
        mYuvData = yuvData;
        mWidth = size.width;
        mHeight = size.height;
    }

    @Override
    protected Result doInBackground(Void... params) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(mYuvData, mWidth, mHeight, 0, 0, mWidth, mHeight, false);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            cancel(false);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        onResultFound(result.getText(), result.getBarcodeFormat());
    }

    /**
     * Called after a barcode or other result has been found.
     *
     * @param resultString The barcode data
     * @param resultType   The type of barcode that was found
     */
    protected abstract void onResultFound(String resultString, BarcodeFormat resultType);
}
