/*
 * Robolectric tests that drive the app's account flows end to end against a test server: login
 * from the main screen and from the My Account gate, sign-up with a store choice, profile, e-mail
 * and password changes, forgot password, loyalty display, and the handling of expired or refused
 * tokens. Each test starts the app through startApp and works only through views, menus, toasts
 * and dialogs, then checks both the app's state and what the server stored or received. The
 * helpers click and then wait for the next screen, toast or dialog, so the steps of a test run in
 * order even though the app's requests run in the background.
 */
package com.elmeza.driverconnect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.ui.StateSpinnerAdapter;
import com.elmeza.driverconnect.ui.activity.AdditionalUserInfoActivity;
import com.elmeza.driverconnect.ui.activity.CreateAccountActivity;
import com.elmeza.driverconnect.ui.activity.ForgotPasswordActivity;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.ModalLoginActivity;
import com.elmeza.driverconnect.ui.activity.PrivacyPolicyActivity;
import com.elmeza.driverconnect.ui.activity.SelectPreferredStoreActivity;
import com.elmeza.driverconnect.ui.activity.SplashScreenActivity;
import com.elmeza.driverconnect.ui.fragment.LoginFragment;
import com.elmeza.driverconnect.ui.fragment.MyCarsFragment;
import com.elmeza.driverconnect.utils.TutorialHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Credentials of the account the server already knows; the login and My Account tests rely on
     * it existing before the test starts.
     */
    private static final String EMAIL = "alex.driver@example.com";
    private static final String PASSWORD = "Driver2016";

    private StandInServer mServer;
    private MainApp mApp;

    /**
     * Fetched anew before each test; the tests query mServer for what was stored and mApp for the
     * app's login state.
     */
    @Before
    public void setUp() {
        mServer = AppHost.server();
        mApp = MainApp.getInstance();
    }

    /** Starts the app as a user who has seen the tutorial: splash, privacy policy accepted, main screen. */
    private MainActivity startApp() {
        // With the tutorial disabled, the splash screen leads to the privacy policy and then the
        // main screen with no tutorial in between.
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
        // Counted before the click, so a toast from an earlier step is not taken as this login's
        // answer.
        int toasts = ShadowToast.shownToastCount();
        click(activity, R.id.btn_login);
        // logged in: another screen opens; refused: the server's message shows
        AppHost.waitFor(() -> AppHost.top() != activity || ShadowToast.shownToastCount() > toasts);
    }

    /** Picks the store in the preferred-store list and makes it the preferred store. */
    private static void chooseStore(String storeId) {
        Activity top = AppHost.top();
        assertTrue(top instanceof SelectPreferredStoreActivity);
        ListView list = (ListView) top.findViewById(R.id.list);
        // The list may still be empty right after the screen opens, and searching it then would
        // click nothing.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Clicks every row whose store id matches; when none matches, no row is clicked and the
        // select button is still pressed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (storeId.equals(((Store) list.getAdapter().getItem(i)).getId())) {
                list.performItemClick(null, i, i);
            }
        }
        AppHost.settle();
        click(top, R.id.btn_select_store);
        // Returns only after the store screen has left the top, so the caller can read the next
        // screen from AppHost.top().
        AppHost.waitFor(() -> AppHost.top() != top);
    }

    /** Opens a module through the side menu. */
    private static void openMenu(Activity activity, String key) {
        ListView list = (ListView) activity.findViewById(R.id.side_nav_panel); // the side menu's list, under its fragment's id
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i); // null for the header
            if (item != null && key.equals(((SubModule) item).getKey())) {
                list.performItemClick(null, i, i);
            }
        }
        AppHost.settle();
    }

    private static Fragment content(Activity activity) {
        // The fragment shown in the main content frame, used to tell which screen of the main
        // activity is showing.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String dialogMessage() {
        // Reads the message view of the most recent alert dialog; each caller first waits for a
        // dialog to exist.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void loginOnTheMainScreenLoadsTheAccountAndOpensMyCars() {
        MainActivity main = startApp();
        // Before any login the main screen shows the login form.
        assertTrue(content(main) instanceof LoginFragment);

        logIn(main, EMAIL, PASSWORD);

        assertEquals(EMAIL, mApp.getCurrentUser().getEmail());
        // The test picks no store, so the preferred store must come with the account from the
        // server.
        assertEquals("101", mApp.getPreferredStoreId());
        assertTrue(content(AppHost.top()) instanceof MyCarsFragment);
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStaysLoggedOut() {
        MainActivity main = startApp();

        logIn(main, EMAIL, "Wrong2016");

        // A refused login must leave neither a logged-in state nor an access token behind.
        assertEquals("The user name or password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertFalse(mApp.isLoggedIn());
        assertNull(SessionManager.getInstance().getAccessToken());
    }

    @Test
    public void newUserSignsUpWithAStoreLogsInAgainAndChangesEmailThenPassword() {
        MainActivity main = startApp();
        type(main, R.id.email_field, "new.driver@example.com");
        // The e-mail typed on the main screen is not typed again on the sign-up screen, so it has
        // to be carried over to it.
        click(main, R.id.btn_create_account);

        Activity create = AppHost.top();
        assertTrue(create instanceof CreateAccountActivity);
        type(create, R.id.password_field, "Welcome2017");
        type(create, R.id.confirm_password_field, "Welcome2017");
        click(create, R.id.btn_create_account);
        // Choosing a store is part of sign-up: it comes after the account is created and before
        // the additional-info screen.
        chooseStore("102");

        Activity info = AppHost.top();
        assertTrue(info instanceof AdditionalUserInfoActivity);
        type(info, R.id.first_name, "Nora");
        type(info, R.id.last_name, "Newman");
        click(info, R.id.btn_save);
        // Waits for the info screen to leave the top before pressing a button on the next one.
        AppHost.waitFor(() -> AppHost.top() != info);

        // no vehicle of hers is known yet: she leaves the vehicle registration
        click(AppHost.top(), R.id.btn_cancel);
        main = (MainActivity) AppHost.top();
        assertTrue(content(main) instanceof MyCarsFragment);

        openMenu(main, "MyAccount");
        // Logs out from the menu of the My Account screen.
        shadowOf(main).clickMenuItem(R.id.menu_log_out);
        AppHost.settle();
        assertFalse(mApp.isLoggedIn());

        // the chosen store is the account's: the next login opens the main screen at that store
        main = (MainActivity) AppHost.top();
        logIn(main, "new.driver@example.com", "Welcome2017");
        main = (MainActivity) AppHost.top();
        assertEquals("102", mApp.getPreferredStoreId());
        openMenu(main, "MyAccount");
        type(main, R.id.email, "nora.newman@example.com");
        // The e-mail is changed first; the password change below then runs for the account under
        // its new address, which is why the server is queried with that address at the end.
        click(main, R.id.btn_update);
        AppHost.waitFor(() -> ShadowToast.showedToast(mApp.getString(R.string.my_account_updated)));
        click(main, R.id.tab_password);
        type(main, R.id.current_password_field, "Welcome2017");
        type(main, R.id.password_field, "Welcome2018");
        type(main, R.id.confirm_password_field, "Welcome2018");
        click(main, R.id.btn_update);
        AppHost.waitFor(() -> ShadowToast.showedToast(mApp.getString(R.string.my_account_password_changed)));

        // The server must hold the new password under the new address, while the name and store
        // from sign-up survive both updates.
        assertEquals("Welcome2018", mServer.password("nora.newman@example.com"));
        assertTrue(mServer.requests().stream().noneMatch(r -> r.contains("Welcome2018"))); // not in a URL
        assertEquals("Newman", mServer.account("nora.newman@example.com").get("LastName").getAsString());
        assertEquals(102, mServer.account("nora.newman@example.com").get("PreferredStoreId").getAsInt());
    }

    @Test
    public void myAccountGateLogsInThroughTheModalLogin() {
        MainActivity main = startApp();
        openMenu(main, "MyAccount");
        Activity modal = AppHost.top();
        assertTrue(modal instanceof ModalLoginActivity);

        logIn(modal, EMAIL, PASSWORD);

        assertEquals(EMAIL, mApp.getCurrentUser().getEmail());
        assertTrue(content(AppHost.top()) instanceof MyCarsFragment);
    }

    /** The sign-up screen recreated (a configuration change) while the new user chooses a store. */
    @Test
    public void aRecreatedSignUpScreenDoesNotStartTheStoreChoiceAgain() {
        startApp();
        Intent intent = new Intent(mApp, CreateAccountActivity.class);
        intent.putExtra("accountEmail", "new.driver@example.com");
        // Built directly rather than through the main screen, so the test holds the controller
        // needed to recreate it.
        ActivityController<CreateAccountActivity> create = Robolectric.buildActivity(CreateAccountActivity.class, intent).setup();
        type(create.get(), R.id.password_field, "Welcome2017");
        type(create.get(), R.id.confirm_password_field, "Welcome2017");
        click(create.get(), R.id.btn_create_account);
        assertTrue(AppHost.top() instanceof SelectPreferredStoreActivity);

        // After recreation no further activity may be started: the store choice already on top
        // must not be launched a second time.
        create.recreate();
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void signUpWithAPasswordAgainstTheServerRuleShowsTheRule() {
        MainActivity main = startApp();
        type(main, R.id.email_field, "weak.driver@example.com");
        click(main, R.id.btn_create_account);
        Activity create = AppHost.top();
        // The sign-up screen shows the server's password rule before anything is typed.
        assertTrue(AppHost.texts(create).contains(mServer.passwordRuleMessage()));

        type(create, R.id.password_field, "short");
        type(create, R.id.confirm_password_field, "short");
        click(create, R.id.btn_create_account);
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(mServer.passwordRuleMessage(), dialogMessage());
        // A refused password creates no account and leaves the user logged out.
        assertNull(mServer.account("weak.driver@example.com"));
        assertFalse(mApp.isLoggedIn());
    }

    @Test
    public void forgotPasswordIsSentForAKnownAddressAndRefusedForAnUnknownOne() {
        MainActivity main = startApp();
        click(main, R.id.btn_forgot_password);
        Activity forgot = AppHost.top();
        assertTrue(forgot instanceof ForgotPasswordActivity);

        type(forgot, R.id.email_field, "nobody@example.com");
        click(forgot, R.id.btn_send);
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(mApp.getString(R.string.forgot_password_error), dialogMessage());
        // An unknown address keeps the screen open behind the error dialog, so the user can try
        // again on the same screen.
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.email_field, EMAIL);
        click(forgot, R.id.btn_send);
        AppHost.waitFor(forgot::isFinishing);
        assertEquals(mApp.getString(R.string.forgot_password_sent), ShadowToast.getTextOfLatestToast());
        // The last forgot-password request the server received carries the known address.
        assertEquals(EMAIL, mServer.forgotPasswordRequests().get(mServer.forgotPasswordRequests().size() - 1));
    }

    /** Logs in the seeded user and opens My Account once its profile and loyalty have loaded. */
    private MainActivity openMyAccount() {
        logIn(startApp(), EMAIL, PASSWORD);
        MainActivity main = (MainActivity) AppHost.top();
        long loads = loyaltyLoads();
        openMenu(main, "MyAccount");
        // Counting loyalty requests before opening the menu lets the wait tell this screen's load
        // apart from earlier ones.
        AppHost.waitFor(() -> loyaltyLoads() > loads);
        return main;
    }

    private long loyaltyLoads() {
        return mServer.requests().stream().filter(r -> r.contains("v3.1/Account/Loyalty")).count();
    }

    @Test
    public void profileTabSavesTheChangesWithTheChosenState() {
        MainActivity main = openMyAccount();
        type(main, R.id.first_name, "Alexandra");
        Spinner states = (Spinner) main.findViewById(R.id.state_spinner);
        // Selects the state by its code through the adapter's index rather than by a fixed
        // position.
        states.setSelection(((StateSpinnerAdapter) states.getAdapter()).indexOf("TX"));
        click(main, R.id.btn_update);
        AppHost.waitFor(() -> ShadowToast.showedToast(mApp.getString(R.string.my_account_updated)));

        JsonObject account = mServer.account(EMAIL);
        assertEquals("Alexandra", account.get("FirstName").getAsString());
        assertEquals("TX", account.get("State").getAsString());
        // The change is checked on the server and also in the app's current user.
        assertEquals("Alexandra", mApp.getCurrentUser().getFirstName());
    }

    @Test
    public void profileFormRefusesABadZipCodeOrPhoneNumberAndSendsNothing() {
        MainActivity main = openMyAccount();
        type(main, R.id.zip_code, "12");
        type(main, R.id.mobile_phone, "555");
        click(main, R.id.btn_update);

        assertEquals(mApp.getString(R.string.error_invalid_zip_code), ((EditText) main.findViewById(R.id.zip_code)).getError().toString());
        assertEquals(mApp.getString(R.string.error_invalid_phone_number), ((EditText) main.findViewById(R.id.mobile_phone)).getError().toString());
        // Validation stops the update before any request: the server's request log holds no update
        // call.
        assertFalse(mServer.requests().stream().anyMatch(r -> r.contains("MyAccount/Update")));
    }

    @Test
    public void loyaltyTabShowsTheAccountsLoyaltyPrograms() {
        MainActivity main = openMyAccount();
        click(main, R.id.tab_loyalty);
        AppHost.waitFor(() -> AppHost.texts(main).contains("Earn points on every purchase and service visit"));

        assertTrue(AppHost.texts(main).contains("Harbor Point Motors"));
    }

    @Test
    public void aPasswordChangeThatCannotReachTheServerIsReportedAsFailed() throws Exception {
        MainActivity main = openMyAccount();
        int closedPort;
        // Binding port 0 lets the system pick a free port; closing the socket right away leaves
        // that port with nothing listening, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The static base URL in LegacyWebServices is replaced through reflection, so its requests
        // go to the closed port.
        Field legacyUrl = LegacyWebServices.class.getDeclaredField("BASE_AUTH_URL");
        legacyUrl.setAccessible(true);
        Object legacyBase = legacyUrl.get(null);
        legacyUrl.set(null, "http://127.0.0.1:" + closedPort + "/legacy/");
        try {
            click(main, R.id.tab_password);
            type(main, R.id.current_password_field, PASSWORD);
            type(main, R.id.password_field, "Driver2017");
            type(main, R.id.confirm_password_field, "Driver2017");
            click(main, R.id.btn_update);
            // Waits for either outcome, a dialog or the success toast, so the test ends in both
            // cases and the asserts below decide.
            AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    || ShadowToast.showedToast(mApp.getString(R.string.my_account_password_changed)));
        } finally {
            // Restored in finally, so later tests reach the server even if a step above fails.
            legacyUrl.set(null, legacyBase);
        }

        assertFalse(ShadowToast.showedToast(mApp.getString(R.string.my_account_password_changed)));
        // The server still holds the old password.
        assertEquals(PASSWORD, mServer.password(EMAIL));
    }

    /** The app starts again in a new process (statics gone): splash, then the main screen. */
    private static void restartApp() throws Exception {
        Field checked = MainActivity.class.getDeclaredField("sHasCheckedSession");
        checked.setAccessible(true);
        // A new process would start with this static flag false; resetting it lets MainActivity
        // run its session check again after the relaunch.
        checked.set(null, false);
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.advance(Duration.ofSeconds(2));
    }

    @Test
    public void aRefusedTokenIsRefreshedAndAFailedRefreshLogsTheUserOut() throws Exception {
        logIn(startApp(), EMAIL, PASSWORD);
        String first = SessionManager.getInstance().getAccessToken().getValue();

        // The access token from the login stops being accepted; the restart must then yield a
        // different token while the user stays logged in.
        mServer.expireAccessTokens();
        restartApp();
        AppHost.waitFor(() -> !first.equals(SessionManager.getInstance().getAccessToken().getValue()));
        assertTrue(mApp.isLoggedIn());

        mServer.reset(); // the server forgets every session: the refresh token is refused too
        restartApp();
        AppHost.waitFor(() -> !mApp.isLoggedIn());
        // When the refresh is refused too, the app logs out, tells the user the session expired
        // and drops the access token.
        assertEquals(mApp.getString(R.string.error_user_session_expired), ShadowToast.getTextOfLatestToast());
        assertNull(SessionManager.getInstance().getAccessToken());
    }
}
