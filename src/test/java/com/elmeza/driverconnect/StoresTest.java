/*
 * These tests drive the store-choice and store-locator flows through the app's own screens under
 * Robolectric. A first run goes from the splash screen through the privacy policy and the tutorial
 * to the store list, picks a store, and then opens the side-menu screens for contact, location map
 * and list, store details and storefront. The private helpers reach the app only through views,
 * menu items, dialog fragments and simulated GPS fixes. Results are read from the listed store
 * names, the started intents, the preferred-store id and the requests recorded by the server that
 * AppHost returns. Tests that check distance order call deviceAt before the app starts and call
 * fix once the list is on screen.
 */
package com.elmeza.driverconnect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.PrivacyPolicyActivity;
import com.elmeza.driverconnect.ui.activity.TutorialActivity;
import com.elmeza.driverconnect.ui.activity.SelectPreferredStoreActivity;
import com.elmeza.driverconnect.ui.activity.SplashScreenActivity;
import com.elmeza.driverconnect.ui.activity.StoreDetailsActivity;
import com.elmeza.driverconnect.ui.fragment.StoreContactFragment;
import com.elmeza.driverconnect.ui.fragment.StoreLocationsListFragment;
import com.elmeza.driverconnect.ui.fragment.StoreLocationsMapFragment;
import com.elmeza.driverconnect.views.MenuBarView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    // Escondido: Ridgeview (102) is nearest, then Harbor Point (101), then Desert Palms (103)
    private static final double LAT = 33.12, LON = -117.09;

    /**
     * The server's recorded request lines are checked for the paths the app calls with the chosen
     * store's id.
     */
    private StandInServer mServer;
    private Application mApp;

    /**
     * Runs before each test, so every test takes the server and the application freshly from
     * AppHost and RuntimeEnvironment.
     */
    @Before
    public void setUp() {
        mServer = AppHost.server();
        mApp = RuntimeEnvironment.getApplication();
    }

    //region jobs

    @Test
    public void userWithoutStorePicksNearestFromListAndContactShowsIt() {
        // The location is seeded before the app starts, so the store list can be ordered by
        // distance as soon as it appears.
        deviceAt(LAT, LON);
        SelectPreferredStoreActivity select = firstRun();
        // A live fix after the list is shown; the order asserted next is nearest first, which is
        // not the alphabetical order asserted in the locator test.
        fix(LAT, LON);

        assertEquals(Arrays.asList("Ridgeview Auto Group", "Harbor Point Motors", "Desert Palms Cars"), listed(select));
        pick(select, "Ridgeview Auto Group");
        // pick returns only once MainActivity is on top, so this is the main screen and not the
        // selection screen.
        Activity main = AppHost.top();
        assertEquals(MainActivity.class, main.getClass());
        menu(main, "Contact");

        Activity top = AppHost.top();
        assertTrue(content(top) instanceof StoreContactFragment);
        assertTrue(AppHost.texts(top).contains("Ridgeview Auto Group"));
        // The picked row's store id, 102, becomes the preferred id, and the geofence, branding and
        // logo requests checked below are all made for that same id.
        assertEquals("102", MainApp.getInstance().getPreferredStoreId());
        assertTrue(mServer.requests().contains("GET /v3.1/Stores/geofences/102"));
        // 3.6: the logo from the store's branding is the one the Contact screen shows
        assertTrue(mServer.requests().contains("GET /v3.1/Stores/Branding/102"));
        assertTrue(mServer.requests().contains("GET /images/logo-102.png"));
        // assertSame checks that the view shows the very Bitmap object that MainApp caches, not
        // just one with the same pixels.
        ImageView logo = top.findViewById(R.id.store_logo);
        assertSame(MainApp.getInstance().getStoreLogo(), ((BitmapDrawable) logo.getDrawable()).getBitmap());
    }

    @Test
    public void requiredSelectionKeepsTheListUntilAStoreIsChosen() {
        // No device location is set here, so rows are always found by name through listed and
        // never by a fixed position.
        SelectPreferredStoreActivity select = firstRun();
        assertTrue(content(select) instanceof StoreLocationsListFragment);

        // On this required choice, back must leave the activity running because no store has been
        // chosen yet.
        select.onBackPressed();
        AppHost.settle();
        assertFalse(select.isFinishing());

        ((ListView) select.findViewById(R.id.list)).performItemClick(null, listed(select).indexOf("Desert Palms Cars"), 0);
        // Tapping a row without pressing the select button, then pressing back, still leaves the
        // list fragment in the content frame.
        AppHost.settle();
        select.onBackPressed();
        AppHost.settle();
        assertTrue(content(select) instanceof StoreLocationsListFragment);

        // Only the select button ends the choice: the activity finishes, the preferred id becomes
        // 103 and MainActivity comes on top.
        pick(select, "Desert Palms Cars");
        assertTrue(select.isFinishing());
        assertEquals("103", MainApp.getInstance().getPreferredStoreId());
        assertEquals(MainActivity.class, AppHost.top().getClass());
    }

    @Test
    public void leavingTheStoreChoiceWithAStoreSetHandsOverThatResult() {
        // A store is already preferred, so the selection screen is opened again with showPrompt
        // set to false.
        startWithStore("Desert Palms Cars");
        Intent intent = new Intent(mApp, SelectPreferredStoreActivity.class);
        intent.putExtra("showPrompt", false);
        SelectPreferredStoreActivity select = AppHost.launch(SelectPreferredStoreActivity.class, intent);

        // With a store already set, back finishes the activity, and the shadow reports RESULT_OK
        // as the result code.
        select.onBackPressed();
        // finish() hands the caller the result set at that moment
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
    }

    @Test
    public void locatorShowsAMarkerPerStoreAndSortsTheListByName() {
        deviceAt(LAT, LON);
        MainActivity main = startWithStore("Desert Palms Cars");

        menu(main, "Location");
        assertTrue(content(main) instanceof StoreLocationsMapFragment);
        List<String> titles = new ArrayList<>();
        // Marker titles are gathered from the map in the content fragment; their order is not
        // asserted, only the count of three and the names present.
        for (Marker m : map(main).getMarkers()) {
            titles.add(m.getTitle());
        }
        assertEquals(3, titles.size());
        assertTrue(titles.containsAll(Arrays.asList("Ridgeview Auto Group", "Harbor Point Motors", "Desert Palms Cars")));

        // The options-menu item swaps the map for the list in the same content frame.
        shadowOf(main).clickMenuItem(R.id.menu_show_locations_list);
        AppHost.settle();
        // After the fix the nearest store heads the list; the SORT button then opens a dialog, and
        // dialogView finds its ascending button in whichever fragment holds it.
        fix(LAT, LON);
        assertEquals("Ridgeview Auto Group", listed(main).get(0));
        menuBar(main, MenuBarView.ButtonType.SORT).performClick();
        AppHost.settle();
        dialogView(main, R.id.btn_alphabetically_ascending).performClick();
        AppHost.settle();

        // The alphabetical order is the reverse of the distance order asserted in the first test.
        assertEquals(Arrays.asList("Desert Palms Cars", "Harbor Point Motors", "Ridgeview Auto Group"), listed(main));
    }

    @Test
    public void locatorListShownAgainFollowsTheDevice() {
        // The locator list is showing and the device is at (LAT, LON), so the nearest store is
        // first.
        MainActivity main = openLocatorList();
        assertEquals("Ridgeview Auto Group", listed(main).get(0));

        // another screen and back, then the device moves to Harbor Point
        menu(main, "Contact");
        // Popping the back stack after Contact brings the list fragment back; the fix sent
        // afterwards must still reach it, so the first row changes.
        main.getSupportFragmentManager().popBackStackImmediate();
        AppHost.settle();
        fix(32.7157, -117.1611);
        assertEquals("Harbor Point Motors", listed(main).get(0));
    }

    @Test
    public void storeDetailsFromTheMapShowContactAndDirectionsAndMakeItTheStore() {
        MainActivity main = startWithStore("Harbor Point Motors");
        menu(main, "Location");
        GoogleMap map = map(main);
        // The info window of the marker whose title matches is clicked, and that opens
        // StoreDetailsActivity for that store.
        for (Marker m : map.getMarkers()) {
            if ("Desert Palms Cars".equals(m.getTitle())) {
                map.clickInfoWindow(m);
            }
        }
        AppHost.settle();

        Activity details = AppHost.top();
        assertEquals(StoreDetailsActivity.class, details.getClass());
        List<String> texts = AppHost.texts(details);
        assertTrue(texts.contains("Desert Palms Cars"));
        assertTrue(texts.contains("info@desertpalms.example"));
        assertTrue(texts.contains("Sales Dept."));
        // The select button on the details screen makes this store the preferred one; this is
        // checked after back, as id 103.
        details.findViewById(R.id.btn_select_store).performClick();
        AppHost.settle();

        details.findViewById(R.id.tab_directions).performClick();
        AppHost.settle();
        details.findViewById(R.id.btn_directions).performClick();
        // getNextStartedActivity takes the next intent recorded by the shadow application, and it
        // is null when nothing was started.
        Intent directions = shadowOf(mApp).getNextStartedActivity();
        assertNotNull(directions);
        // The data string is passed as the failure message, so a wrong directions URI shows itself
        // in the report.
        assertTrue(directions.getDataString(), directions.getDataString().contains("33.8303"));

        // back on the main screen, the side menu has the new store's modules (Desert Palms: no Showroom)
        details.onBackPressed();
        AppHost.settle();
        assertEquals("103", MainApp.getInstance().getPreferredStoreId());
        // inMenu scans the side menu rows for the module key, so the menu must already have been
        // rebuilt for the new store.
        assertFalse(inMenu(main, "Showroom"));
    }

    @Test
    public void contactScreenCallsMailsAndOpensThePreferredStoresSite() {
        MainActivity main = startWithStore("Harbor Point Motors");
        menu(main, "Contact");
        Activity top = AppHost.top();
        assertTrue(content(top) instanceof StoreContactFragment);
        assertTrue(AppHost.texts(top).contains("Harbor Point Motors"));

        // click asserts that an intent was started and returns it; the call button uses a tel: URI
        // built from the store's digits.
        assertEquals("tel:6195550100", click(top, R.id.btn_call).getDataString());
        Intent mail = click(top, R.id.btn_email);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // For a mailto URI the scheme-specific part is the bare address.
        assertEquals("sales@harborpoint.example", mail.getData().getSchemeSpecificPart());
        assertEquals("https://harborpoint.example/", click(top, R.id.btn_website).getDataString());
    }

    @Test
    public void storefrontOfTheChosenStoreOpensItsSite() {
        MainActivity main = startWithStore("Harbor Point Motors");

        // The storefront item starts an outside web intent, and its data is the preferred store's
        // shop URL.
        menuClick(main, "Storefront");
        Intent web = shadowOf(mApp).getNextStartedActivity();
        assertEquals("https://harborpoint.example/shop", web.getDataString());
    }

    //endregion

    //region search rules

    @Test
    public void keywordAndRadiusSearchesFilterTheListAndNoMatchShowsTheEmptyState() {
        MainActivity main = openLocatorList();

        // The lowercase keyword still matches a name written with a capital letter, and only one
        // store's name contains it.
        search(main, "motors", false);
        assertEquals(Arrays.asList("Harbor Point Motors"), listed(main));

        // no location name: the radius (20 miles) is counted from the device
        search(main, "", true);
        // Counted from (LAT, LON), only the nearest store lies within the 20-mile radius.
        assertEquals(Arrays.asList("Ridgeview Auto Group"), listed(main));

        search(main, "zebra", false);
        // When nothing matches, the empty text is shown and the list is hidden rather than left
        // empty.
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_text).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.list).getVisibility());

        // the bar's saved state restored into a new list's bar (as after a rotation): the same
        // buttons and dividers
        MenuBarView bar = content(main).getView().findViewById(R.id.menu_bar);
        // Hierarchy state is keyed by view id, so the new bar is given the same menu_bar id and
        // the same two buttons before the saved state is restored into it.
        SparseArray<Parcelable> state = new SparseArray<>();
        bar.saveHierarchyState(state);
        MenuBarView restored = new MenuBarView(main);
        restored.setId(R.id.menu_bar);
        restored.addButton(MenuBarView.ButtonType.SEARCH);
        restored.addButton(MenuBarView.ButtonType.SORT);
        restored.restoreHierarchyState(state);
        assertEquals(bar.getChildCount(), restored.getChildCount());

        // CANCEL clears the filter, and all three stores are listed again.
        menuBar(main, MenuBarView.ButtonType.CANCEL).performClick();
        AppHost.settle();
        assertEquals(3, listed(main).size());
    }

    //endregion

    //region helpers

    /** First start: privacy policy accepted, tutorial skipped to its last page, "continue" asks for a store. */
    private SelectPreferredStoreActivity firstRun() {
        // The clock is moved on two seconds after launch, and then the test waits for the privacy
        // screen.
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.advance(Duration.ofSeconds(2));
        AppHost.waitFor(() -> AppHost.top() instanceof PrivacyPolicyActivity);
        AppHost.top().findViewById(R.id.btn_accept).performClick();
        AppHost.waitFor(() -> AppHost.top() instanceof TutorialActivity);
        Activity tutorial = AppHost.top();
        tutorial.findViewById(R.id.btn_skip).performClick();
        AppHost.settle();
        // After skip, the bottom button is clicked in each tutorial fragment whose option panel is
        // visible, which is how the tutorial is continued.
        for (Fragment f : ((FragmentActivity) tutorial).getSupportFragmentManager().getFragments()) {
            View v = f.getView();
            if (v != null && v.findViewById(R.id.option_buttons_panel).getVisibility() == View.VISIBLE) {
                v.findViewById(R.id.btn_bottom).performClick();
            }
        }
        // The wait also needs list rows, so callers read names only after the stores have loaded.
        AppHost.waitFor(() -> AppHost.top() instanceof SelectPreferredStoreActivity
                && ((ListView) AppHost.top().findViewById(R.id.list)).getCount() > 0);
        return (SelectPreferredStoreActivity) AppHost.top();
    }

    private static void pick(Activity select, String name) {
        ((ListView) select.findViewById(R.id.list)).performItemClick(null, listed(select).indexOf(name), 0);
        AppHost.settle();
        select.findViewById(R.id.btn_select_store).performClick();
        // Returns only after MainActivity is on top, so callers may cast AppHost.top().
        AppHost.waitFor(() -> AppHost.top() instanceof MainActivity);
    }

    private MainActivity startWithStore(String name) {
        // Runs the whole first run and the pick, and returns the main screen that results.
        pick(firstRun(), name);
        return (MainActivity) AppHost.top();
    }

    /** Store Desert Palms chosen, the device at (LAT, LON), the locator shown as a list. */
    private MainActivity openLocatorList() {
        // Same order as the tests: the location is seeded before start, and a live fix is sent
        // once the list is shown.
        deviceAt(LAT, LON);
        MainActivity main = startWithStore("Desert Palms Cars");
        menu(main, "Location");
        shadowOf(main).clickMenuItem(R.id.menu_show_locations_list);
        AppHost.settle();
        fix(LAT, LON);
        return main;
    }

    /** The device knows where it is; the locator's LocationService binds as on a device. */
    private void deviceAt(double lat, double lon) {
        // Both location permissions are granted, the GPS provider is enabled and a last known
        // location is set, all before anything asks for them.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) mApp.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(lat, lon));
    }

    /** A new fix from the GPS. */
    private void fix(double lat, double lon) {
        LocationManager lm = (LocationManager) mApp.getSystemService(Application.LOCATION_SERVICE);
        // simulateLocation delivers the location to the listeners registered with the manager, and
        // settle then lets the UI react.
        shadowOf(lm).simulateLocation(location(lat, lon));
        AppHost.settle();
    }

    private static Location location(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // Every fix is made with a 5 m accuracy and the current time as its timestamp.
        l.setAccuracy(5f);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    private static void menu(Activity activity, String key) {
        // menu is menuClick followed by settle, for screens that must be shown before the test
        // asserts.
        menuClick(activity, key);
        AppHost.settle();
    }

    /** Clicks the side menu item without letting the app run on (an external intent stays to be seen). */
    private static void menuClick(Activity activity, String key) {
        int i = menuPosition(activity, key);
        // An unknown key fails with the key in the message instead of clicking at row -1.
        if (i < 0) {
            throw new AssertionError("no side menu item " + key);
        }
        ((ListView) activity.findViewById(R.id.side_nav_panel)).performItemClick(null, i, i);
    }

    private static boolean inMenu(Activity activity, String key) {
        return menuPosition(activity, key) >= 0;
    }

    /** The side menu's row of the module, or -1. */
    private static int menuPosition(Activity activity, String key) {
        ListView list = activity.findViewById(R.id.side_nav_panel);
        // Only SubModule rows count, and the first row whose key matches is returned.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof SubModule && key.equals(((SubModule) item).getKey())) {
                return i;
            }
        }
        return -1;
    }

    private static Fragment content(Activity activity) {
        // The fragment currently in content_frame, or null if there is none.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static GoogleMap map(Activity activity) {
        // The map comes from the MapView inside the content fragment, so the locator must be
        // showing its map.
        return ((MapView) content(activity).getView().findViewById(R.id.map)).getMap();
    }

    private static List<String> listed(Activity activity) {
        ListView list = content(activity).getView().findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Every row is cast to Store, and names are read in adapter order, which is the order
            // shown.
            names.add(((Store) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    private static View menuBar(Activity activity, MenuBarView.ButtonType type) {
        // Menu-bar buttons are found by their tag, which is their ButtonType.
        return content(activity).getView().findViewById(R.id.menu_bar).findViewWithTag(type);
    }

    private static View dialogView(Activity activity, int id) {
        // Every fragment of the activity is searched, dialog fragments included, and the first
        // view with the id is returned; null fragments and fragments without views are skipped.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f != null && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no dialog view");
    }

    private static void search(Activity activity, String keywords, boolean byLocation) {
        // Opens the search dialog, fills in the keywords and the location toggle, then taps
        // search; an empty keyword with the toggle on searches only by radius.
        menuBar(activity, MenuBarView.ButtonType.SEARCH).performClick();
        AppHost.settle();
        ((TextView) dialogView(activity, R.id.keywords)).setText(keywords);
        ((android.widget.CompoundButton) dialogView(activity, R.id.search_by_location_toggle)).setChecked(byLocation);
        dialogView(activity, R.id.btn_search).performClick();
        AppHost.settle();
    }

    private Intent click(Activity activity, int id) {
        // The click must start an intent right away; null fails here instead of later in the
        // caller.
        activity.findViewById(id).performClick();
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    //endregion
}
