/*
 * Turns the phone into a light. One button switches the camera flash (steady or strobed) and a
 * white screen at full brightness on or off. A switch chooses strobe mode, and a seek bar changes
 * screen brightness while the light is on. mIlluminateEnvironment is the on/off state that the
 * button, switch and seek-bar listeners all read before acting. Flash and screen are driven
 * through shared iM3FlashController and ScreenController instances. onPause turns off the flash
 * and strobe, restores the default brightness and marks the light off.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.ToolModule;
import com.elmeza.driverconnect.ui.ScreenController;
import com.selbetia.toolkit.hardware.iM3FlashController;

public class FlashlightFragment extends BaseFragment implements View.OnClickListener
{
    // Flashlight variables
    private boolean mIlluminateEnvironment;

    //Content container variables
    private RelativeLayout mContentContainer;

    //Flashlight strobe variables
    private CompoundButton mStrobeToggle;

    //Flashlight brightness control variables
    private SeekBar mFlashlightDimmer;

    /**
     * Both controllers are obtained with the activity in onCreateView, so they are non-null by the
     * time any listener or lifecycle callback below runs.
     */
    private iM3FlashController mFlashController;
    private ScreenController mScreenController;
    private SurfaceView mSurfaceView;

    public static FlashlightFragment newInstance()
    {
        return new FlashlightFragment();
    }

    // Lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.flashlight_fragment, container, false);

        mContentContainer = (RelativeLayout) view.findViewById(R.id.flashlight_container);
        mStrobeToggle = (CompoundButton) view.findViewById(R.id.toggle_strobe_effect);
        mFlashlightDimmer = (SeekBar) view.findViewById(R.id.seekbar_flashlight_dimmer);

        ImageButton lightButton = (ImageButton) view.findViewById(R.id.btn_on_off);

        mFlashlightDimmer.setOnSeekBarChangeListener(mFlashlightDimmerListener);
        mStrobeToggle.setOnCheckedChangeListener(mStrobeToggleListener);
        lightButton.setOnClickListener(this);

        //Set up for strobe/flashlight
        mSurfaceView = (SurfaceView) view.findViewById(R.id.surfaceview);
        mFlashController = iM3FlashController.getInstance(getActivity());
        mScreenController = ScreenController.getInstance(getActivity());

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        setActionBarTitle(APP.getModuleTitle(ToolModule.FLASHLIGHT));

        // The flash controller is given the SurfaceView's holder on every resume and released in
        // onPause.
        mFlashController.handleOnResume(mSurfaceView.getHolder());
    }

    @Override
    public void onPause()
    {
        // The hardware and screen are shut down before super.onPause runs, so nothing stays lit
        // after the fragment pauses, and the light counts as off when the fragment resumes.
        mFlashController.handleOnPause();
        mScreenController.stopStrobe(mContentContainer, -1);
        mScreenController.setBrightness(ScreenController.PREFERRED_BRIGHTNESS); // Restore default brightness
        mIlluminateEnvironment = false;

        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        setActionBarTitle(getString(R.string.tools_title));
    }

    @Override
    public void onClick(View v)
    {
        toggleFlash();
    }

    // -------------------- Illuminate the environment -------------------

    private void toggleFlash()
    {
        // Each call flips mIlluminateEnvironment. Turning on picks strobe or steady flash from the
        // switch; turning off stops both modes.
        if (!mIlluminateEnvironment)
        {
            mIlluminateEnvironment = true;

            // Turn on flash
            if (mStrobeToggle.isChecked())
            {
                //Turn on strobe flash
                mFlashController.turnStrobeFlashOn(50, 35);
                mScreenController.startStrobe(mContentContainer, -1, Color.BLACK);
            }
            else
            {
                //Turn on normal flashlight
                mFlashController.turnFlashOn();
            }


            // Set brightness to 100%
            mScreenController.setBrightness(ScreenController.MAX_BRIGHTNESS);
            mScreenController.keepScreenOn(true);
            // The seek bar is synced to the level the controller reports after the change, so it
            // matches the brightness that was actually applied.
            mFlashlightDimmer.setProgress(mScreenController.getCurrentBrightnessLevel());

            mContentContainer.setBackgroundColor(Color.WHITE);
        }
        else
        {
            mIlluminateEnvironment = false;

            // Turn off flashlight
            mFlashController.turnFlashOff();
            mScreenController.stopStrobe(mContentContainer, Color.TRANSPARENT);

            // Set brightness to default
            mScreenController.setBrightness(ScreenController.PREFERRED_BRIGHTNESS);
            mScreenController.keepScreenOn(false); //Default
            mFlashlightDimmer.setProgress(mScreenController.getCurrentBrightnessLevel());

            mContentContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private CompoundButton.OnCheckedChangeListener mStrobeToggleListener = new CompoundButton.OnCheckedChangeListener()
    {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // While the light is off, toggling the switch does nothing here. toggleFlash reads the
            // switch state the next time the light is turned on.
            if (mIlluminateEnvironment)
            {
                // Make sure no leftovers
                mFlashController.turnFlashOff();
                mScreenController.stopStrobe(mContentContainer, Color.TRANSPARENT);

                if (isChecked)
                {
                    // Turn on strobe flashlight
                    int dutyCycle = 50; // Percentage of time the flash is on
                    int frequency = 35; // Strobe frequency

                    mFlashController.turnStrobeFlashOn(dutyCycle, frequency);
                    mScreenController.startStrobe(mContentContainer, Color.BLACK, Color.WHITE);
                }
                else
                {
                    // Turn on just the flashlight, with the screen light
                    mFlashController.turnFlashOn();
                    mContentContainer.setBackgroundColor(Color.WHITE);
                }
            }
        }
    };

    // Flashlight brightness levels
    private SeekBar.OnSeekBarChangeListener mFlashlightDimmerListener = new SeekBar.OnSeekBarChangeListener()
    {
        // Holds the bar position at touch start, so a drag made while the light is off can be
        // undone.
        int initialProgress;

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            initialProgress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            if (!mIlluminateEnvironment)
            {
                // While the light is off, onProgressChanged changes nothing, and on release the
                // bar snaps back to where the drag began.
                seekBar.setProgress(initialProgress);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            if (mIlluminateEnvironment)
            {
                // The bar progress is passed to the controller unchanged, on the same scale as the
                // 255 used for full brightness in toggleFlash.
                mScreenController.setBrightness(progress);
            }
        }
    };

    @Override
    public String getScreenName()
    {
        return "Tools - Flashlight";
    }
}
