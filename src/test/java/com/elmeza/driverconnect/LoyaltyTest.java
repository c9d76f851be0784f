package com.elmeza.driverconnect;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.elmeza.driverconnect.domainobjects.AccountInfo;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.ui.activity.CarRegistrationActivity;
import com.elmeza.driverconnect.ui.activity.LoyaltyDetailsActivity;
import com.elmeza.driverconnect.ui.activity.LoyaltyRewardsActivity;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.ModalLoginActivity;
import com.elmeza.driverconnect.ui.activity.PrivacyPolicyActivity;
import com.elmeza.driverconnect.ui.activity.SpecialInstructionsActivity;
import com.elmeza.driverconnect.ui.activity.SplashScreenActivity;
import com.elmeza.driverconnect.ui.fragment.AccountLoyaltySummaryFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbetia.toolkit.ui.form.iM3FormEditText;

import com.elmeza.driverconnect.utils.TutorialHelper;

import android.app.Application;
import android.content.ComponentName;
import com.elmeza.driverconnect.services.LocationService;
import com.elmeza.driverconnect.ui.activity.SideNavActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {
    private static final String EMAIL = "alex.driver@example.com";

    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = AppHost.server();
        TutorialHelper.setEnabled(false); // a user who has been through the tutorial
        // binding the app's LocationService gives its binder, as on a device
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                Robolectric.buildService(LocationService.class).create().get().onBind(null));
    }

    /** Launcher and privacy policy: the main screen, logged out. */
    private MainActivity start() {
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.advance(Duration.ofSeconds(2));
        AppHost.waitFor(() -> MainApp.getInstance().isInitialized()); // a first start can take longer
        if (AppHost.top() instanceof PrivacyPolicyActivity) {
            AppHost.waitFor(() -> AppHost.top().findViewById(R.id.btn_accept).isEnabled());
            AppHost.top().findViewById(R.id.btn_accept).performClick();
            AppHost.waitFor(() -> !(AppHost.top() instanceof PrivacyPolicyActivity));
        }
        return (MainActivity) AppHost.top();
    }

    /** Start, then the login screen with the given account. */
    private MainActivity logIn(String email, String password) {
        Activity main = start();
        ((iM3FormEditText) main.findViewById(R.id.email_field)).setText(email);
        ((iM3FormEditText) main.findViewById(R.id.password_field)).setText(password);
        main.findViewById(R.id.btn_login).performClick();
        AppHost.settle();
        return (MainActivity) AppHost.top();
    }

    /** A new account, created the way the app creates one, then logged in. */
    private MainActivity logInNewUser() {
        AccountInfo info = new AccountInfo();
        info.setEmailAddress("new.driver@example.com");
        info.setPassword("NewDriver2016");
        assertTrue(WebServices.createAccount(info).isSuccessful());
        return logIn("new.driver@example.com", "NewDriver2016");
    }

    /** Clicks the side menu's row of the module. */
    private static void openModule(Activity main, String key) {
        ListView menu = ReflectionHelpers.getField(((SideNavActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.side_nav_panel), "mListView");
        for (int i = 0; i < menu.getCount(); i++) {
            Object item = menu.getItemAtPosition(i);
            if (item instanceof SubModule && key.equals(((SubModule) item).getKey())) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        AppHost.settle();
    }

    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppHost.settle();
    }

    private JsonObject seededAccount() {
        return mServer.loyalty(EMAIL).get(0).getAsJsonObject();
    }

    private int seededPoints() {
        int points = 0;
        for (JsonElement h : seededAccount().getAsJsonArray("PointHistory")) {
            points += h.getAsJsonObject().get("Points").getAsInt();
        }
        return points;
    }

    @Test
    public void loyaltyRewardsShowsTheAccountAndItsPointHistory() {
        openModule(logIn(EMAIL, "Driver2016"), "Loyalty Rewards");

        Activity rewards = AppHost.top();
        assertEquals(LoyaltyRewardsActivity.class, rewards.getClass());
        List<String> texts = AppHost.texts(rewards);
        assertTrue(texts.toString(), texts.contains(seededAccount().get("Organization").getAsString()));
        assertTrue(texts.toString(), texts.contains(seededAccount().get("Description").getAsString()));

        clickRow((ListView) rewards.findViewById(R.id.list), 1);

        Activity details = AppHost.top();
        assertEquals(LoyaltyDetailsActivity.class, details.getClass());
        texts = AppHost.texts(details);
        assertTrue(texts.toString(), texts.contains(seededAccount().get("Name").getAsString()));
        assertTrue(texts.toString(), texts.contains("Balance: " + seededPoints() + " pts"));
        ListView history = (ListView) details.findViewById(R.id.list);
        assertEquals(seededAccount().getAsJsonArray("PointHistory").size(), history.getAdapter().getCount());
        assertTrue(texts.toString(), texts.contains("-200 pts"));
    }

    @Test
    public void newUserIsShownHowToEarnAndCanAddACar() {
        openModule(logInNewUser(), "Loyalty Rewards");

        Activity instructions = AppHost.top();
        assertEquals(SpecialInstructionsActivity.class, instructions.getClass());
        assertTrue(AppHost.texts(instructions).contains(instructions.getString(R.string.account_loyalty_instructions_add_car)));

        instructions.findViewById(R.id.btn_center).performClick();
        AppHost.settle();
        assertEquals(CarRegistrationActivity.class, AppHost.top().getClass());
    }

    @Test
    public void loggedOutUserIsShownHowToLogIn() {
        openModule(start(), "Loyalty Rewards");

        Activity instructions = AppHost.top();
        assertEquals(SpecialInstructionsActivity.class, instructions.getClass());
        assertTrue(AppHost.texts(instructions).contains(instructions.getString(R.string.account_loyalty_instructions_login)));

        instructions.findViewById(R.id.btn_left).performClick();
        AppHost.settle();
        Activity login = AppHost.top();
        assertEquals(ModalLoginActivity.class, login.getClass());
        assertEquals("Loyalty Rewards", login.getIntent().getStringExtra("moduleToDisplay"));
    }

    @Test
    public void myAccountLoyaltyTabSummarisesTheAccounts() {
        MainActivity main = logIn(EMAIL, "Driver2016");
        openModule(main, "MyAccount");

        main.findViewById(R.id.tab_loyalty).performClick();
        AppHost.settle();

        AccountLoyaltySummaryFragment summary = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof AccountLoyaltySummaryFragment) {
                summary = (AccountLoyaltySummaryFragment) f;
            }
        }
        assertTrue(summary != null && summary.isVisible());
        List<String> texts = AppHost.texts(main);
        assertTrue(texts.toString(), texts.contains(seededAccount().get("Description").getAsString()));
    }

    @Test
    public void myAccountHasNoLoyaltyTabWithoutLoyaltyAccounts() {
        MainActivity main = logInNewUser();
        openModule(main, "MyAccount");

        assertEquals(android.view.View.GONE, main.findViewById(R.id.tab_loyalty).getVisibility());
    }
}
