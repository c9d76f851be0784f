/*
 * Exercises the guest flows for special offers, the message center, service and parts specials,
 * and push intents, each test starting from Session.asGuest with a chosen store. Screens are
 * opened from the side menu by SubModule key instead of by position, after waiting until that key
 * appears in the menu. Lists are read through their adapter items, unwrapping ListItem and
 * JourneyMessage into titles. Outgoing links, passes and calls are checked through
 * AppHost.handedOut().
 */
package com.elmeza.driverconnect;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.domainobjects.legacy.JourneyMessage;
import com.elmeza.driverconnect.ui.ListItem;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.MessageDetailsActivity;
import com.elmeza.driverconnect.ui.activity.PartsServiceDetailsActivity;
import com.elmeza.driverconnect.ui.activity.ShowroomCarInventoryActivity;
import com.elmeza.driverconnect.ui.activity.SpecialOfferDetailsActivity;
import com.elmeza.driverconnect.ui.fragment.SpecialOffersFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Special offers (4.8, 4.9), message center (8.1, 8.2), service & parts specials (8.3). */
@RunWith(RobolectricTestRunner.class)
public class OffersAndMessagesTest {
    /**
     * Set before each test; used here for its API base URL.
     */
    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = AppHost.server();
    }

    /**
     * From the launcher, as a user who has chosen store 101 (the state the store choice leaves: the
     * store's details kept by the app): accepts the privacy policy and closes the tutorial.
     */
    /** A guest who chose store 101 on the way in. */
    private MainActivity start() {
        return Session.asGuest("101");
    }

    private static void openMenu(Activity main, String moduleKey) {
        ListView menu = (ListView) main.findViewById(R.id.side_nav_panel);
        // Waits until the module's entry is in the menu, then clicks it by position with no row
        // view.
        AppHost.waitFor(() -> menuPosition(menu, moduleKey) >= 0);
        int i = menuPosition(menu, moduleKey);
        menu.performItemClick(null, i, i);
        AppHost.settle();
    }

    /**
     * Returns -1 when the key is absent; items that are not SubModules are skipped.
     */
    private static int menuPosition(ListView menu, String moduleKey) {
        for (int i = 0; i < menu.getCount(); i++) {
            Object item = menu.getItemAtPosition(i);
            if (item instanceof SubModule && moduleKey.equals(((SubModule) item).getKey())) {
                return i;
            }
        }
        return -1;
    }

    /** The content list (not the side menu's). */
    private static ListView contentList(Activity main) {
        // Searches inside content_frame so that the side menu's own list is not matched.
        return (ListView) main.findViewById(R.id.content_frame).findViewById(R.id.list);
    }

    private static List<String> rows(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // ListItems are unwrapped to their data, JourneyMessages give their title, and
            // anything else gives its String.valueOf, so section headers such as "Service" appear
            // as plain strings.
            Object data = item instanceof ListItem ? ((ListItem) item).getData() : item;
            titles.add(data instanceof JourneyMessage ? ((JourneyMessage) data).getTitle() : String.valueOf(data));
        }
        return titles;
    }

    private static void click(ListView list, String title) {
        // Asserts that the title is present, with the rows in the message, before clicking its
        // position.
        int i = rows(list).indexOf(title);
        assertTrue(title + " in " + rows(list), i >= 0);
        list.performItemClick(null, i, i);
        AppHost.settle();
    }

    @Test
    public void specialOffersOfThePreferredStoreByCategory() {
        MainActivity main = start();
        openMenu(main, "SpecialOffer");

        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertTrue(main.getContentFragment() instanceof SpecialOffersFragment);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("New Vehicles", pager.getAdapter().getPageTitle(0));
        assertEquals("Pre-Owned", pager.getAdapter().getPageTitle(1));
        // The list in the pager's child view at index 1 holds a "Toyota" header followed by two
        // offers.
        assertEquals(List.of("Toyota", "0.9% APR on 2016 Camry", "RAV4 lease special"),
                rows((ListView) pager.getChildAt(1).findViewById(R.id.list)));
    }

    @Test
    public void offerDetailsShowTheOffersCarsAndItsDigitalPass() {
        MainActivity main = start();
        openMenu(main, "SpecialOffer");
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        click((ListView) pager.getChildAt(1).findViewById(R.id.list), "0.9% APR on 2016 Camry");

        Activity details = AppHost.top();
        assertTrue(details instanceof SpecialOfferDetailsActivity);
        assertTrue(AppHost.texts(details).contains("0.9% APR on 2016 Camry"));
        View digitalPass = details.findViewById(R.id.btn_digital_pass);
        digitalPass.performClick();
        // The pass URL is the API base URL plus passes/401.pkpass, checked right after the click
        // and before settling.
        assertEquals(mServer.apiUrl() + "passes/401.pkpass", AppHost.handedOut());
        AppHost.settle();

        details.findViewById(R.id.btn_view_cars).performClick();
        AppHost.settle();
        Activity cars = AppHost.top();
        assertTrue(cars instanceof ShowroomCarInventoryActivity);
        assertEquals(2, contentListOrAny(cars).getCount());
    }

    /**
     * Finds any view with the list id in the whole activity.
     */
    private static ListView contentListOrAny(Activity activity) {
        return (ListView) activity.findViewById(R.id.list);
    }

    @Test
    public void messageCenterShowsTheStoresMessagesOfItsTypeAndOpensOne() {
        MainActivity main = start();
        openMenu(main, "MessageCtr");

        ListView list = contentList(main);
        // Type headers and message titles alternate in the list.
        assertEquals(List.of("Service", "Time for your seasonal check-up", "Events", "Saturday cars & coffee"),
                rows(list));
        click(list, "Saturday cars & coffee");

        Activity details = AppHost.top();
        assertTrue(details instanceof MessageDetailsActivity);
        assertTrue(AppHost.texts(details).contains("Join us Saturday from 8 to 11 AM for coffee and the new models."));
    }

    @Test
    public void messageCenterThatCannotReachTheServerSaysSo() throws Exception {
        MainActivity main = start();
        // Binding to port 0 gets a free port, which is closed at the end of the try, so api.url
        // then points at a port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        openMenu(main, "MessageCtr");

        // The network-unavailable text is expected somewhere on the main screen.
        assertTrue(AppHost.texts(main).contains(
                RuntimeEnvironment.getApplication().getString(R.string.error_network_unavailable)));
    }

    @Test
    public void messageCenterLeftBeforeItsMessagesArriveShowsThemWhenBack() {
        MainActivity main = start();
        ListView menu = (ListView) main.findViewById(R.id.side_nav_panel);
        int messages = menuPosition(menu, "MessageCtr");
        menu.performItemClick(null, messages, messages);
        int offers = menuPosition(menu, "SpecialOffer");
        // Both menu clicks happen without settling in between, so the message center is replaced
        // before its messages load.
        menu.performItemClick(null, offers, offers); // another screen before the messages arrive
        AppHost.settle();

        // Popping back returns to the message center, which must still show the messages that
        // arrived meanwhile.
        main.getSupportFragmentManager().popBackStackImmediate();
        AppHost.settle();
        assertTrue(rows(contentList(main)).contains("Saturday cars & coffee"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void partsServiceOnATabletIgnoresATapOnTheDetailsBeforeASpecialIsChosen() {
        MainActivity main = start();
        openMenu(main, "ServiceAndPartsPage");

        // On the sw600dp layout the details frame sits beside the list; tapping its image with no
        // special chosen must leave MainActivity on top.
        main.findViewById(R.id.details_frame).findViewById(R.id.image).performClick();
        AppHost.settle();
        assertSame(main, AppHost.top());
    }

    @Test
    public void partsServiceSpecialsShowDetailsWithHoursAndCallOrOpenTheBrowser() {
        MainActivity main = start();
        openMenu(main, "ServiceAndPartsPage");

        ListView list = contentList(main);
        assertEquals(List.of("$29.95 oil change", "15% off brake pads", "Shop accessories online"), rows(list));
        // The third row is a link, so clicking it hands out the URL instead of opening details.
        list.performItemClick(null, 2, 2);
        assertEquals("https://harborpoint.example/accessories", AppHost.handedOut());

        click(list, "$29.95 oil change");
        Activity details = AppHost.top();
        assertTrue(details instanceof PartsServiceDetailsActivity);
        View call = details.findViewById(R.id.btn_call);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        // Calling hands out a tel: URI.
        assertTrue(AppHost.handedOut().startsWith("tel:"));
        assertTrue(AppHost.texts(details).contains("7:00 AM - 6:00 PM"));
    }

    @Test
    public void offerPushForAStoreWithoutSpecialOffersOpensTheMainScreen() {
        // The push names the SpecialOffer module, which store 103's menu lacks, so MainActivity
        // stays on top without the offers fragment.
        Session.asGuest("103"); // its menu has no special offers
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        push.putExtra("moduleToDisplay", "SpecialOffer");
        MainActivity main = AppHost.launch(MainActivity.class, push);

        assertSame(main, AppHost.top());
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SpecialOffersFragment);
    }

    @Test
    public void messagePushOpensTheMessageCenterAndThePushedMessage() {
        start();
        // what the push receiver starts for "msg/302"
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        push.putExtra("moduleToDisplay", "MessageCtr");
        // The message id selects which message the details screen opens once it is on top.
        push.putExtra("itemIdentifier", 302);
        AppHost.launch(MainActivity.class, push);
        AppHost.waitFor(() -> AppHost.top() instanceof MessageDetailsActivity);

        assertTrue(AppHost.texts(AppHost.top()).contains("Saturday cars & coffee"));
    }
}
