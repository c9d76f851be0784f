/*
 * Robolectric tests of the loyalty screens for three kinds of user: a seeded user who has loyalty
 * accounts, a freshly created account without them, and a guest. Expected texts are read from
 * mServer.loyalty(EMAIL) rather than written out, so the assertions follow the seeded data.
 * Session helpers log in or enter as a guest and open a module by name, and AppHost.texts()
 * collects the visible texts that the assertions search. One check builds list rows through the
 * adapter directly, to test how a recycled row is redrawn.
 */
package com.elmeza.driverconnect;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.domainobjects.AccountInfo;
import com.elmeza.driverconnect.domainobjects.legacy.PointHistory;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.ui.activity.CarRegistrationActivity;
import com.elmeza.driverconnect.ui.activity.LoyaltyDetailsActivity;
import com.elmeza.driverconnect.ui.activity.LoyaltyRewardsActivity;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.ModalLoginActivity;
import com.elmeza.driverconnect.ui.activity.SpecialInstructionsActivity;
import com.elmeza.driverconnect.ui.fragment.AccountLoyaltySummaryFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {
    /**
     * The seeded user, whose loyalty data seededAccount() reads.
     */
    private static final String EMAIL = Session.EMAIL;

    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = AppHost.server();
    }

    /** A new account, created the way the app creates one, then logged in. */
    private MainActivity logInNewUser() {
        // The account is created through WebServices.createAccount and must succeed before login;
        // the tests expect it to have no loyalty accounts.
        AccountInfo info = new AccountInfo();
        info.setEmailAddress("new.driver@example.com");
        info.setPassword("NewDriver2016");
        assertTrue(WebServices.createAccount(info).isSuccessful());
        return Session.logIn("new.driver@example.com", "NewDriver2016");
    }

    private JsonObject seededAccount() {
        // The first loyalty account the server holds for EMAIL.
        return mServer.loyalty(EMAIL).get(0).getAsJsonObject();
    }

    /**
     * The balance is the sum of "Points" over every PointHistory entry, e.g. entries 500 and -200
     * give 300, so the details screen must show "Balance: 300 pts".
     */
    private int seededPoints() {
        int points = 0;
        for (JsonElement h : seededAccount().getAsJsonArray("PointHistory")) {
            points += h.getAsJsonObject().get("Points").getAsInt();
        }
        return points;
    }

    @Test
    public void loyaltyRewardsShowsTheAccountAndItsPointHistory() {
        Session.openModule(Session.logIn(EMAIL, Session.PASSWORD), "Loyalty Rewards");

        Activity rewards = AppHost.top();
        assertEquals(LoyaltyRewardsActivity.class, rewards.getClass());
        List<String> texts = AppHost.texts(rewards);
        assertTrue(texts.toString(), texts.contains(seededAccount().get("Organization").getAsString()));
        assertTrue(texts.toString(), texts.contains(seededAccount().get("Description").getAsString()));

        // Clicking list position 1 is expected to open the details screen.
        Session.click((ListView) rewards.findViewById(R.id.list), 1);

        Activity details = AppHost.top();
        assertEquals(LoyaltyDetailsActivity.class, details.getClass());
        texts = AppHost.texts(details);
        assertTrue(texts.toString(), texts.contains(seededAccount().get("Name").getAsString()));
        assertTrue(texts.toString(), texts.contains("Balance: " + seededPoints() + " pts"));
        ListView history = (ListView) details.findViewById(R.id.list);
        // One adapter row for each history entry.
        assertEquals(seededAccount().getAsJsonArray("PointHistory").size(), history.getAdapter().getCount());
        assertTrue(texts.toString(), texts.contains("-200 pts"));

        // the row of the negative points, scrolled away and reused for a row of positive points:
        // not red there
        int negative = -1, positive = -1;
        // Remembers the last negative and the last positive row; the seeded history needs one of
        // each, and the "-200 pts" check already shows a negative.
        for (int i = 0; i < history.getCount(); i++) {
            if (((PointHistory) history.getItemAtPosition(i)).getPoints() < 0) {
                negative = i;
            } else {
                positive = i;
            }
        }
        // The colour a fresh positive row gets serves as the plain colour.
        int plain = ((TextView) history.getAdapter().getView(positive, null, history).findViewById(R.id.points)).getCurrentTextColor();
        // A negative row is built first and passed back as convertView for a positive row, so the
        // adapter must reset the colour when it reuses a row.
        View reused = history.getAdapter().getView(negative, null, history);
        history.getAdapter().getView(positive, reused, history);
        assertEquals(plain, ((TextView) reused.findViewById(R.id.points)).getCurrentTextColor());
    }

    @Test
    public void newUserIsShownHowToEarnAndCanAddACar() {
        Session.openModule(logInNewUser(), "Loyalty Rewards");

        Activity instructions = AppHost.top();
        assertEquals(SpecialInstructionsActivity.class, instructions.getClass());
        // A new user gets the add-car text, and the centre button leads to car registration.
        assertTrue(AppHost.texts(instructions).contains(instructions.getString(R.string.account_loyalty_instructions_add_car)));

        instructions.findViewById(R.id.btn_center).performClick();
        AppHost.settle();
        assertEquals(CarRegistrationActivity.class, AppHost.top().getClass());
    }

    @Test
    public void loggedOutUserIsShownHowToLogIn() {
        // Guest session with the argument "101", not a login.
        Session.openModule(Session.asGuest("101"), "Loyalty Rewards");

        Activity instructions = AppHost.top();
        assertEquals(SpecialInstructionsActivity.class, instructions.getClass());
        assertTrue(AppHost.texts(instructions).contains(instructions.getString(R.string.account_loyalty_instructions_login)));
        // The centre button is hidden for guests; the left button opens the login and passes
        // "Loyalty Rewards" under "moduleToDisplay".
        assertEquals(android.view.View.GONE, instructions.findViewById(R.id.btn_center).getVisibility());

        instructions.findViewById(R.id.btn_left).performClick();
        AppHost.settle();
        Activity login = AppHost.top();
        assertEquals(ModalLoginActivity.class, login.getClass());
        assertEquals("Loyalty Rewards", login.getIntent().getStringExtra("moduleToDisplay"));
    }

    @Test
    public void myAccountLoyaltyTabSummarisesTheAccounts() {
        MainActivity main = Session.logIn(EMAIL, Session.PASSWORD);
        Session.openModule(main, "MyAccount");

        // After the tab click, the summary is searched among the child fragments of the fragment
        // in content_frame.
        main.findViewById(R.id.tab_loyalty).performClick();
        AppHost.settle();

        AccountLoyaltySummaryFragment summary = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof AccountLoyaltySummaryFragment) {
                summary = (AccountLoyaltySummaryFragment) f;
            }
        }
        // Checking for null inside the assertion makes a missing fragment fail the test rather
        // than throw.
        assertTrue(summary != null && summary.isVisible());
        List<String> texts = AppHost.texts(main);
        assertTrue(texts.toString(), texts.contains(seededAccount().get("Description").getAsString()));
    }

    @Test
    public void myAccountHasNoLoyaltyTabWithoutLoyaltyAccounts() {
        MainActivity main = logInNewUser();
        Session.openModule(main, "MyAccount");

        // Without loyalty accounts the tab is not shown at all.
        assertEquals(android.view.View.GONE, main.findViewById(R.id.tab_loyalty).getVisibility());
    }
}
