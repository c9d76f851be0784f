package com.selbetia.toolkit.hardware;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import com.selbetia.toolkit.utils.iM3Logger;
import com.selbetia.toolkit.utils.iM3VersionHelper;

import java.io.IOException;

public class iM3FlashController
{
    private static final String TAG                     = iM3FlashController.class.getSimpleName();

    /** The static instance of this iM3FlashController.	*/
    private static iM3FlashController sInstance;

    /** Whether or not the device has a flash. */
    private boolean                 mDeviceHasFlash;
    private boolean                 mIsFlashOn;

    /** The camera needed to turn the flash on and off. */
    private Camera                  mCamera;

    /** The surface holder needed to set up a camera preview. */
    private SurfaceHolder           mSurfaceHolder;

    private StrobeRunner            mFlashStrobeRunner;



    public static iM3FlashController getInstance(Context context)
    {
        if(sInstance == null)
        {
            sInstance = new iM3FlashController(context);
        }
        return sInstance;
    }

    private iM3FlashController(Context context)
    {
        mDeviceHasFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }



    // The strobe thread reaches the camera through setFlashMode, so opening, releasing and
    // setting the flash mode hold the same lock: it never uses a camera that is being released.
    private synchronized void openCamera()
    {
        if(mCamera == null)
        {
            mCamera  = Camera.open();
        }
    }

    private void startCameraPreview()
    {
        if(mSurfaceHolder == null)
        {
            throw new IllegalStateException("Error: SurfaceHolder is null. Are you sure you called iM3FlashController.handleOnResume() in your Activity/Fragment's onResume() method?");
        }

        // Below Honeycomb the preview surface has to be set to push buffers.
        if(!iM3VersionHelper.isAtLeastSdkVersion(Build.VERSION_CODES.HONEYCOMB))
        {
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        try {
            // Set the SurfaceHolder on the camera.
            mCamera.setPreviewDisplay(mSurfaceHolder);
        } catch(IOException e) {
            iM3Logger.e(TAG, "Error setting up camera preview.");
            iM3Logger.e(TAG, e);
        }

        // Start the camera preview.
        mCamera.startPreview();
    }

    private synchronized void releaseCamera()
    {
        if(mCamera != null)
        {
            // Release the camera and set it to null.
            mCamera.release();
            mCamera = null;
        }
    }



    /**
     * Sets up the iM3FlashController. This method MUST be called in your Activity/Fragment's onResume() method.
     *
     * @param surfaceHolder the SurfaceHolder for the SurfaceView or fragment that needs to be initialized.
     */
    public void handleOnResume(SurfaceHolder surfaceHolder)
    {
        openCamera();
        mSurfaceHolder = surfaceHolder;
    }

    /**
     * Releases the iM3FlashController. This method MUST be called in your Activity/Fragment's onPause() method.
     */
    public void handleOnPause()
    {
        releaseCamera();
    }



    public void turnFlashOn()
    {
        if(!mDeviceHasFlash)
        {
            iM3Logger.e(TAG, "Error turning flash on: device does not have a flash.");
        }
        else
        {
            setFlashMode(FlashMode.FLASH_ON);
            startCameraPreview();
            mIsFlashOn = true;
        }
    }

    public void turnStrobeFlashOn(int timeOn, int timeOff)
    {
        turnFlashOn();

        if(mFlashStrobeRunner != null)
        {
            mFlashStrobeRunner.stop();
        }
        // Without a flash turnFlashOn only logged an error, and there is nothing to strobe.
        if(mDeviceHasFlash)
        {
            mFlashStrobeRunner = new StrobeRunner(timeOn, timeOff);
            Thread strobeThread = new Thread(mFlashStrobeRunner);
            strobeThread.start();
        }
    }

    public void turnFlashOff()
    {
        if(!mDeviceHasFlash)
        {
            iM3Logger.e(TAG, "Error turning flash off: device does not have a flash.");
        }
        else
        {
            if(mCamera != null)
            {
                Camera.Parameters params = mCamera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(params);
                mCamera.stopPreview();
            }

            if(mFlashStrobeRunner != null)
            {
                mFlashStrobeRunner.stop();
                mFlashStrobeRunner = null;
            }

            mIsFlashOn = false;
        }
    }



    public boolean deviceHasFlash()
    {
        return mDeviceHasFlash;
    }

    public boolean isFlashOn()
    {
        return mIsFlashOn;
    }



    private synchronized void setFlashMode(FlashMode flashMode)
    {
        if(mCamera != null)
        {
            Camera.Parameters cameraParams = mCamera.getParameters();

            if(flashMode == FlashMode.FLASH_ON)
            {
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            else
            {
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

            mCamera.setParameters(cameraParams);
        }
    }



    private enum FlashMode
    {
        FLASH_ON,
        FLASH_OFF
    }

    private class StrobeRunner implements Runnable
    {
        private int mTimeOn;
        private int mTimeOff;

        private volatile boolean mIsStopped;

        private StrobeRunner(int timeOn, int timeOff)
        {
            mTimeOn  = timeOn;
            mTimeOff = timeOff;
        }

        @Override
        public void run()
        {
            while(!mIsStopped)
            {
                try {
                    setFlashMode(FlashMode.FLASH_ON);
                    Thread.sleep(mTimeOn);

                    setFlashMode(FlashMode.FLASH_OFF);
                    Thread.sleep(mTimeOff);

                } catch (InterruptedException e) {
                    iM3Logger.e(TAG, e);
                }
            }
        }

        private void stop()
        {
            mIsStopped = true;
        }
    }
}
