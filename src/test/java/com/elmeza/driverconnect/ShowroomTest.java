/*
 * Drives the showroom module end to end under Robolectric. Every test opens Showroom from the side
 * menu, in all but one after logging in through Session, and in one as a guest. It then clicks
 * through search, model lists, inventory, details, gallery and the contact forms, and asserts both
 * what the screens list and what the server recorded in its quotes() and savedSearches() lists.
 * The helpers read adapters directly: vins() reads ShowroomCar items, while names() and row()
 * build each row view to read its texts. Nearly every click is followed by AppHost.settle or
 * waitFor, so that asynchronous loading has finished before any view is read.
 */
package com.elmeza.driverconnect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.ui.activity.AppointmentContactInfoActivity;
import com.elmeza.driverconnect.ui.activity.ImageGalleryActivity;
import com.elmeza.driverconnect.ui.activity.ImageGalleryPagerActivity;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.RequestQuoteActivity;
import com.elmeza.driverconnect.ui.activity.ShowroomCarInventoryActivity;
import com.elmeza.driverconnect.ui.activity.ShowroomDetailsActivity;
import com.elmeza.driverconnect.ui.activity.ShowroomSearchResultsActivity;
import com.elmeza.driverconnect.ui.fragment.ShowroomFragment;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowroomTest {
    /**
     * Holds the server this test's app talks to; the assertions read its recorded quotes and saved
     * searches.
     */
    private StandInServer mServer;

    @Before
    public void setUp() {
        // Taken before each test so that every test reads the server returned by AppHost.server()
        // for its own run.
        mServer = AppHost.server();
    }

    // --- 4.1 / 4.3 / 4.5 / 4.7: the whole way from the start ---

    @Test
    public void searchingOneMakeInAPriceRangeListsTheMatchingCarsSortedAndAQuoteReachesTheServer() {
        Activity main = openShowroom();
        // No maximum is needed here beyond 30000; select() ignores a null value and leaves that
        // spinner as it is.
        search(main, "Toyota", "20000", "30000");

        Activity results = AppHost.top();
        assertEquals(ShowroomSearchResultsActivity.class, results.getClass());
        // This is the default order of the three Toyotas in the price range; the sort steps below
        // are checked against it.
        assertEquals(Arrays.asList("4T1BF1FK5GU100001", "2T3BFREV1GW100004", "4T1AH7RG3UH342004"), vins(results));

        shadowOf(results).clickMenuItem(R.id.menu_sort);
        AppHost.settle();
        // The sort dialog is a fragment found by its tag. Its buttons re-sort the list at once,
        // which is why the order is asserted before Done is pressed.
        View dialog = ((FragmentActivity) results).getSupportFragmentManager()
                .findFragmentByTag("ShowroomSortDialogFragment").getView();
        dialog.findViewById(R.id.btn_price_sort).performClick();
        // The price sort reverses the default order here: the car ending 100002 comes first and
        // the one ending 100001 comes last.
        assertEquals(Arrays.asList("4T1AH7RG3UH342004", "2T3BFREV1GW100004", "4T1BF1FK5GU100001"), vins(results));
        dialog.findViewById(R.id.btn_alphabetical_sort).performClick();
        // The alphabetical sort moves the car ending 100004 to the last of the three positions.
        assertEquals("2T3BFREV1GW100004", vins(results).get(2));
        dialog.findViewById(R.id.btn_done).performClick();
        AppHost.settle();

        // The first row after the alphabetical sort is one of the Camrys, so the details must show
        // that model name and the clicked car's VIN.
        Session.click(list(results), 0);
        Activity details = awaitDetails();
        assertTrue(AppHost.texts(details).contains("2016 Toyota Camry"));
        assertTrue(row(details, vins(results).get(0)) >= 0);

        details.findViewById(R.id.btn_request_quote).performClick();
        Activity quote = Session.await(RequestQuoteActivity.class);
        ((EditText) quote.findViewById(R.id.phone_field)).setText("6195550199");
        quote.findViewById(R.id.btn_submit).performClick();
        // Submitting is asynchronous; the activity finishes only once the request has gone
        // through.
        AppHost.waitFor(quote::isFinishing);

        // Exactly one quote must arrive, carrying the clicked car's VIN, the store and the
        // logged-in email.
        assertEquals(1, mServer.quotes().size());
        JsonObject sent = mServer.quotes().get(0);
        assertEquals(vins(results).get(0), sent.get("VIN").getAsString());
        assertEquals("101", sent.get("StoreId").getAsString());
        assertEquals("alex.driver@example.com", sent.get("Email").getAsString());
        assertTrue(quote.isFinishing());
    }

    @Test
    public void aSearchWithoutMatchShowsTheEmptyResult() {
        Activity main = openShowroom();
        // "Honda" from 50000 up matches none of the store's cars, so the results screen must open
        // empty.
        search(main, "Honda", "50000", null);

        Activity results = AppHost.top();
        assertEquals(ShowroomSearchResultsActivity.class, results.getClass());
        assertEquals(0, list(results).getAdapter().getCount());
        // The empty state is checked by its string resource among all the texts on screen, not
        // only by the adapter count.
        assertTrue(AppHost.texts(results).contains(results.getString(R.string.showroom_search_results_empty_text)));
    }

    // --- 4.1 counts, 4.2 model list, 4.4 inventory of a model ---

    @Test
    public void theTabsCountTheStoresNewAndUsedCarsAndAModelOpensItsInventory() {
        Activity main = openShowroom();
        // The tab labels carry the store's car counts: four new and three used.
        assertEquals("New (4)", ((Button) main.findViewById(R.id.btn_new)).getText().toString());
        assertEquals("Used (3)", ((Button) main.findViewById(R.id.btn_used)).getText().toString());

        main.findViewById(R.id.btn_used).performClick();
        AppHost.settle();
        // The list is looked up again after each tab switch, because switching tabs can replace
        // the list view inside list_container.
        ListView models = (ListView) main.findViewById(R.id.list_container).findViewById(R.id.list);
        assertEquals(Arrays.asList("2015 Honda Accord", "2014 Honda Civic", "2014 Toyota Tacoma"), names(models));

        main.findViewById(R.id.btn_new).performClick();
        AppHost.settle();
        models = (ListView) main.findViewById(R.id.list_container).findViewById(R.id.list);
        assertEquals("2016 Toyota Camry", names(models).get(0));
        Session.click(models, 0);

        Activity inventory = Session.await(ShowroomCarInventoryActivity.class);
        // The inventory loads asynchronously, so its adapter is empty until the response arrives.
        AppHost.waitFor(() -> list(inventory).getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("4T1BF1FK5GU100001", "4T1AH7RG3UH342004"), vins(inventory));
        Session.click(list(inventory), 1);
        // The details screen receives the clicked car as the parcelable "car" extra; position 1 is
        // the second VIN listed above.
        assertEquals("4T1AH7RG3UH342004", ((ShowroomCar) awaitDetails().getIntent().getParcelableExtra("car")).getVin());
    }

    // --- 4.1 saved searches ---

    @Test
    public void aSavedSearchIsListedRunAndDeleted() {
        Activity main = openShowroom();
        main.findViewById(R.id.btn_search).performClick();
        AppHost.settle();
        // Only make and condition are set. The server then stores "Honda" as StdMake and "Used" as
        // NewUsed.
        select(main, R.id.make_spinner, "Honda");
        select(main, R.id.condition_spinner, "Used");
        main.findViewById(R.id.btn_save_search).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The save dialog's name field has no id used here, so the first EditText found in its
        // window is taken.
        findEditText(dialog.getWindow().getDecorView()).setText("Used Hondas");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ViewGroup savedList = (ViewGroup) main.findViewById(R.id.saved_searches_container);
        // The saved-search row appears only after the server round trip, so the test waits for the
        // container to hold one child.
        AppHost.waitFor(() -> savedList.getChildCount() == 1);

        assertEquals(1, mServer.savedSearches().size());
        JsonObject saved = mServer.savedSearches().get(0);
        assertEquals("Honda", saved.get("StdMake").getAsString());
        assertEquals("Used", saved.get("NewUsed").getAsString());
        assertEquals("Used Hondas", ((TextView) savedList.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // used includes certified pre-owned: the store's Accord and Civic
        savedList.getChildAt(0).performClick();
        // The two VINs are compared as sets, because the order of a saved search's results is not
        // part of what is asserted.
        assertEquals(new HashSet<>(Arrays.asList("1HGCR2F35FA100006", "19WTD8Y55SS273301")),
                new HashSet<>(vins(Session.await(ShowroomSearchResultsActivity.class))));
        // Finishing the results screen brings the main screen back, where savedList still refers
        // to the same container.
        AppHost.top().finish();
        AppHost.settle();

        // Deleting must remove both the row and the server's stored search.
        savedList.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        AppHost.waitFor(() -> savedList.getChildCount() == 0);
        assertEquals(0, mServer.savedSearches().size());
    }

    // --- 4.5 details, test drive; 4.6 gallery ---

    @Test
    public void theDetailsOpenTheGalleryWhosePageIsSharedAndTheTestDrive() {
        Activity details = openDetails(openShowroom());
        // The details list has rows labelled MSRP and Internet price; row() returns -1 when a
        // label is missing.
        assertTrue(row(details, "MSRP") >= 0 && row(details, "Internet price") >= 0);
        // The gallery row is found by its label resource, because its position depends on the rows
        // above it.
        int gallery = row(details, details.getString(R.string.showroom_details_image_gallery));
        assertTrue(gallery >= 0);
        Session.click(list(details), gallery);

        Activity grid = Session.await(ImageGalleryActivity.class);
        AdapterView<?> gridView = (AdapterView<?>) grid.findViewById(R.id.grid_view);
        assertEquals(3, gridView.getAdapter().getCount());
        // Clicking the third of the three thumbnails must open the pager on item 2.
        Session.click(gridView, 2);

        Activity pager = Session.await(ImageGalleryPagerActivity.class);
        assertEquals(2, ((android.support.v4.view.ViewPager) pager.findViewById(R.id.view_pager)).getCurrentItem());
        shadowOf(pager).clickMenuItem(R.id.menu_share);
        // The started intent carries the actual send intent in EXTRA_INTENT, and that intent's
        // stream must point to a file named image.png.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(share);
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("/image.png"));
        // the pager recreated from its saved state (as after a rotation) shares its page too
        ActivityController<ImageGalleryPagerActivity> restored =
                Robolectric.buildActivity(ImageGalleryPagerActivity.class, pager.getIntent()).setup().recreate();
        AppHost.settle();
        shadowOf(restored.get()).clickMenuItem(R.id.menu_share);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Closing the pager and the grid makes the details screen the top one again before the
        // test-drive button is pressed.
        pager.finish();
        grid.finish();
        AppHost.settle();

        details.findViewById(R.id.btn_test_drive).performClick();
        Activity contact = Session.await(AppointmentContactInfoActivity.class);
        // The test drive opens the same contact screen as an appointment, marked by the
        // isTestDrive extra.
        assertTrue(contact.getIntent().getBooleanExtra("isTestDrive", false));
    }

    @Test
    public void aTestDriveAtAStoreThatBooksOnItsWebsiteOpensThatPage() {
        // A guest choosing store 102 sees a test drive that hands the address compared below
        // outward instead of opening the contact form.
        Activity details = openDetails(openShowroom(Session.asGuest("102")));
        details.findViewById(R.id.btn_test_drive).performClick();
        assertEquals("https://ridgeview.example/book-service", AppHost.handedOut());
    }

    // --- 4.7 the contact form's validation ---

    @Test
    public void anIncompleteQuoteRequestIsNotSent() {
        Activity details = openDetails(openShowroom());
        details.findViewById(R.id.btn_request_quote).performClick();
        Activity quote = Session.await(RequestQuoteActivity.class);

        ((EditText) quote.findViewById(R.id.email_field)).setText("not-an-address");
        ((EditText) quote.findViewById(R.id.phone_field)).setText("6195550199");
        // An invalid email with a valid phone sends nothing, and the form stays open.
        quote.findViewById(R.id.btn_submit).performClick();
        AppHost.settle();
        assertEquals(0, mServer.quotes().size());
        assertFalse(quote.isFinishing());

        ((EditText) quote.findViewById(R.id.email_field)).setText("alex.driver@example.com");
        ((EditText) quote.findViewById(R.id.phone_field)).setText("");
        // A valid email with an empty phone is rejected too.
        quote.findViewById(R.id.btn_submit).performClick();
        AppHost.settle();
        assertEquals(0, mServer.quotes().size());

        ((EditText) quote.findViewById(R.id.phone_field)).setText("(619) 555-0199");
        quote.findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(quote::isFinishing);
        // A phone typed with punctuation, "(619) 555-0199", is sent as the digits "6195550199".
        assertEquals("6195550199", mServer.quotes().get(0).get("Phone").getAsString());
    }

    // --- helpers ---

    /** Starts the app, logs in and picks Showroom in the side menu. */
    private Activity openShowroom() {
        return openShowroom(Session.logIn(Session.EMAIL, Session.PASSWORD));
    }

    /** Picks Showroom in the side menu. */
    private static Activity openShowroom(MainActivity main) {
        Session.openModule(main, "Showroom");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ShowroomFragment);
        // The search spinners fill from server data, so the test waits until make and color offer
        // more than one entry and the model list exists.
        AppHost.waitFor(() -> ((Spinner) main.findViewById(R.id.make_spinner)).getCount() > 1
                && ((Spinner) main.findViewById(R.id.color_spinner)).getCount() > 1
                && main.findViewById(R.id.list_container).findViewById(R.id.list) != null);
        return main;
    }

    /** The details of the first car of the store's first new model, reached through the showroom's model list. */
    private static Activity openDetails(Activity main) {
        // Row 0 of the model list on the tab that shows first.
        Session.click((ListView) main.findViewById(R.id.list_container).findViewById(R.id.list), 0);
        Activity inventory = Session.await(ShowroomCarInventoryActivity.class);
        AppHost.waitFor(() -> list(inventory).getAdapter().getCount() > 0);
        Session.click(list(inventory), 0);
        return awaitDetails();
    }

    private static Activity awaitDetails() {
        Activity details = Session.await(ShowroomDetailsActivity.class);
        // The details adapter is set only after the car's data has loaded.
        AppHost.waitFor(() -> list(details).getAdapter() != null);
        return details;
    }

    private void search(Activity main, String make, String minPrice, String maxPrice) {
        main.findViewById(R.id.btn_search).performClick();
        AppHost.settle();
        select(main, R.id.make_spinner, make);
        select(main, R.id.min_price_spinner, minPrice);
        select(main, R.id.max_price_spinner, maxPrice);
        main.findViewById(R.id.btn_search_inventory).performClick();
        Session.await(ShowroomSearchResultsActivity.class);
    }

    /**
     * A null value leaves the spinner as it is. Otherwise the first item equal to the value is
     * selected, and a value that is not offered fails the test at once.
     */
    private static void select(Activity activity, int spinnerId, String value) {
        if (value == null) {
            return;
        }
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        Adapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The value is compared with equals, so only items that equal the given string can
            // match.
            if (value.equals(adapter.getItem(i))) {
                spinner.setSelection(i);
                AppHost.settle();
                return;
            }
        }
        throw new AssertionError(value + " is not offered");
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.list);
    }

    /**
     * Every adapter item is cast to ShowroomCar; the list must therefore hold only cars.
     */
    private static List<String> vins(Activity activity) {
        List<String> vins = new ArrayList<>();
        Adapter adapter = list(activity).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            vins.add(((ShowroomCar) adapter.getItem(i)).getVin());
        }
        return vins;
    }

    /**
     * Searches depth first and returns the first EditText found under the view, or null if there
     * is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The position of the list's row that shows the text, or -1. */
    private static int row(Activity activity, String text) {
        // Each row is built through getView with no recycled view, so rows that are off screen are
        // checked too.
        ListView rows = list(activity);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (texts(rows.getAdapter().getView(i, null, rows)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gathers the text of the view and of all its descendants in depth-first order.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Builds each row to read its R.id.title text; every row must therefore contain such a
     * TextView.
     */
    private static List<String> names(ListView view) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            names.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return names;
    }
}
