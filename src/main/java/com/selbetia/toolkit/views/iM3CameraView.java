/*
 * Hosts a SurfaceView child that shows a live camera preview, opened with Camera.open(), and
 * scales it either to fit inside the view or to cover it. initCamera opens the camera lazily, from
 * startPreview or from surfaceCreated. surfaceChanged then configures it once per surface: display
 * rotation, the preview size closest to the view's aspect ratio, and the focus mode; startPreview
 * does the same for a camera reopened on a surface that stayed. stopPreview or surfaceDestroyed
 * release it. mIsPreviewShowing records whether the caller wants the preview
 * running, and mSurfaceReady records whether configuration is done; the hardware preview starts
 * only when both hold, from whichever of startPreview or surfaceChanged runs last. onLayout reads
 * the committed preview size to place the child, and an orientation listener restarts the camera
 * after a 180-degree flip.
 */
package com.selbetia.toolkit.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selbetia.toolkit.utils.iM3Logger;
import com.selbetia.toolkit.utils.iM3VersionHelper;

import java.io.IOException;
import java.util.List;

/**
 * A simple camera view which will display a "best-fit" resolution from the camera.
 * This will NOT handle showing the image taken from {@link Camera#takePicture(Camera.ShutterCallback, android.hardware.Camera.PictureCallback, android.hardware.Camera.PictureCallback) takePicture}.
 * Please make sure to use {@link #pausePreview()} when you are going to show the image that has been taken via the {@link Camera} or {@link android.hardware.Camera.PictureCallback}.
 * Attributes:
 * 		letterbox - When true, the view might not fill the available space. When false, the view might fill the available space.
 */
public class iM3CameraView extends ViewGroup implements SurfaceHolder.Callback {

	/**
	 * XML namespace of the toolkit's own attributes; init reads letterbox from it and rejects any
	 * other attribute declared in it.
	 */
	private static final String NAMESPACE =
			"http://schemas.android.com/apk/lib/com.selbetia.toolkit";
	/**
	 * Matched against each attribute's local name; when the attribute is absent, mLetterbox keeps
	 * its false field default.
	 */
	private static final String LETTERBOX_PROPERTY = "letterbox";
	private static final boolean LETTERBOX_DEFAULT = false;
	private static final int ORIENTATION_PORTRAIT = 90, ORIENTATION_LANDSCAPE = 0;
	private static final int ORIENTATION_PORTRAIT_REVERSE = 270, ORIENTATION_LANDSCAPE_REVERSE = 180;

	/**
	 * Null whenever no camera is held; initCamera sets it and stopPreview releases and clears it,
	 * so the methods here check for null before using it.
	 */
	protected Camera mCamera;
	/**
	 * Records what the caller asked for, not what the hardware is doing: startPreview sets it even
	 * before the surface is ready, and surfaceChanged then starts the preview because it is set.
	 */
	protected boolean mIsPreviewShowing = false;
	/**
	 * Created only in surfaceChanged when the camera offers neither continuous focus mode; it
	 * stays null otherwise.
	 */
	private AutoFocuser mAutoFocuser;
	/**
	 * mSurfaceReady turns true only after surfaceChanged has configured the camera for the current
	 * surface; surfaceCreated and surfaceDestroyed reset it.
	 */
	private boolean mSurfaceReady = false, mLetterbox;
	/**
	 * Degrees (0, 90, 180 or 270) passed to Camera.setDisplayOrientation; onLayout swaps the
	 * preview width and height when it is 90 or 270.
	 */
	private int mDisplayOrientation = 0;
	private SurfaceView mSurfaceView;
	private OrientationEventListener mOrientationEventListener;
	/**
	 * Last seen display rotation as a Surface rotation constant (0 to 3), which the orientation
	 * listener compares with the current one.
	 */
	private int mScreenOrientation;
	/**
	 * Kept so that initCamera can attach the same callback, repeating or one-shot, to a camera
	 * opened later.
	 */
	private Camera.PreviewCallback mPreviewCallback;
	private boolean mPreviewCallbackOneShot;

	public iM3CameraView(Context context) {
		super(context);
		init(context, null);
	}

