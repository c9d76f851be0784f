package com.elmeza.driverconnect;

import android.app.Activity;
import android.content.Intent;

import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.PrivacyPolicyActivity;
import com.elmeza.driverconnect.ui.activity.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = AppHost.server();
    }

    private Activity start() {
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.advance(Duration.ofSeconds(2));
        return AppHost.top();
    }

    @Test
    public void splashOpensMainActivityWhichInitialisesTheApp() {
        Activity top = start();

        assertEquals(PrivacyPolicyActivity.class, top.getClass());
        MainApp app = MainApp.getInstance();
        assertTrue(app.isInitialized());
        assertNotNull(app.getMainModule());
        assertEquals(1, mServer.devices().size());
    }

    @Test
    public void acceptingThePrivacyPolicyReachesTheServer() {
        Activity top = start();

        top.findViewById(R.id.btn_accept).performClick();
        AppHost.settle();

        assertEquals(Boolean.TRUE, mServer.privacyAccepted(MainApp.getInstance().getDeviceId_2()));
        assertTrue(AppHost.top() instanceof MainActivity || !(AppHost.top() instanceof PrivacyPolicyActivity));
    }
}
