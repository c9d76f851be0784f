/*
 * Keeps one process-wide controller for window brightness, the keep-screen-on flag and a two-color
 * background strobe. When first created it reads the system brightness mode and level. If the mode
 * is automatic, it switches the system to manual and remembers this, and a later negative level
 * puts automatic back. Later getInstance calls only rebind the window to the calling activity. The
 * strobe re-posts itself on a shared Handler every 100 ms until stopStrobe removes it.
 */
package com.elmeza.driverconnect.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Handler;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selbetia.toolkit.utils.iM3Logger;

/**
 * Singleton class for managing the in-app display settings
 */
public class ScreenController {

    /**
     * Equals -255, which setBrightness divides down to -1, a negative window brightness that tells
     * the window to use the user's preferred level.
     */
    public static final int PREFERRED_BRIGHTNESS = -1 * 255;
    public static final int MAX_BRIGHTNESS = 255;

    private static ScreenController sInstance;

    private Window mWindow;
    private ContentResolver mContentResolver;
    private int mCurrentBrightnessLevel;
    /**
     * True only when the system was in automatic mode at first creation and this class switched it
     * to manual.
     */
    private boolean mAutoBrightness = false;

    private StrobeRunner mStrobeRunner;
    private static Handler sStrobeHandler;

    public static ScreenController getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new ScreenController(activity);
        } else {
            // the settings stay, the window is the calling activity's
            sInstance.mWindow = activity.getWindow();
        }

        return sInstance;
    }

    private ScreenController(Activity activity) {
        mWindow = activity.getWindow();
        mContentResolver = activity.getContentResolver();

        init();
    }

    private void init() {
        boolean systemAuto = false;

        try {
            systemAuto = Settings.System.getInt(mContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            // If the mode setting is missing, the exception skips this read and the level stays 0.
            mCurrentBrightnessLevel = Settings.System.getInt(mContentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            iM3Logger.e(e);
        }

        if (systemAuto) {
            mAutoBrightness = true;
            Settings.System.putInt(mContentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }

        // The Handler binds to the Looper of the thread that first calls getInstance, and
        // StrobeRunner posts to this same static field.
        sStrobeHandler = new Handler();
    }

    /**
     * Sets the current screen brightness.
     *
     * @param level -1 * 255 (preferred)  ->  0 (min)  ->  255 (max)
     */
    public void setBrightness(int level) {
        // Maps the level onto the window's brightness scale: 255 gives 1.0, 128 about 0.502, and
        // -255 gives -1.
        float value = level / 255F;

        if (value == 0) {
            // A level of 0 is raised to 0.01 so the minimum setting still sets a small positive
            // brightness.
            value = 0.01f;
        } else if (value < 0 && mAutoBrightness) {
            // Automatic mode is restored only if it was on at startup, so a device that began in
            // manual mode stays manual.
            Settings.System.putInt(mContentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }

        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.screenBrightness = value;
        mWindow.setAttributes(params);

        // Stores the raw level, not the scaled value, so the getter returns values such as -255 or
        // 128.
        mCurrentBrightnessLevel = level;
    }

    public int getCurrentBrightnessLevel() {
        return mCurrentBrightnessLevel;
    }

    /**
     * Manages keeping the display awake
     *
     * @param keepScreenOn whether or not to keep the screen on
     */
    public void keepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void startStrobe(ViewGroup viewGroup, int strobeColor1, int strobeColor2) {
        iM3Logger.v("starting strobe");

        mStrobeRunner = StrobeRunner.newInstance(viewGroup, strobeColor1, strobeColor2);
        // Posting runs the first color swap as soon as the handler's queue reaches it, and each
        // run schedules the next.
        sStrobeHandler.post(mStrobeRunner);
    }

    public void stopStrobe(ViewGroup viewGroup, int defaultBgColor) {
        // Removing the pending callback ends the re-post loop, then the background is reset
        // because the last swap left one of the strobe colors showing.
        sStrobeHandler.removeCallbacks(mStrobeRunner);
        viewGroup.setBackgroundColor(defaultBgColor);
    }

    private static class StrobeRunner implements Runnable {
        private int mColor1;
        private int mColor2;
        private ViewGroup mViewGroup;
        /**
         * Static, so the phase is shared by all runners and carries over from one strobe session
         * to the next.
         */
        private static boolean sStrobeSwitcher = false;

        public static StrobeRunner newInstance(ViewGroup viewGroup, int color1, int color2) {
            return new StrobeRunner(viewGroup, color1, color2);
        }

        private StrobeRunner(ViewGroup viewGroup, int color1, int color2) {
            mViewGroup = viewGroup;
            mColor1 = color1;
            mColor2 = color2;
        }

        @Override
        public void run() {
            if (sStrobeSwitcher) {
                mViewGroup.setBackgroundColor(mColor1);
                sStrobeSwitcher = false;
            } else {
                mViewGroup.setBackgroundColor(mColor2);
                sStrobeSwitcher = true;
            }
            // Each phase lasts 100 ms, so a full two-color cycle takes 200 ms, which is five
            // cycles per second.
            sStrobeHandler.postDelayed(this, 100);
        }

    }

}
