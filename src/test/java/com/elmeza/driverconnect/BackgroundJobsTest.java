/*
 * Robolectric tests that launch the app, trigger background work (geofence transitions, the
 * refresh alarm, pushes, deep links, menu navigation) and check what reaches the server from
 * AppHost.server(), the geofences registered with LocationServices.GeofencingApi, scheduled alarms
 * and shown notifications. start() runs the launcher path and returns the main screen.
 * choosePreferredStore() builds on start() and returns only once geofences are registered, so most
 * tests begin with one of the two. Request totals are read with count() before and after an
 * action, which makes each assertion relative and ignores whatever setup already sent.
 */
package com.elmeza.driverconnect;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.domainobjects.legacy.JourneyMessage;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.PrivacyPolicyActivity;
import com.elmeza.driverconnect.ui.activity.SelectPreferredStoreActivity;
import com.elmeza.driverconnect.ui.activity.SideNavActivity;
import com.elmeza.driverconnect.ui.activity.SplashScreenActivity;
import com.elmeza.driverconnect.ui.fragment.MessagesFragment;
import com.elmeza.driverconnect.ui.fragment.ToolsFragment;
import com.elmeza.driverconnect.utils.TutorialHelper;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.google.gson.JsonObject;
import com.selbetia.toolkit.ui.form.iM3FormEditText;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background jobs: device update, deep links, analytics, badge, geofencing, push notifications. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * Written in the same form as the entries of mServer.requests(), so count() can match it
     * exactly; 101 is the StoreId the first test expects in the report after choosing Harbor Point
     * Motors.
     */
    private static final String GEOFENCES_OF_101 = "GET /v3.1/Stores/geofences/101";

    /**
     * Assigned anew in setUp() before each test.
     */
    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = AppHost.server();
        TutorialHelper.setEnabled(false); // a user who has been through the tutorial
    }

    /** Launcher and privacy policy: the main screen, logged out. */
    private MainActivity start() {
        // The launcher intent starts the splash, and advancing the clock two seconds lets any step
        // the splash delays within that time run.
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.advance(Duration.ofSeconds(2));
        AppHost.waitFor(() -> MainApp.getInstance().isInitialized()); // a first start can take longer
        // The privacy policy is only on top on some starts; its accept button is waited on until
        // enabled before the click, then the helper waits until another activity has replaced it.
        if (AppHost.top() instanceof PrivacyPolicyActivity) {
            AppHost.waitFor(() -> AppHost.top().findViewById(R.id.btn_accept).isEnabled());
            AppHost.top().findViewById(R.id.btn_accept).performClick();
            AppHost.waitFor(() -> !(AppHost.top() instanceof PrivacyPolicyActivity));
        }
        // If anything other than MainActivity is on top, the cast throws and the test fails here.
        return (MainActivity) AppHost.top();
    }

    /** Start, then the store list the app opens for choosing a store; picks the named store. */
    private void choosePreferredStore(String name) {
        MainActivity main = start();
        // The store list is opened directly in selection-required mode with no prompt, rather than
        // reached through the main screen.
        Intent intent = new Intent(main, SelectPreferredStoreActivity.class);
        intent.putExtra("storeSelectionRequiredMode", true);
        intent.putExtra("showPrompt", false);
        SelectPreferredStoreActivity select = AppHost.launch(SelectPreferredStoreActivity.class, intent);
        ListView list = (ListView) select.findViewById(R.id.list);
        // Every row is scanned and each row whose Store name equals the argument is clicked; a
        // name matching no row selects nothing.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((Store) list.getItemAtPosition(i)).getName())) {
                // getView with a null convertView builds a fresh row to pass as the clicked view;
                // the position also serves as the row id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // The click must take effect before the select button is pressed.
        AppHost.settle();
        select.findViewById(R.id.btn_select_store).performClick();
        // Registration follows the selection, so waiting for it lets callers assert on the
        // geofence ids straight away.
        AppHost.waitFor(() -> registeredGeofenceIds().size() > 0);
    }

    /**
     * Request ids in the order getGeofences() gives them, which matters because tests compare with
     * a fixed list such as ["1", "2"].
     */
    private static List<String> registeredGeofenceIds() {
        List<String> ids = new ArrayList<>();
        for (Geofence g : LocationServices.GeofencingApi.getGeofences()) {
            ids.add(g.getRequestId());
        }
        return ids;
    }

    /**
     * Returns the first scheduled alarm whose saved intent has the action package name plus
     * ".action.REFRESH_GEOFENCES", or null when there is none.
     */
    private static ShadowAlarmManager.ScheduledAlarm refreshAlarm() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ((RuntimeEnvironment.getApplication().getPackageName() + ".action.REFRESH_GEOFENCES").equals(intent.getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Counts exact matches only, e.g. "GET /v3.1/Stores/geofences/101".
     */
    private int count(String request) {
        return Collections.frequency(mServer.requests(), request);
    }

    private static PushManager push() {
        return UAirship.shared().getPushManager();
    }

    /**
     * A null alert or meta leaves that key out; pushes built without an alert are the background
     * pushes for which the tests expect deliverPush to return -1.
     */
    private static Bundle pushBundle(String alert, String meta) {
        Bundle bundle = new Bundle();
        if (alert != null) {
            bundle.putString(PushMessage.EXTRA_ALERT, alert);
        }
        if (meta != null) {
            bundle.putString("meta", meta);
        }
        return bundle;
    }

    /** A push with an alert arrives and the user taps its notification; returns the notification. */
    private static Notification openNotification(String meta) throws Exception {
        // deliverPush returns the id under which the notification was posted; sending its content
        // intent acts as the user's tap, and settle() lets the opened screen come up.
        int id = push().deliverPush(new PushMessage(pushBundle("You have a new message", meta)));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        notification.contentIntent.send();
        AppHost.settle();
        return notification;
    }

    /**
     * The device record the server keeps under the id the app registered.
     */
    private JsonObject device() {
        return mServer.devices().get(MainApp.getInstance().getRegisteredDeviceId());
    }

    // 12.1 + 12.3: geofences of the chosen store, the refresh alarm, a breach report
    @Test
    public void choosingAPreferredStoreRegistersItsGeofencesAndAnEntryIsReported() {
        choosePreferredStore("Harbor Point Motors");

        // Both geofences of the chosen store, in this order.
        assertEquals(Arrays.asList("1", "2"), registeredGeofenceIds());
        ShadowAlarmManager.ScheduledAlarm alarm = refreshAlarm();
        assertNotNull(alarm);
        // The next refresh must lie in the future.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        Location here = new Location("gps");
        here.setLatitude(32.7162);
        here.setLongitude(-117.1605);
        // The test expects a return of 1 for the single request id "2" passed.
        assertEquals(1, LocationServices.GeofencingApi.sendTransition(Geofence.GEOFENCE_TRANSITION_ENTER, here, "2"));
        AppHost.settle();

        // Exactly one report: StoreId 101, GeoFenceId 2 from request id "2", BoundaryType 1, the
        // value of Geofence.GEOFENCE_TRANSITION_ENTER, and the latitude as the exact string
        // "32.7162".
        assertEquals(1, mServer.geofenceReports().size());
        JsonObject report = mServer.geofenceReports().get(0);
        assertEquals(101, report.get("StoreId").getAsInt());
        assertEquals(2, report.get("GeoFenceId").getAsInt());
        assertEquals(1, report.get("BoundaryType").getAsInt());
        assertEquals("32.7162", report.get("Latitude").getAsString());
        assertEquals(MainApp.getInstance().getRegisteredDeviceId(), report.get("DeviceId").getAsString());
    }

    // 12.3: leaving is reported as an exit (the platform's exit code); an error from the location service reports nothing
    @Test
    public void exitIsReportedAsExitAndErrorsAreNotReported() {
        choosePreferredStore("Harbor Point Motors");
        Location here = new Location("gps");
        here.setLatitude(32.72);
        here.setLongitude(-117.17);

        // The error goes first and the exit second; with one report expected in all, the error
        // must have produced none and the exit report sits at index 0.
        LocationServices.GeofencingApi.sendError(1000);
        AppHost.settle();
        LocationServices.GeofencingApi.sendTransition(Geofence.GEOFENCE_TRANSITION_EXIT, here, "1");
        AppHost.settle();

        assertEquals(1, mServer.geofenceReports().size());
        // BoundaryType carries the platform's exit constant as it is, and GeoFenceId 1 comes from
        // request id "1".
        assertEquals(Geofence.GEOFENCE_TRANSITION_EXIT, mServer.geofenceReports().get(0).get("BoundaryType").getAsInt());
        assertEquals(1, mServer.geofenceReports().get(0).get("GeoFenceId").getAsInt());
    }

    // 12.2: the refresh alarm goes off: the geofences are loaded again and the next refresh is set
    @Test
    public void refreshAlarmReloadsTheGeofencesAndSetsTheNextOne() throws Exception {
        choosePreferredStore("Harbor Point Motors");
        int before = count(GEOFENCES_OF_101);

        // Sending the alarm's PendingIntent acts as the alarm going off.
        refreshAlarm().operation.send();
        AppHost.settle();

        assertEquals(before + 1, count(GEOFENCES_OF_101));
        // Reloading yields the same two geofences as before.
        assertEquals(Arrays.asList("1", "2"), registeredGeofenceIds());
        // A refresh alarm exists again afterwards; its trigger time is not checked here.
        assertNotNull(refreshAlarm());
    }

    // 13.3: a background push Geofence/Refresh reloads the geofences; another background push does not
    @Test
    public void backgroundPushGeofenceRefreshReloadsTheGeofences() {
        choosePreferredStore("Harbor Point Motors");
        int before = count(GEOFENCES_OF_101);

        // A background push with meta "msg/3" yields -1 and no extra geofence request.
        assertEquals(-1, push().deliverPush(new PushMessage(pushBundle(null, "msg/3"))));
        AppHost.settle();
        assertEquals(before, count(GEOFENCES_OF_101));

        // Meta "Geofence/Refresh" adds exactly one geofence request.
        assertEquals(-1, push().deliverPush(new PushMessage(pushBundle(null, "Geofence/Refresh"))));
        AppHost.settle();
        assertEquals(before + 1, count(GEOFENCES_OF_101));
        assertEquals(Arrays.asList("1", "2"), registeredGeofenceIds());
    }

    // 13.1 + 13.4: a push shows the app's notification; opening msg/<id> shows the message center,
    // so/<id> and ps/<id> the details of that special offer or service & parts special
    @Test
    public void openingANotificationShowsItsModuleAndItem() throws Exception {
        choosePreferredStore("Harbor Point Motors");

        Notification notification = openNotification("msg/7");

        // The first notification must use the app's default status icon, and opening msg/7 must
        // put MessagesFragment in the main screen.
        assertEquals(R.drawable.ic_stat_notify_default, notification.icon);
        assertTrue(((MainActivity) AppHost.top()).getContentFragment() instanceof MessagesFragment);

        openNotification("so/402");
        // A special offer arrives under the extra "specialOffer", while a service & parts special
        // arrives under "message".
        assertEquals("RAV4 lease special", AppHost.top().getIntent().<JourneyMessage>getParcelableExtra("specialOffer").getTitle());
        openNotification("ps/602");
        assertEquals("15% off brake pads", AppHost.top().getIntent().<JourneyMessage>getParcelableExtra("message").getTitle());
    }

    // 13.4: a notification without meta opens the app at its splash screen
    @Test
    public void openingANotificationWithoutMetaOpensTheSplash() throws Exception {
        // No store is chosen; only the launch path runs before the notification.
        start();

        openNotification(null);

        assertTrue(AppHost.top() instanceof SplashScreenActivity);
    }

    // 13.2 + 1.5: a channel registration sends the channel id, which the server keeps with the device
    @Test
    public void channelRegistrationSendsTheChannelIdWithTheDevice() {
        start();
        // Counted before the registration update, so the expected +1 comes from
        // updateRegistration() alone.
        int updates = count("POST /v3.1/Device/Update");

        push().updateRegistration();
        AppHost.settle();

        assertEquals(updates + 1, count("POST /v3.1/Device/Update"));
        JsonObject device = device();
        // The server keeps the push channel id as the device's SerialNumber.
        assertEquals(push().getChannelId(), device.get("SerialNumber").getAsString());
        assertTrue(device.has("UpdatedOn"));
        // 13.1: the push alias is this device's id
        assertEquals(android.provider.Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID), push().getAlias());
    }

    // 1.5: a successful login sends the device update with the account
    @Test
    public void loggingInSendsTheDeviceUpdateWithTheAccount() {
        // The credentials are typed into the login form, and the test waits until the server's
        // device record holds an Account.
        MainActivity main = start();
        ((iM3FormEditText) main.findViewById(R.id.email_field)).setText("alex.driver@example.com");
        ((iM3FormEditText) main.findViewById(R.id.password_field)).setText("Driver2016");
        main.findViewById(R.id.btn_login).performClick();
        AppHost.waitFor(() -> device().has("Account"));

        assertEquals(MainApp.getInstance().getAccountId(), device().get("Account").getAsString());
        assertEquals(push().getChannelId(), device().get("SerialNumber").getAsString());
        // Login alone, with no store chosen in this test, is expected to register geofences "1"
        // and "2".
        assertEquals(Arrays.asList("1", "2"), registeredGeofenceIds());
    }

    // 1.7: a deep link whose path ends with a module's path opens that module
    @Test
    public void deepLinkOpensItsModule() {
        start();

        // The path /main/tools is expected to match the Tools module, so launching MainActivity
        // with this ACTION_VIEW intent shows ToolsFragment.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dealer-app.example.com/main/tools"));
        MainActivity main = AppHost.launch(MainActivity.class, link);

        assertTrue(main.getContentFragment() instanceof ToolsFragment);
    }

    // 1.8: each screen sends a screen hit with its screen name
    @Test
    public void screensSendTheirScreenNames() {
        MainActivity main = start();
        List<Map<String, String>> hits = MainApp.getInstance().getAnalyticsTracker().getSentHits();
        int before = hits.size();

        // The side menu's list is read by reflection from the field "mListView" of the
        // side_nav_panel fragment; only the SubModule whose key is "Tools" is clicked.
        ListView menu = ReflectionHelpers.getField(((SideNavActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.side_nav_panel), "mListView");
        for (int i = 0; i < menu.getCount(); i++) {
            Object item = menu.getItemAtPosition(i);
            if (item instanceof SubModule && "Tools".equals(((SubModule) item).getKey())) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        AppHost.settle();

        hits = MainApp.getInstance().getAnalyticsTracker().getSentHits();
        // Exactly one new hit is expected, and its "&cd" value must be "Tools".
        assertEquals(before + 1, hits.size());
        assertEquals("Tools", hits.get(hits.size() - 1).get("&cd"));
    }

    // 1.9: the launcher badge is cleared at start
    @Test
    public void badgeIsClearedAtStart() {
        // The test launches nothing, so the broadcast checked here was sent before the test body
        // ran; the loop keeps the last matching intent.
        Intent badge = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                badge = intent;
            }
        }

        assertNotNull(badge);
        // The default of -1 makes a missing extra fail, and the count must be 0; package and class
        // name point at the app and its splash screen.
        assertEquals(0, badge.getIntExtra("badge_count", -1));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), badge.getStringExtra("badge_count_package_name"));
        assertEquals(SplashScreenActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
    }
}
