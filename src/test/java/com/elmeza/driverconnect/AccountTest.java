package com.elmeza.driverconnect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.PrivacyPolicyActivity;
import com.elmeza.driverconnect.ui.activity.SplashScreenActivity;
import com.elmeza.driverconnect.ui.fragment.LoginFragment;
import com.elmeza.driverconnect.ui.fragment.MyCarsFragment;
import com.elmeza.driverconnect.utils.TutorialHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String EMAIL = "alex.driver@example.com";
    private static final String PASSWORD = "Driver2016";

    private StandInServer mServer;
    private MainApp mApp;

    @Before
    public void setUp() {
        mServer = AppHost.server();
        mApp = MainApp.getInstance();
    }

    /** Starts the app as a user who has seen the tutorial: splash, privacy policy accepted, main screen. */
    private MainActivity startApp() {
        TutorialHelper.setEnabled(false);
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.advance(Duration.ofSeconds(2));
        AppHost.waitFor(() -> AppHost.top() instanceof PrivacyPolicyActivity);
        AppHost.top().findViewById(R.id.btn_accept).performClick();
        AppHost.waitFor(() -> AppHost.top() instanceof MainActivity);
        return (MainActivity) AppHost.top();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppHost.settle();
    }

    private static void logIn(Activity activity, String email, String password) {
        type(activity, R.id.email_field, email);
        type(activity, R.id.password_field, password);
        click(activity, R.id.btn_login);
    }

    private static Fragment content(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void loginOnTheMainScreenLoadsTheAccountAndOpensMyCars() {
        MainActivity main = startApp();
        assertTrue(content(main) instanceof LoginFragment);

        logIn(main, EMAIL, PASSWORD);

        assertEquals(EMAIL, mApp.getUser_2().getEmail());
        assertEquals("101", mApp.getPreferredStoreId());
        assertTrue(content(AppHost.top()) instanceof MyCarsFragment);
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStaysLoggedOut() {
        MainActivity main = startApp();

        logIn(main, EMAIL, "Wrong2016");

        assertEquals("The user name or password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertFalse(mApp.isLoggedIn());
        assertNull(SessionManager.getInstance().getAccessToken());
    }
}
