package com.selbetia.toolkit.views;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Reader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>A custom view that manages a surface to display the default camera,
 * while constantly scanning for certain types of barcodes using the provided
 * @link{com.google.zxing.Reader}.</p>
 *
 * <p>By default, no barcode types are configured meaning any type of barcode
 * can be scanned. To help performance and reduce scan failures, specify the
 * type of barcodes to search for.</p>
 */
public class iM3BarcodeScannerView extends iM3CameraView {

    Reader mReader;
    OnBarcodeScannedListener mOnBarcodeScannedListener;
    Map<DecodeHintType, Object>  mDecodeHints;
    private Camera.PreviewCallback mOneShotPreviewCallback;
    Camera.PreviewCallback mUserOneShotPreviewCallback;

    public iM3BarcodeScannerView(Context context) {
        super(context);
        init(context, null);
    }

    public iM3BarcodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public iM3BarcodeScannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mReader = new MultiFormatReader();
        mDecodeHints = new HashMap<>();

        mOneShotPreviewCallback = new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if(data != null) {
                    Camera.Size size = camera.getParameters().getPreviewSize();

                    DecodeYUVImageTask decodeTask = new DecodeYUVImageTask(data, size, camera) {
                        /**
                         * Called after a barcode or other result has been found.
                         *
                         * @param resultString The barcode data
                         * @param resultType   The type of barcode that was found
                         */
                        @Override
                        protected void onResultFound(String resultString, BarcodeFormat resultType) {
                            if(mOnBarcodeScannedListener != null) {
                                BarcodeType type = BarcodeType.getByFormat(resultType);

                                if (type == null) {
                                    type = BarcodeType.UNKNOWN;
                                }

                                mOnBarcodeScannedListener.onBarcodeScanned(type, resultString);
                            }
                        }

                        @Override
                        public void onCancelled() {
                            setPreviewCallback(mUserOneShotPreviewCallback);
                            startPreview();
                        }
                    };

                    decodeTask.execute();
                }
            }
        };
    }

    @Override
    public boolean startPreview() {
        setOneShotPreviewCallback(mUserOneShotPreviewCallback);
        return super.startPreview();
    }

    @Override
    public void setOneShotPreviewCallback(Camera.PreviewCallback previewCallback) {
        mUserOneShotPreviewCallback = previewCallback;
        super.setOneShotPreviewCallback(mOneShotPreviewCallback);
    }

    /**
     * Configures the types of barcodes that will be scanned for.  This
     * should be set before scanning begins.  By default, no barcode types
     * are configured, meaning any barcode type will be found.
     *
     * @param barcodeTypes per-existing barcode types to search for
     */
    public void setBarcodeTypes(BarcodeType ... barcodeTypes) {
        List<BarcodeFormat> formats = new ArrayList<>();

        for(BarcodeType type : barcodeTypes) {
            formats.add(type.getBarcodeFormat());
        }

        mDecodeHints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    }

    /**
     * Sets the listener that will listen for barcode scans.
     * @param l the listener to set
     */
    public void setOnBarcodeScannedListener(OnBarcodeScannedListener l) {
        mOnBarcodeScannedListener = l;
    }

    /**
     * Determines the type of barcode that was found and contains the underlying ZXing
     * format, if any.
     */
    public enum BarcodeType {
        AZTEC           (BarcodeFormat.AZTEC),
        CODABAR         (BarcodeFormat.CODABAR),
        CODE_128        (BarcodeFormat.CODE_128),
        CODE_39         (BarcodeFormat.CODE_39),
        CODE_93         (BarcodeFormat.CODE_93),
        DATA_MATRIX     (BarcodeFormat.DATA_MATRIX),
        EAN_13          (BarcodeFormat.EAN_13),
        EAN_8           (BarcodeFormat.EAN_8),
        ITF             (BarcodeFormat.ITF),
        MAXICODE        (BarcodeFormat.MAXICODE),
        PDF_417         (BarcodeFormat.PDF_417),
        QR_CODE         (BarcodeFormat.QR_CODE),
        RSS_14          (BarcodeFormat.RSS_14),
        RSS_EXPANDED    (BarcodeFormat.RSS_EXPANDED),
        UPC_A           (BarcodeFormat.UPC_A),
        UPC_E           (BarcodeFormat.UPC_E),
        UPC_EAN_EXTENSION (BarcodeFormat.UPC_EAN_EXTENSION),

        UNKNOWN         (null);

        private static final Map<BarcodeFormat, BarcodeType> MAP = new HashMap<>();

        static {
            for (BarcodeType type : BarcodeType.values()) {
                MAP.put(type.mBarcodeFormat, type);
            }
        }

        private final BarcodeFormat mBarcodeFormat;

        BarcodeType(BarcodeFormat format) {
            mBarcodeFormat = format;
        }

        protected BarcodeFormat getBarcodeFormat() {
            return mBarcodeFormat;
        }

        protected static BarcodeType getByFormat(BarcodeFormat format) {
            return MAP.get(format);
        }
    }

    /**
     * Listener that fires when the scanner has found barcodes information.
     */
    public interface OnBarcodeScannedListener {
        /**
         * Called once the barcode is found.
         *
         * @param type the type of the barcode that was found
         * @param value the actual value of the barcode
         */
        void onBarcodeScanned(BarcodeType type, String value);
    }
}