	public iM3CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public iM3CameraView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context, AttributeSet attrs) {
		// In the layout editor nothing is created, so there the view draws only its default
		// background.
		if (isInEditMode())
			return;

		// Setup the layout
		mSurfaceView = new SurfaceView(context);
		// The surface view is the only child, and onLayout positions child 0.
		addView(mSurfaceView);

		// Setup the surface holder
		SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
		surfaceHolder.addCallback(this);
		if(!iM3VersionHelper.isAtLeastSdkVersion(
				Build.VERSION_CODES.HONEYCOMB)) {
			// On older APIs, this is required in order to get a preview.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		// Setup the orientation listener
		mScreenOrientation = ((WindowManager) context.
				getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		// Enabled by startPreview and disabled by stopPreview, so it reacts only while a camera is
		// held.
		mOrientationEventListener = new OrientationEventListener(context) {
			@Override
			public void onOrientationChanged(int orientation) {
				// Check if the screen orientation has changed
				int screenOrientation = ((WindowManager) getContext().
						getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
				if (mCamera != null && mScreenOrientation != screenOrientation) {
					// React to the orientation change
					//   Working on display rotation
					//     0, 1, 2, 3 = 0, 90, 180, 270

					// Ignore screen orientation changes that are not 180" from eachother...
					//   only do something if there's a difference between (landscape and landscape) or (portrait and portrait)
					if (mScreenOrientation % 2 == screenOrientation % 2) {
						// Stop the preview if it is being shown.
						boolean pause = !mIsPreviewShowing;
						// Rotations with the same parity differ by 180 degrees. For example, 1 to
						// 3 gives 1 % 2 == 3 % 2, so the camera is released, reopened and
						// restarted, while a change from 0 to 1 fails the test and is only
						// recorded. pause captures the state before stopPreview clears
						// mIsPreviewShowing, so a paused view is paused again after the restart.
						stopPreview();
						// Start the preview again
						startPreview();
						// Stop the preview if it shouldn't be shown
						if (pause)
							pausePreview();
					}

					// Save the new orientation
					mScreenOrientation = screenOrientation;
				}
			}
		};

		// Read attributes
		boolean backgroundAttrFound = false;
		// Without attributes, as when built in code, mLetterbox stays false and the background
		// becomes black.
		if (attrs != null) {
			// Get the background attribute name
			int attrName = android.R.attr.background;
			// The local name of android:background, compared with each attribute name in any
			// namespace.
			String backgroundName = getResources().getResourceEntryName(attrName);

			// Loop through and compare
			for (int i = 0, count = attrs.getAttributeCount() ; i < count ; i++) {
				String name = attrs.getAttributeName(i);

				boolean found = false;
				// Check for background attribute
				if(backgroundName.equals(name)){
					// Any attribute with this name counts, so a background given in XML is kept
					// rather than replaced with black below.
					backgroundAttrFound = true;
				}

				// Check for letterbox attribute
				if (LETTERBOX_PROPERTY.equals(name)) {
					found = true;
					// The value is read from the toolkit namespace; if it is not there,
					// LETTERBOX_DEFAULT (false) is used.
					mLetterbox = attrs.getAttributeBooleanValue(NAMESPACE, name, LETTERBOX_DEFAULT);
				}

				// Check for others...
				if (!found) {
					// An unrecognized property in the toolkit namespace is an error; properties of
					//  other namespaces are ignored.
					String value = attrs.getAttributeValue(NAMESPACE, name);
					// getAttributeValue is non-null only when this name is declared in the toolkit
					// namespace, so inflation fails at once on a misspelled toolkit attribute.
					if (value != null)
						throw new RuntimeException("Unrecognized property \"" + name + "\".");
				}
			}
		}

		// If no background attribute was found, set the background to black, so the user is not distracted by
		//   the empty area to the sides of the preview.
		if(!backgroundAttrFound){
			// Fills the area that a letterboxed preview leaves empty beside the scaled child.
			setBackgroundColor(Color.BLACK);
		}
	}


	/**
	 * Starts the preview if it is not currently being shown.
	 * @return true if the {@link #mCamera} was set-up and the preview is now being shown
	 */
	public boolean startPreview() {
		// Whether initCamera opens a new camera, as after a stopPreview that kept the surface
		boolean newCamera = mCamera == null;
		// Returns false without changing any state when the camera cannot be opened.
		if (initCamera()) {
			// Make sure the surface view is visible
			mSurfaceView.setVisibility(View.VISIBLE);
			// If the surface is not configured yet, only the flag is set here, and surfaceChanged
			// starts the preview once setup finishes.
			if (mSurfaceReady) {
				// The surface stayed, so no callback comes for it: the new camera is set up on it
				// here as for a new surface.
				if (newCamera) {
					surfaceCreated(mSurfaceView.getHolder());
					surfaceChanged(mSurfaceView.getHolder(), 0, getWidth(), getHeight());
				}
				mCamera.startPreview();
				if (mAutoFocuser != null)
					mAutoFocuser.start();
			}
			mOrientationEventListener.enable();
			mIsPreviewShowing = true;
			return true;
		} else
			return false;
	}

	/**
	 * Pauses the preview if it is currently being shown.
	 */
	public void pausePreview() {
		// Unlike stopPreview, this keeps the camera open and the orientation listener enabled, so
		// startPreview resumes without reopening or reconfiguring.
		mIsPreviewShowing = false;
		if (mCamera != null)
			mCamera.stopPreview();
		if (mAutoFocuser != null)
			mAutoFocuser.stop();
	}

	/**
	 * Stops the preview if it is currently being shown.
	 */
	public void stopPreview() {
		mIsPreviewShowing = false;
		mOrientationEventListener.disable();
		// Releasing the camera means the next startPreview reopens it through initCamera.
		if (mCamera != null) {
			mCamera.stopPreview();
			// Detaches the callback from this camera only; mPreviewCallback is kept, and
			// initCamera reattaches it to the next camera.
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;

			// Hide the surface view
			mSurfaceView.setVisibility(View.INVISIBLE);
		}
		if (mAutoFocuser != null)
			mAutoFocuser.stop();
	}

	/**
	 * Gets whether the preview is currently being shown or not.
	 *
	 * @return true, if is preview showing
	 */
	public boolean isPreviewShowing() {
		return mIsPreviewShowing;
	}

	/**
	 * Gets whether the view is letterboxed or not.
	 *
	 * @return true if the view is letterboxed
	 */
	public boolean isLetterboxed() {
		return mLetterbox;
	}

	/**
	 * Sets whether the view is letterboxed or not.
	 *
	 * @param letterbox true if the view should be letterboxed
	 */
	public void setLetterboxed(boolean letterbox) {
		mLetterbox = letterbox;
		requestLayout();
	}

	/**
	 * Opens a camera only when none is held, so a repeated call does nothing and returns true.
	 */
	private boolean initCamera() {
		if (mCamera == null) {
			try {
				mCamera = Camera.open();
				// Reapplies the stored callback in its stored mode; with none set, this passes
				// null.
				if (mPreviewCallbackOneShot)
					mCamera.setOneShotPreviewCallback(mPreviewCallback);
				else
					mCamera.setPreviewCallback(mPreviewCallback);
			} catch (Exception e) {
				iM3Logger.e(e);
				// If opening succeeded but attaching the callback threw, the opened camera is
				// released so that no half-set-up camera is kept.
				if (mCamera != null) {
					mCamera.release();
					mCamera = null;
				}
				return false;
			}
		}
		return true;
	}

	public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
		mPreviewCallback = previewCallback;
		mPreviewCallbackOneShot = false;
		// The callback is also stored, so it survives a camera release and initCamera reattaches
		// it.
		if (mCamera != null)
			mCamera.setPreviewCallback(previewCallback);
	}

	public void setOneShotPreviewCallback(Camera.PreviewCallback previewCallback) {
		mPreviewCallback = previewCallback;
		mPreviewCallbackOneShot = true;
		if (mCamera != null)
			mCamera.setOneShotPreviewCallback(previewCallback);
	}

	/**
	 * Tell the camera to take a picture. Must have call {@link #startPreview()} first or the picture will not be taken.
	 * @param shutterCallback The callback to be executed as soon as the camera takes the picture.
	 * @param rawCallback The callback for the raw image data.
	 * @param postViewCallback The callback for the post view image data, may be null if not available.
	 * @param jpegCallback The callback for the jpeg image data.
	 */
	public void takePicture(Camera.ShutterCallback shutterCallback,
							Camera.PictureCallback rawCallback,
							Camera.PictureCallback postViewCallback,
							Camera.PictureCallback jpegCallback) {

		// Does nothing when no camera is held or the preview is paused or stopped, and then no
		// callback fires.
		if (mCamera != null && mIsPreviewShowing) {
			// The camera stops its preview once a picture is taken, so the flag is cleared and
			// auto-focus is stopped to match; startPreview resumes on the same open camera.
			mIsPreviewShowing = false;
			if (mAutoFocuser != null)
				mAutoFocuser.stop();

			try {
				mCamera.takePicture(shutterCallback, rawCallback, postViewCallback, jpegCallback);
			} catch (RuntimeException e) {
				iM3Logger.e(e);

				// On failure, each non-null callback is still invoked with null data, so callers
				// waiting for a picture learn that it failed.
				if(rawCallback != null){
					rawCallback.onPictureTaken(null, mCamera);
				}
				if(postViewCallback != null){
					postViewCallback.onPictureTaken(null, mCamera);
				}
				if(jpegCallback != null){
					jpegCallback.onPictureTaken(null, mCamera);
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() > 0) {
			final View child = getChildAt(0);

			// Do the layout
			final int width = r - l;
			final int height = b - t;
			// Without a camera, the preview size defaults to the view's own size, which fills it
			// exactly.
			int previewWidth = width;
			int previewHeight = height;
			if (mCamera != null) {
				try {
					Size size = mCamera.getParameters().getPreviewSize();
					// A rotated display shows the frame sideways, so width and height swap; for
					// example, a 1280x720 preview at 90 degrees is treated as 720 wide by 1280
					// high.
					if (mDisplayOrientation == ORIENTATION_PORTRAIT || mDisplayOrientation == ORIENTATION_PORTRAIT_REVERSE) {
						previewWidth = size.height;
						previewHeight = size.width;
					} else {
						previewWidth = size.width;
						previewHeight = size.height;
					}
				} catch (RuntimeException e) {
					iM3Logger.e(e);
					// If the parameters cannot be read, the camera is released and the view's own
					// size is used.
					stopPreview();
				}
			}

			// Compute the scale of the camera preview... fit the view by width or height
			boolean fitWidth = width * previewHeight > height * previewWidth;
			// Letterbox keeps the whole preview visible, while no letterbox picks the other
			// dimension so the preview covers the view and overflows. When fitWidth ends true, the
			// child spans the full height and its width is scaled.
			if (fitWidth)
				fitWidth = mLetterbox;
			else
				fitWidth = !mLetterbox;

			// Position the preview; a view without width or height leaves nothing to scale by
			if (previewWidth == 0 || previewHeight == 0) {
				child.layout(0, 0, width, height);
			} else if (fitWidth) {
				// A 1080x1800 view with a 720x1280 preview gives 1080*1280 > 1800*720. With
				// letterbox on, scaledWidth = 720*1800/1280 = 1012, centred from 34 to 1046. With
				// letterbox off, scaledHeight = 1280*1080/720 = 1920, laid out from -60 to 1860
				// and cropped top and bottom.
				int scaledWidth = previewWidth * height / previewHeight;
				child.layout((width - scaledWidth) / 2, 0, (width + scaledWidth) / 2, height);
			} else {
				int scaledHeight = previewHeight * width / previewWidth;
				child.layout(0, (height - scaledHeight) / 2, width, (height + scaledHeight) / 2);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Cleared so that the next surfaceChanged reconfigures the camera for this new surface.
		mSurfaceReady = false;

		// The camera is opened here even if startPreview was never called; its preview still
		// starts only once mIsPreviewShowing is set.
		if (initCamera()) {
			try {
				mCamera.setPreviewDisplay(holder);
			} catch (IOException e) {
				iM3Logger.e(e);
			}
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi")
	@TargetApi(9)
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		// Start preview if we can
		if (mCamera != null && !mSurfaceReady) {

			// Device's display orientation
			int displayRotation = 0;
			// Requires the view's context to be an Activity; converts the Surface rotation
			// constant to degrees.
			switch (((Activity)getContext()).getWindowManager().getDefaultDisplay().getRotation()) {
				case Surface.ROTATION_0:
					displayRotation = 0;
					break;
				case Surface.ROTATION_90:
					displayRotation = 90;
					break;
				case Surface.ROTATION_180:
					displayRotation = 180;
					break;
				case Surface.ROTATION_270:
					displayRotation = 270;
					break;
			}

			// Camera's display orientation
			int cameraRotation = 90;
			boolean backFacing = true;
			if ((iM3VersionHelper.isAtLeastSdkVersion(Build.VERSION_CODES.GINGERBREAD))) {
				android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
				// Orientation and facing are read for camera id 0 only.
				android.hardware.Camera.getCameraInfo(0, info);
				cameraRotation = info.orientation;
				backFacing = (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK);
			}

			// Display orientation - set for both front and back cameras
			//   Check if the calculation produces 180 for a front facing camera,
			//     easy to mess up
			if (backFacing) {
				// For the back camera, sensor orientation minus display rotation: sensor 90 with
				// display 90 gives (90 - 90 + 360) % 360 = 0, and sensor 90 with display 0 gives
				// 90.
				mDisplayOrientation = (cameraRotation - displayRotation + 360) % 360;
			} else {
				// For the front camera: sensor 270 with display 0 gives (360 - 270) % 360 = 90,
				// and sensor 270 with display 90 gives (360 - 360 % 360) % 360 = 0.
				mDisplayOrientation = (360 - (cameraRotation + displayRotation) % 360) % 360;
			}
			mCamera.setDisplayOrientation(mDisplayOrientation);
			Camera.Parameters parameters = mCamera.getParameters();

			// Set camera preview parameters
			//   Get all supported preview sizes, compare to screen size, and set preview to closest match
			List<Size> mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
			Size mOptimalPreviewSize = null;
			float mTargetRatio;
			float mMinDiff = Float.MAX_VALUE;

			// Targeting a vertically oriented preview, so adjust ratio accordingly
			if (mDisplayOrientation == ORIENTATION_PORTRAIT || mDisplayOrientation == ORIENTATION_PORTRAIT_REVERSE) {
				// Each size is compared as width/height of the camera frame, which is turned
				// sideways at 90 or 270, so here the view's height/width is the ratio to match; a
				// 1080x1800 view targets 1800/1080 = 1.667.
				mTargetRatio = (float) this.getHeight() / (float) this.getWidth();
			} else {
				mTargetRatio = (float) this.getWidth() / (float) this.getHeight();
			}

			// Initialize optimal preview size
			mOptimalPreviewSize = mSupportedPreviewSizes.get(0);

			// Compute futureSize pixel size, approximates the pixel count of our canvas
			int currentHeight = this.getHeight();
			int currentWidth = this.getWidth();
			// The view's pixel area, used only to break ties in aspect ratio.
			int futureCount = currentHeight * currentWidth;

			for (Size size : mSupportedPreviewSizes) {
				float ratio = (float) size.width / size.height;
				float diff = Math.abs(ratio - mTargetRatio);
				if (diff <= mMinDiff) {

					// Ties on ratio go to the size whose area is closer to the view's. Targeting
					// 1.667 with a 1080x1800 view (1,944,000 px), 1920x1152 (2,211,840 px) beats
					// 800x480 (384,000 px), since 267,840 < 1,560,000.
					if (diff < mMinDiff) {
						// Diff is less than previously minimum, definitely choose the new size
						mOptimalPreviewSize = size;
						mMinDiff = diff;
					} else if (Math.abs(mOptimalPreviewSize.width * mOptimalPreviewSize.height - futureCount) > Math.abs(size.width * size.height - futureCount)) {
						// The difference is the same as previous so this size is a tie in aspect ratio.
						//  Choose the new size if the surface size coverage (len x wid) is better
						mOptimalPreviewSize = size;
						mMinDiff = diff;
					}
				}

			}

			// Set the preview size
			parameters.setPreviewSize(mOptimalPreviewSize.width, mOptimalPreviewSize.height);

			// Request a layout so the preview's size can be set accordingly
			requestLayout();

			// Set auto-focusing
			// The autofocuser is a fallback for devices that don't support continuous auto-focusing.
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous picture focus is preferred, then continuous video; failing both, an
			// AutoFocuser triggers autoFocus repeatedly.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			else mAutoFocuser = new AutoFocuser();

			// Commit the parameters
			mCamera.setParameters(parameters);

			// Set the new camera state
			mSurfaceReady = true;

			// Starts only if startPreview already asked for it; otherwise startPreview starts it
			// later, because mSurfaceReady is now true.
			if (mIsPreviewShowing) {
				mCamera.startPreview();
				if (mAutoFocuser != null)
					mAutoFocuser.start();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceReady = false;
		// A destroyed surface releases the camera entirely; surfaceCreated reopens it and
		// surfaceChanged reconfigures it.
		stopPreview();
	}

	/**
	 * Repeats autoFocus: each completed focus schedules the next one AUTO_FOCUS_INTERVAL (2000 ms)
	 * later, for as long as mIsRunning is true.
	 */
	private class AutoFocuser implements Camera.AutoFocusCallback {

		private static final long AUTO_FOCUS_INTERVAL = 2000L;
		/**
		 * Bound to the main looper, so the rescheduled start runs on the UI thread.
		 */
		private final Handler mHandler = new Handler(getContext().getMainLooper());
		private final Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				start();
			}
		};

		private boolean mIsRunning;

		public AutoFocuser() {
		}

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Removing first keeps at most one pending run.
			mHandler.removeCallbacks(mRunnable);
			// After stop, a focus pass already in flight completes without scheduling another.
			if (mIsRunning)
				mHandler.postDelayed(mRunnable, AUTO_FOCUS_INTERVAL);
		}

		public void start() {
			mIsRunning = true;
			if (mCamera != null)
				mCamera.autoFocus(this);
			else {
				// With no camera held, it retries every 2 s until a camera is set or stop is
				// called.
				mHandler.removeCallbacks(mRunnable);
				mHandler.postDelayed(mRunnable, AUTO_FOCUS_INTERVAL);
			}
		}

		public void stop() {
			mIsRunning = false;
			mHandler.removeCallbacks(mRunnable);
		}
	}
}
