/*
 * Drives the app's Tools screen end to end under Robolectric: each test starts a guest session for
 * store 101, opens Tools from the side menu and picks a tool by its internal key through
 * clickTool. The helpers share the main activity that openTools returns. Tests rely on AppHost
 * both to let queued work finish and to move the clock, so a tool's timers, notifications and
 * strobe can be checked at exact moments. Intents the app starts are read from the shadow
 * application either before or after settling, depending on whether the click itself must be
 * observed first. The parking meter's static fields are reset before every test because they
 * outlive any single activity.
 */
package com.elmeza.driverconnect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.TutorialActivity;
import com.elmeza.driverconnect.ui.fragment.FindMyCarFragment;
import com.elmeza.driverconnect.ui.fragment.ParkingMeterFragment;
import com.elmeza.driverconnect.ui.fragment.PrivacyPolicyFragment;
import com.elmeza.driverconnect.ui.fragment.ToolsFragment;
import com.elmeza.driverconnect.utils.MeterUtility;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.selbetia.toolkit.hardware.iM3FlashController;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side menu's Tools: each tool through the tools list. The parking meter's buttons are found by pixel colour. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {

    @Before
    public void setUp() {
        // Called before any activity is launched in the test.
        AppHost.server();
        // the meter keeps its state in statics, as the app does across screens
        MeterUtility.sIsStarted = false;
        // Zeroing hours, minutes, alert lead and timer values means no test inherits a running or
        // preset meter; with time and alert both zero, starting is refused, which
        // parkingMeterRefusesATimeShorterThanTheAlert relies on.
        MeterUtility.sHour = 0;
        MeterUtility.sMinute = 0;
        MeterUtility.sAlertTime = 0;
        MeterUtility.sTimer = 0;
        MeterUtility.sExpire = 0;
    }

    /** Launcher, privacy policy, the tutorial's "continue" with store 101, side menu's Tools. */
    private MainActivity openTools() {
        // The returned activity is the one the rest of the test drives and inspects.
        MainActivity main = Session.asGuest("101");
        Session.openModule(main, "Tools");
        return main;
    }

    /** A device with a camera flash, Tools, the Flashlight. */
    private MainActivity openFlashlight() {
        // Declared before the app launches so the package manager already reports a flash by the
        // time the app queries it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        MainActivity main = openTools();
        clickTool(main, "Flashlight", true);
        return main;
    }

    private static ListView toolsList(MainActivity main) {
        // Looks inside whatever fragment currently fills the content frame, so it only finds the
        // tools list while Tools is the screen on show.
        return (ListView) content(main).getView().findViewById(R.id.list);
    }

    private static Fragment content(MainActivity main) {
        // Tests use this to tell which screen the side menu or a tool has put up.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Clicks the tool's row (the app settles only when asked, so that started intents can be read first). */
    private static void clickTool(MainActivity main, String key, boolean settle) {
        // Rows are matched by SubModule key, such as "CarFinder" or "QRCodeReader", not by the
        // titles checked in the list test; the version footer and any other non-SubModule item is
        // skipped.
        ListView list = toolsList(main);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SubModule && key.equals(((SubModule) item).getKey())) {
                // The row view is built fresh from the adapter and passed with position and id
                // both equal to the index; every matching row is clicked, and when no key matches
                // nothing happens here and the test fails later on its own assertions.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        if (settle) {
            AppHost.settle();
        }
    }

    private static Intent nextStarted() {
        // Reads the shadow application's record of started activities without removing the entry.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void toolsListShowsTheServersToolsAndTheVersion() {
        MainActivity main = openTools();

        assertTrue(content(main) instanceof ToolsFragment);
        ListView list = toolsList(main);
        String[] names = {"Find My Car", "Parking Meter", "Flashlight", "Loan Calculator", "QR Code Reader",
                "Find Gas", "Find Parking", "Kelley Blue Book", "Tutorial", "Terms & Privacy"};
        // Ten tool rows plus the footer make eleven adapter items, so the footer sits at index 10,
        // right after the last name.
        assertEquals(names.length + 1, list.getAdapter().getCount()); // the rows and the version footer
        for (int i = 0; i < names.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((android.widget.TextView) row.findViewById(R.id.text)).getText().toString());
        }
        View footer = list.getAdapter().getView(names.length, null, list);
        // Only the prefix is compared, so anything after the version number still passes.
        assertTrue(((android.widget.TextView) footer.findViewById(R.id.version)).getText().toString().startsWith("v3.3.1"));
    }

    @Test
    public void flashlightLightsTorchAndScreenAndStrobes() {
        MainActivity main = openFlashlight();

        // The first tap lights the flash; settling lets queued main-looper work run before the
        // camera and window are read.
        main.findViewById(R.id.btn_on_off).performClick();
        AppHost.settle();

        // The camera is a private field of the flash controller, so reflection is the way to reach
        // it and check its torch mode and preview.
        Camera camera = ReflectionHelpers.getField(iM3FlashController.getInstance(main), "mCamera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        WindowManager.LayoutParams window = main.getWindow().getAttributes();
        // Lit means full brightness plus the keep-screen-on flag, both on this activity's window.
        assertEquals(1f, window.screenBrightness, 0.001f);
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        ((SeekBar) main.findViewById(R.id.seekbar_flashlight_dimmer)).setProgress(51);
        // No settle happens between the seek bar change and this read, so the new brightness must
        // be applied synchronously by the dimmer's callback.
        assertEquals(0.2f, main.getWindow().getAttributes().screenBrightness, 0.001f);

        // strobe: the screen alternates between the two colours
        main.findViewById(R.id.toggle_strobe_effect).performClick();
        AppHost.settle();
        View container = main.findViewById(R.id.flashlight_container);
        // The background must be a ColorDrawable or the cast fails; two samples taken 100 ms apart
        // must differ while strobing.
        int first = ((android.graphics.drawable.ColorDrawable) container.getBackground()).getColor();
        AppHost.advance(Duration.ofMillis(100));
        int second = ((android.graphics.drawable.ColorDrawable) container.getBackground()).getColor();
        assertTrue(first != second);

        main.findViewById(R.id.btn_on_off).performClick();
        AppHost.settle();
        assertTrue(!iM3FlashController.getInstance(main).isFlashOn());
        assertTrue(!shadowOf(camera).isPreviewing());
        // A negative screenBrightness is the window's "no override" value, so the device's own
        // brightness applies again.
        assertTrue(main.getWindow().getAttributes().screenBrightness < 0);

        // the main screen closed and opened again: the flashlight keeps the new screen awake
        main.finish();
        // A new MainActivity is launched with moduleToDisplay set to Tools, which must open Tools
        // directly, since clickTool below reads the tools list from the content frame.
        AppHost.settle();
        Intent tools = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        tools.putExtra("moduleToDisplay", "Tools");
        MainActivity next = AppHost.launch(MainActivity.class, tools);
        clickTool(next, "Flashlight", true);
        next.findViewById(R.id.btn_on_off).performClick();
        AppHost.settle();
        // The check is on the new activity's window, so the keep-on flag must follow the current
        // activity rather than the finished one.
        assertTrue((next.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void flashlightKeepsTheScreenLitWhenStrobeStopsAndIsOffWhenShownAgain() {
        MainActivity main = openFlashlight();
        // Strobe is toggled on before the light, and both clicks are settled together.
        main.findViewById(R.id.toggle_strobe_effect).performClick();
        main.findViewById(R.id.btn_on_off).performClick();
        AppHost.settle();

        // strobe switched off while lit: steady flash and a white screen
        main.findViewById(R.id.toggle_strobe_effect).performClick();
        // 100 ms lets any pending strobe step run; afterwards the background must stay white and
        // the flash stay on.
        AppHost.advance(Duration.ofMillis(100));
        View container = main.findViewById(R.id.flashlight_container);
        assertEquals(android.graphics.Color.WHITE, ((android.graphics.drawable.ColorDrawable) container.getBackground()).getColor());
        assertTrue(iM3FlashController.getInstance(main).isFlashOn());

        // another screen and back: the light is off, so one tap lights it
        Session.openModule(main, "SIDE_MENU_PRIVACY_POLICY");
        // Popping the back stack brings the flashlight fragment back to the content frame.
        main.getSupportFragmentManager().popBackStackImmediate();
        AppHost.settle();
        // One tap must light it; had the flash stayed on from before, this tap would switch it off
        // and the assertion would fail.
        main.findViewById(R.id.btn_on_off).performClick();
        AppHost.settle();
        assertTrue(iM3FlashController.getInstance(main).isFlashOn());
    }

    /** Presses the meter image at (x, y): the colour of its hotspot image there is the button. */
    private static void press(View meterImage, float x, float y) {
        // Both events share one timestamp and point in the image view's own coordinates, so the
        // tap lands on the hotspot pixel at (x, y); settling lets the press take effect before the
        // caller checks.
        long now = SystemClock.uptimeMillis();
        meterImage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        meterImage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.settle();
    }

    @Test
    public void parkingMeterNotifiesAtTheAlertTimeAndAtExpiryAndTheNotificationOpensIt() {
        MainActivity main = openTools();
        clickTool(main, "ParkingMeter", true);
        // Plus and minus share one image: three quarters across is plus, one quarter across is
        // minus, both at half height.
        View plusMinus = main.findViewById(R.id.meter_image_03);
        float plusX = plusMinus.getWidth() * 3 / 4f;
        float y = plusMinus.getHeight() / 2f;

        press(plusMinus, plusX, y);
        press(plusMinus, plusX, y);
        press(plusMinus, plusX, y);
        press(plusMinus, plusMinus.getWidth() / 4f, y); // minus
        // Each press is worth one minute here: 3 − 1 = 2 minutes, shown as "00:02", and the meter
        // later expires two minutes after it starts.
        assertEquals("00:02", ((android.widget.TextView) main.findViewById(R.id.txt_timer)).getText().toString());

        // The alert image opens a list dialog, read back as the latest AlertDialog.
        press(main.findViewById(R.id.meter_image_05), 10, 10);
        AlertDialog alerts = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        alerts.getListView().performItemClick(null, 1, 1); // 1 minute before
        AppHost.settle();
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.txt_alert_time)).getText().toString());

        press(main.findViewById(R.id.meter_image_02), 10, 10); // start
        assertTrue(MeterUtility.sIsStarted);

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // With 2 minutes set and a 1-minute lead the alert falls at 60 s: nothing at 59 s, and one
        // notification after one more second.
        AppHost.advance(Duration.ofSeconds(59));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        AppHost.advance(Duration.ofSeconds(1));
        Notification alert = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Time left on meter: 1 minute(s)", alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // One more minute reaches the 2-minute mark; the expiry text is read at index 0 and the
        // meter must no longer count as started.
        AppHost.advance(Duration.ofMinutes(1));
        Notification expired = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your parking meter time has expired!", expired.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(!MeterUtility.sIsStarted);

        // elsewhere in the app, the notification (to the single-top main screen) opens the meter again
        Session.openModule(main, "SIDE_MENU_PRIVACY_POLICY");
        assertTrue(content(main) instanceof PrivacyPolicyFragment);
        // The notification's PendingIntent is unwrapped to its saved intent and handed to
        // onNewIntent, which is protected and so called by reflection, the way an activity already
        // on screen in single-top mode receives it.
        Intent open = shadowOf(expired.contentIntent).getSavedIntent();
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "onNewIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, open));
        AppHost.settle();
        // Handling that intent must replace the privacy policy with the meter fragment.
        assertTrue(content(main) instanceof ParkingMeterFragment);
    }

    @Test
    public void parkingMeterStartedAgainAfterAStopExpiresAtItsOwnTime() {
        MainActivity main = openTools();
        clickTool(main, "ParkingMeter", true);
        // Three plus presses set three minutes.
        View plusMinus = main.findViewById(R.id.meter_image_03);
        for (int i = 0; i < 3; i++) {
            press(plusMinus, plusMinus.getWidth() * 3 / 4f, plusMinus.getHeight() / 2f);
        }
        View startStop = main.findViewById(R.id.meter_image_02);
        press(startStop, 10, 10); // start
        AppHost.advance(Duration.ofMinutes(1));
        press(startStop, 10, 10); // stop
        press(startStop, 10, 10); // start again: 3 minutes from now

        // Had the restart reused the 2 remaining minutes or counted from the first start, the
        // meter would already be off at 2:30; it must run the full 3 minutes after the restart and
        // stop at exactly 3:00.
        AppHost.advance(Duration.ofMinutes(2).plusSeconds(30));
        assertTrue(MeterUtility.sIsStarted);
        AppHost.advance(Duration.ofSeconds(30));
        assertTrue(!MeterUtility.sIsStarted);
    }

    @Test
    public void parkingMeterRefusesATimeShorterThanTheAlert() {
        MainActivity main = openTools();
        clickTool(main, "ParkingMeter", true);

        // With time and alert both zeroed in setUp, the time is not longer than the alert, so the
        // start is refused.
        press(main.findViewById(R.id.meter_image_02), 10, 10); // start with no time

        assertTrue(!MeterUtility.sIsStarted);
        assertEquals(main.getString(R.string.parking_meter_error_timer_longer_than_alert), ShadowToast.getTextOfLatestToast());
        // A refused start must not start any service either.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() == null);
    }

    private static long timerThreads() {
        // java.util.Timer names its threads "Timer-" plus a number by default, so this counts the
        // live Timer threads in the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void parkingMeterShownAgainKeepsOneClockTimer() {
        MainActivity main = openTools();
        // The baseline is taken before the meter opens, so Timer threads that already exist are
        // not counted against it.
        long before = timerThreads();
        clickTool(main, "ParkingMeter", true);
        // Each of the three returns shows the meter fragment again; whatever timer an earlier
        // showing started must not pile up.
        for (int i = 0; i < 3; i++) {
            Session.openModule(main, "SIDE_MENU_PRIVACY_POLICY");
            main.getSupportFragmentManager().popBackStackImmediate();
            AppHost.settle();
        }
        // Polled rather than asserted at once, since a Timer thread may take a moment to exit; at
        // most one more than the baseline may remain.
        AppHost.waitFor(() -> timerThreads() <= before + 1);
    }

    private static String calculate(MainActivity main, String amount, String rate, String months) {
        ((EditText) main.findViewById(R.id.loan_amount)).setText(amount);
        ((EditText) main.findViewById(R.id.interest_rate)).setText(rate);
        ((EditText) main.findViewById(R.id.months)).setText(months);
        // setText changes no focus, so no field's focus handling runs before the click; the result
        // is read only after settling.
        main.findViewById(R.id.btn_calculate).performClick();
        AppHost.settle();
        return ((android.widget.TextView) main.findViewById(R.id.result)).getText().toString();
    }

    @Test
    public void loanCalculatorGivesTheMonthlyPayment() {
        MainActivity main = openTools();
        // The figures below use the annuity formula with the yearly rate split into twelve: 12 %
        // gives 1 % a month, 10,000 × 0.01 = 100, and 1 − 1.01^−12 ≈ 0.11255, so 100 / 0.11255 ≈
        // 888.49.
        clickTool(main, "Calculator", true);

        // $10,000.00 (typed in cents) at 12 % for 12 months: 100 / (1 - 1.01^-12) = 888.49
        assertEquals("$888.49 per month", calculate(main, "1000000", "12", "12"));
        // the rate field (now "12%") tapped again: the next calculation keeps its rate
        main.findViewById(R.id.months).requestFocus();
        // Focus leaves the rate field and returns, so its focus handling runs over the formatted
        // "12%" text; the button is pressed without settling and the same result must show.
        main.findViewById(R.id.interest_rate).requestFocus();
        main.findViewById(R.id.btn_calculate).performClick();
        assertEquals("$888.49 per month", ((android.widget.TextView) main.findViewById(R.id.result)).getText().toString());
        // $12,000.00 at 0 % for 24 months: 12000 / 24
        assertEquals("$500.00 per month", calculate(main, "1200000", "0", "24"));
    }

    @Test
    public void loanCalculatorRejectsAMissingOrZeroPrice() {
        MainActivity main = openTools();
        clickTool(main, "Calculator", true);

        ((EditText) main.findViewById(R.id.interest_rate)).setText("5");
        ((EditText) main.findViewById(R.id.months)).setText("36");
        // The price field is never touched here, so the criteria check rejects the calculation
        // first.
        main.findViewById(R.id.btn_calculate).performClick();
        assertEquals(main.getString(R.string.loan_missing_criteria), ShadowToast.getTextOfLatestToast());

        // Setting the price to an empty string goes down a different path from leaving it
        // untouched: the result stays empty and the minimum-amount toast is shown instead.
        assertEquals("", calculate(main, "", "5", "36")); // the price field shows $0.00
        assertEquals(main.getString(R.string.loan_amount_minimum_error), ShadowToast.getTextOfLatestToast());

        // a lone decimal point as the rate: leaving the field keeps it, calculating rejects it
        EditText rate = (EditText) main.findViewById(R.id.interest_rate);
        rate.requestFocus();
        rate.setText(".");
        // Moving focus to months runs the rate field's focus-out handling, and the lone point must
        // come through unchanged.
        main.findViewById(R.id.months).requestFocus();
        assertEquals(".", rate.getText().toString());
        // The calculation then counts "." as a missing rate.
        main.findViewById(R.id.btn_calculate).performClick();
        assertEquals(main.getString(R.string.loan_missing_criteria), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loanCalculatorReadsTheAmountInTheDevicesCurrencyFormat() {
        MainActivity main = openTools();
        // The default locale changes after the activity exists but before the calculator opens, so
        // the tool is created under German conventions; the finally block restores it so later
        // tests run under the original locale.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            clickTool(main, "Calculator", true);
            // 10.000,00 EUR (typed in cents) at 12 % for 12 months
            String result = calculate(main, "1000000", "12", "12");
            // German formatting uses a comma as the decimal separator; the message argument prints
            // the actual text if the check fails.
            assertTrue(result, result.startsWith("888,49"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void findMyCarSavesTheDeviceLocationAndNavigatesToIt() {
        // A GPS fix at 40.5, −74.25, stamped with the current time, is fed to the shadow location
        // manager before the app starts.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.5);
        here.setLongitude(-74.25);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        MainActivity main = openTools();
        clickTool(main, "CarFinder", true);

        // without a saved place, navigation only explains
        main.findViewById(R.id.btn_find_car).performClick();
        assertEquals(main.getString(R.string.tools_find_car_no_saved_location), ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.notes)).setText("Level 3, row F");
        // Saving stores the fix and the notes on the application object and places a marker on the
        // map.
        main.findViewById(R.id.btn_set_location).performClick();
        AppHost.settle();

        assertEquals(40.5, MainApp.getInstance().getCarLocation().getLocation().getLatitude(), 1e-9);
        assertEquals("Level 3, row F", MainApp.getInstance().getCarLocation().getNotes());
        GoogleMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        assertEquals(1, map.getMarkers().size());
        assertEquals(40.5, map.getMarkers().get(0).getPosition().latitude, 1e-9);

        main.findViewById(R.id.btn_find_car).performClick();
        // Navigation uses a Google Maps navigation URI built from the saved coordinates, with
        // mode=w for walking.
        assertEquals("google.navigation:ll=40.5,-74.25&mode=w", nextStarted().getDataString());

        // saved again after the car moved: one marker, at the new place
        Location there = new Location(LocationManager.GPS_PROVIDER);
        there.setLatitude(40.75);
        there.setLongitude(-74.25);
        there.setTime(System.currentTimeMillis());
        // The second fix lies 0.25 degrees further north; saving again must move the single marker
        // there rather than add another.
        shadowOf(locations).simulateLocation(there);
        main.findViewById(R.id.btn_set_location).performClick();
        AppHost.settle();
        assertEquals(1, map.getMarkers().size());
        assertEquals(40.75, map.getMarkers().get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void qrCodeReaderStartsTheScannerAndOffersToOpenTheScannedLink() {
        // Registers an activity for the SCAN action with the default category, which implicit
        // startActivity intents need in order to resolve, so the app finds a scanner installed.
        android.content.pm.ResolveInfo scanner = new android.content.pm.ResolveInfo();
        scanner.activityInfo = new android.content.pm.ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new ComponentName(scanner.activityInfo.packageName, scanner.activityInfo.name));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new ComponentName(scanner.activityInfo.packageName, scanner.activityInfo.name),
                new IntentFilter("com.google.zxing.client.android.SCAN") {{ addCategory(Intent.CATEGORY_DEFAULT); }});
        MainActivity main = openTools();

        // No settle yet, so the started-for-result intent can still be peeked.
        clickTool(main, "QRCodeReader", false);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        assertEquals("com.google.zxing.client.android", scan.getPackage());

        Intent result = new Intent();
        result.putExtra("SCAN_RESULT", "https://www.example.com/offer");
        result.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        // Delivers RESULT_OK with the scanned text and its format, as a scanner's result intent
        // would carry them.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, result);
        AppHost.settle();

        // The link is shown in a dialog for confirmation, and nothing opens until the positive
        // button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("https://www.example.com/offer", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the dialog calls its listener from the looper
        assertEquals("https://www.example.com/offer", nextStarted().getDataString());
    }

    @Test
    public void webToolsOpenTheirPages() {
        MainActivity main = openTools();

        // Each web tool's intent is checked before settling and then settled before the next
        // click; its data string must equal the URL taken from resources.
        clickTool(main, "GasStation", false);
        assertEquals(main.getString(R.string.tools_find_gas_url), nextStarted().getDataString());
        AppHost.settle();
        clickTool(main, "LocalParking", false);
        assertEquals(main.getString(R.string.tools_find_parking_url), nextStarted().getDataString());
        AppHost.settle();
        clickTool(main, "KelleyBlueBook", false);
        assertEquals(main.getString(R.string.tools_kelley_blue_book_url), nextStarted().getDataString());
        AppHost.settle();
    }

    @Test
    public void termsShowThePrivacyPolicyAndTutorialOpensTheTutorial() {
        MainActivity main = openTools();

        // "View Terms" is the key of the Terms & Privacy row.
        clickTool(main, "View Terms", true);
        assertTrue(content(main) instanceof PrivacyPolicyFragment);
        // isShown also requires the view to be attached and all of its parents to be visible.
        assertTrue(content(main).getView().isShown());

        // Back to Tools first, since clickTool reads the list from the current fragment.
        main.getSupportFragmentManager().popBackStackImmediate();
        AppHost.settle();
        clickTool(main, "Tutorial", true);
        // The tutorial runs as a separate activity, so it is checked as the top activity rather
        // than in the content frame.
        assertEquals(TutorialActivity.class, AppHost.top().getClass());
    }
}
