/*
 * Checks what the app does at start under Robolectric: splash hand-over, device registration,
 * privacy policy accept and decline, the tutorial, a later start, the minimum-version block and
 * the side menu. start() launches the splash screen, moves the clock on by two seconds and returns
 * whichever activity is then on top; which one that is depends on the state earlier steps left
 * behind. startAgain() completes a first start by accepting the policy and skipping the tutorial,
 * then starts once more, so tests can compare the two starts. The server held in mServer records
 * devices, requests and privacy answers, and the tests assert against those records.
 */
package com.elmeza.driverconnect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.ui.activity.CreateAccountActivity;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.ModalLoginActivity;
import com.elmeza.driverconnect.ui.activity.PrivacyPolicyActivity;
import com.elmeza.driverconnect.ui.activity.SelectPreferredStoreActivity;
import com.elmeza.driverconnect.ui.activity.SplashScreenActivity;
import com.elmeza.driverconnect.ui.activity.TutorialActivity;
import com.elmeza.driverconnect.ui.fragment.LoginFragment;
import com.elmeza.driverconnect.ui.fragment.PrivacyPolicyFragment;
import com.elmeza.driverconnect.utils.TutorialHelper;
import com.elmeza.driverconnect.views.PageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /**
     * The server this test's app talks to; it is read for registered devices, request lines and
     * privacy answers.
     */
    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = AppHost.server();
    }

    private Activity start() {
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        // The two seconds let the splash screen hand over to the next screen before the top
        // activity is read.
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
        // A single start registers exactly one device.
        assertEquals(1, mServer.devices().size());
    }

    /** The main screen saved while the app initialises and shown again after the initialisation ended. */
    @Test
    public void aMainScreenRestoredAfterTheInitialisationShowsNoWaitingDialog() {
        // Built directly, without the splash screen. While the app is still initialising, a
        // progress dialog is showing.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        Bundle saved = new Bundle();
        // The state is saved before the activity is torn down; settling afterwards lets the
        // initialisation finish with no screen open.
        first.saveInstanceState(saved).pause().stop().destroy();
        AppHost.settle();
        assertTrue(MainApp.getInstance().isInitialized());
        // The number of dialogs shown so far, used to check that the restored screen adds none.
        int shown = ShadowDialog.getShownDialogs().size();

        Robolectric.buildActivity(MainActivity.class).setup(saved);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void acceptingThePrivacyPolicyReachesTheServer() {
        Activity top = start();

        top.findViewById(R.id.btn_accept).performClick();
        AppHost.settle();

        // privacyAccepted is keyed by the registered device id and returns TRUE, FALSE or null
        // when no answer has arrived.
        assertEquals(Boolean.TRUE, mServer.privacyAccepted(MainApp.getInstance().getRegisteredDeviceId()));
        // It is only required that the privacy screen has gone.
        assertTrue(AppHost.top() instanceof MainActivity || !(AppHost.top() instanceof PrivacyPolicyActivity));

        // 10.2: the read-only policy behind a privacy link: its OK only closes it
        View link = new View(AppHost.top());
        // A bare view gets the privacy-link behaviour. Clicking it opens the policy read-only, and
        // pressing OK must leave the recorded acceptance unchanged both on the server and locally.
        PrivacyPolicyManager.setupLink(AppHost.top(), link);
        link.performClick();
        AppHost.waitFor(() -> AppHost.top() instanceof PrivacyPolicyActivity);
        AppHost.top().findViewById(R.id.btn_ok).performClick();
        AppHost.settle();
        assertEquals(Boolean.TRUE, mServer.privacyAccepted(MainApp.getInstance().getRegisteredDeviceId()));
        assertTrue(PrivacyPolicyManager.getInstance().isAccepted());
    }

    /** First start with the policy accepted and the tutorial skipped, then the app opened again. */
    private MainActivity startAgain() {
        // The first start: accept the policy, then skip the tutorial.
        start().findViewById(R.id.btn_accept).performClick();
        AppHost.settle();
        AppHost.top().findViewById(R.id.btn_skip).performClick();
        AppHost.settle();
        // The cast fails the test if the second start does not land on MainActivity.
        return (MainActivity) start();
    }

    /**
     * Counts the recorded requests ending with the given text; for example "GET /v3.1/modules"
     * counts one entry per fetch of the modules.
     */
    private int count(String request) {
        int n = 0;
        for (String r : mServer.requests()) {
            if (r.endsWith(request)) {
                n++;
            }
        }
        return n;
    }

    private static List<String> sideMenu(Activity main) {
        ListView list = (ListView) main.findViewById(R.id.side_nav_panel);
        List<String> titles = new ArrayList<>();
        // getCount includes footer rows, so these are subtracted and only the module rows are
        // read.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.label)).getText().toString());
        }
        return titles;
    }

    @Test
    public void laterStartRefreshesCachedDataAndOpensOnTheLoginScreen() {
        MainActivity main = startAgain();

        // Modules and privacy data are fetched again at each of the two starts, but the device
        // registers only once.
        assertEquals(2, count("GET /v3.1/modules"));
        assertEquals(2, count("GET /v3.1/Privacy/GetPrivacySettings"));
        assertEquals(2, count("GET /v3.1/Privacy/GetPrivacyAccountInfo"));
        assertEquals(1, count("POST /v3.1/Device/Register"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoginFragment);
        assertEquals(Arrays.asList("Showroom", "My Cars", "Appointment", "Special Offers", "Service & Parts",
                "Messages", "Loyalty Rewards", "Contact Us", "Locations", "My Account", "Tools", "Privacy Policy"),
                sideMenu(main));
    }

    @Test
    public void outdatedAppBlocksWithADialogThatLeadsToTheStore() {
        // A minimum version is set that the app fails, so the start must be blocked.
        mServer.setMinimumVersion("3.4.0");
        start();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.out_of_date_message),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = null;
        // Polls for at most 20 steps of 100 ms, two seconds of clock time, using peek so the
        // started intent stays on the list.
        for (int i = 0; i < 20 && store == null; i++) { // not AppHost.settle: it would take the start off the list
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            store = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        }
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens the store page for this package.
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
                store.getDataString());
        assertTrue(MainApp.getInstance().isAppClosing());
    }

    @Test
    public void sideMenuShowsTheCachedPrivacyPolicy() {
        MainActivity main = startAgain();
        ListView list = (ListView) main.findViewById(R.id.side_nav_panel);

        // The item is clicked by its position in the titles list. That relies on no header rows
        // shifting positions, and indexOf gives -1 if the title is absent.
        list.performItemClick(null, sideMenu(main).indexOf("Privacy Policy"), 0);
        AppHost.settle();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PrivacyPolicyFragment);
        TextView text = (TextView) main.findViewById(R.id.privacy_policy_text);
        assertTrue(text.isShown());
        // The screen shows the policy text held by PrivacyPolicyManager, cached from an earlier
        // start.
        assertEquals(PrivacyPolicyManager.getInstance().getPrivacyPolicy(), text.getText().toString());
        assertTrue(text.getText().toString().startsWith("Privacy Policy\n\nWe collect"));
    }

    @Test
    public void tutorialPagesTheEnabledModulesAndLeadsToLoginAccountOrStore() {
        start().findViewById(R.id.btn_accept).performClick();
        AppHost.settle();
        Activity tutorial = AppHost.top();
        assertEquals(TutorialActivity.class, tutorial.getClass());
        assertTrue(tutorial.findViewById(R.id.page_indicator) instanceof PageIndicator);
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.view_pager);
        // My Cars, service history, Showroom, Special Offers, Appointment, Tools, My Account
        assertEquals(7, pager.getAdapter().getCount());
        // The left button is not shown on the first page.
        assertFalse(pager.findViewById(R.id.btn_left) != null && pager.findViewById(R.id.btn_left).isShown());

        tutorial.findViewById(R.id.btn_skip).performClick();
        AppHost.settle();
        // Skip jumps to the last page, index 6, and turns the tutorial off.
        assertEquals(6, pager.getCurrentItem());
        assertFalse(TutorialHelper.isEnabled());

        View lastPage = null;
        // Only the last page shows its option buttons panel. If several pages did, the last
        // matching child would win.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.option_buttons_panel).getVisibility() == View.VISIBLE) {
                lastPage = pager.getChildAt(i);
            }
        }
        List<String> opened = new ArrayList<>();
        // Each of the three buttons must be visible and must start an activity for a result.
        for (int id : new int[] {R.id.btn_left, R.id.btn_right, R.id.btn_bottom}) {
            View button = lastPage.findViewById(id);
            assertTrue(button.isShown());
            button.performClick();
            // taken off the host's list: the screens themselves belong to other jobs
            ShadowActivity.IntentForResult start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened.add(start.intent.getComponent().getClassName() + ":" + start.requestCode);
        }
        // Login, account creation and store selection are opened with request codes 101, 102 and
        // 108.
        assertEquals(Arrays.asList(ModalLoginActivity.class.getName() + ":101",
                CreateAccountActivity.class.getName() + ":102",
                SelectPreferredStoreActivity.class.getName() + ":108"), opened);
    }

    @Test
    public void declinedPolicyIsRecordedAndNotForcedAgainInTheSameSession() {
        Activity privacy = start();
        String device = MainApp.getInstance().getRegisteredDeviceId();

        privacy.findViewById(R.id.btn_decline).performClick();
        // The decline reaches the server asynchronously, so the test waits until an answer is
        // recorded.
        AppHost.waitFor(() -> mServer.privacyAccepted(device) != null);

        assertEquals(Boolean.FALSE, mServer.privacyAccepted(device));
        assertFalse(PrivacyPolicyManager.getInstance().isAccepted());
        assertFalse(privacy.isFinishing()); // the user is sent home, not into the app
        // opened again in the same session: not forced again, the tutorial follows
        assertEquals(TutorialActivity.class, start().getClass());
    }
}
