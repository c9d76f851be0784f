/*
 * Shows the splash layout and, after a one-second delay, starts MainActivity with a flag asking it
 * to open its navigation drawer, then finishes so back does not return here.
 */
package com.elmeza.driverconnect.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.elmeza.driverconnect.R;

/**
 * Launcher activity: shows the logo briefly, then opens {@link MainActivity} with its navigation
 * drawer open.
 */
public class SplashScreenActivity extends BaseActivity {

    /**
     * In milliseconds, as postDelayed expects.
     */
    private static final long SPLASH_DURATION = 1000;

    private final Handler mHandler = new Handler();

    private final Runnable mStartMainActivity = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
            intent.putExtra("openNavigationDrawerOnStart", true);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_activity);

        mHandler.postDelayed(mStartMainActivity, SPLASH_DURATION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable keeps MainActivity from being started after the splash
        // screen was left early.
        mHandler.removeCallbacks(mStartMainActivity);
    }
}
