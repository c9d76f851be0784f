/*
 * These tests check the toolkit and app helper rules that screens rely on. They cover form
 * validation messages, currency and spelled-out number formatting, and the HTTP client on both
 * adapters against local HttpServer instances on free ports. They also cover the file and
 * content-provider helpers, dp/px conversion, and custom views driven by measure, layout and
 * synthetic touches. Each test builds its own objects. Shared static state, meaning the HTTP
 * client's adapter and read timeout and the flash controller singleton, is put back in finally
 * blocks or by clearing sInstance through reflection.
 */
package com.elmeza.driverconnect;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmeza.driverconnect.network.BaseResponse;
import com.elmeza.driverconnect.ui.form.EmailValidator;
import com.elmeza.driverconnect.ui.form.Form;
import com.elmeza.driverconnect.ui.form.PhoneNumberValidator;
import com.elmeza.driverconnect.ui.form.ZipCodeValidator;
import com.elmeza.driverconnect.utils.FormatHelper;
import com.selbetia.toolkit.hardware.iM3FlashController;
import com.selbetia.toolkit.network.iM3HttpClient;
import com.selbetia.toolkit.network.iM3HttpResponse;
import com.selbetia.toolkit.ui.iM3CurrencyTextWatcher;
import com.selbetia.toolkit.ui.form.iM3FormEditText;
import com.selbetia.toolkit.utils.iM3FileHelper;
import com.selbetia.toolkit.utils.iM3NetHelper;
import com.selbetia.toolkit.utils.iM3NumberFormatter;
import com.selbetia.toolkit.utils.iM3ScreenHelper;
import com.selbetia.toolkit.utils.iM3ValidationHelper;
import com.selbetia.toolkit.views.iM3BoundTimePicker;
import com.selbetia.toolkit.views.iM3CameraView;
import com.selbetia.toolkit.views.iM3ClearableEditText;
import com.selbetia.toolkit.views.iM3Keypad;
import com.selbetia.toolkit.views.iM3ParallaxScrollView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The toolkit rules that jobs rest on: forms, network calls, formatters, helpers, views and the flash. */
@RunWith(RobolectricTestRunner.class)
public class ToolkitRulesTest {

    @Test
    public void formRefusesRequiredEmptyAndMalformedFieldsWithTheirMessages() {
        Context context = RuntimeEnvironment.getApplication();
        iM3FormEditText email = new iM3FormEditText(context);
        iM3FormEditText phone = new iM3FormEditText(context);
        iM3FormEditText zip = new iM3FormEditText(context);
        // Each field is added with its own validator; the required flag is set apart, and only it
        // makes an empty value fail.
        Form form = new Form();
        form.addItem(email, new EmailValidator());
        form.addItem(phone, new PhoneNumberValidator());
        form.addItem(zip, new ZipCodeValidator());
        form.setFieldRequired(email, true);

        // All three fields are wrong at once, and all three errors are set, so validateAll checks
        // every field instead of stopping at the first failure.
        email.setValue("");
        phone.setValue("12-34");
        zip.setValue("9210");
        assertFalse(form.validateAll());
        assertEquals(context.getString(R.string.error_field_required), email.getError().toString());
        assertEquals(context.getString(R.string.error_invalid_phone_number), phone.getError().toString());
        assertEquals(context.getString(R.string.error_invalid_zip_code), zip.getError().toString());

        // An address whose domain has no dot is refused with the invalid-email message.
        email.setValue("alex@example");
        assertFalse(form.validateAll());
        assertEquals(context.getString(R.string.error_invalid_email), email.getError().toString());

        // Valid values include a phone number with parentheses, a space and a dash, and a ZIP+4
        // code with a hyphen.
        email.setValue("alex.driver@example.com");
        phone.setValue("(619) 555-0142");
        zip.setValue("92101-1234");
        assertTrue(form.validateAll());

        // no longer required: an empty e-mail passes, a malformed one still does not
        form.setFieldRequired(email, false);
        email.setValue("");
        assertTrue(form.validateAll());
        email.setValue("alex@");
        assertFalse(form.validateAll());
    }

    @Test
    public void currencyIsRoundedHalfUpWithALeadingMinus() {
        // Grouping commas and two decimals; 1000.125 is exactly representable as a double, so it
        // is a true half and rounds up to .13.
        assertEquals("$19,999.99", FormatHelper.formatCurrency(19999.99));
        assertEquals("$1,000.13", FormatHelper.formatCurrency(1000.125));
        // The second argument gives zero decimals, so -250.4 becomes 250 and the minus sign goes
        // before the dollar sign.
        assertEquals("-$250", FormatHelper.formatCurrency(-250.4, 0));
    }

    @Test
    public void httpClientReportsStatusBodyAndConnectionErrors() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // /slow waits 1.5 s before answering, and the handler returns 200 only for /ok; every
            // other path gets 400 with the same JSON error body.
            if (path.equals("/slow")) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] body = ("{\"error\":\"invalid_grant\",\"error_description\":\"The password is wrong.\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.equals("/ok") ? 200 : 400, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The read timeout is saved before anything changes it, so the finally block can put it
        // back for later tests.
        iM3HttpClient.init(iM3HttpClient.Adapter.HTTP_URL_CONNECTION);
        int readTimeout = iM3HttpClient.getReadTimeout();
        try {

            iM3HttpResponse ok = iM3HttpClient.get(base + "/ok");
            assertEquals(iM3HttpResponse.iM3HttpStatus.OK, ok.getStatusCode());
            assertFalse(ok.connectionError());

            // an error answer keeps its body, and the response object reads the server's reason from it
            BaseResponse refused = BaseResponse.create(iM3HttpClient.post(base + "/token", "grant_type=password"),
                    BaseResponse.class);
            assertEquals(iM3HttpResponse.iM3HttpStatus.BAD_REQUEST, refused.getStatusCode());
            assertFalse(refused.isSuccessful());
            assertEquals("The password is wrong.", refused.getErrorMessage());

            // 300 ms is shorter than the 1500 ms delay, so the read times out, and this shows up
            // as a connection error instead of an exception.
            iM3HttpClient.setReadTimeout(300);
            iM3HttpResponse slow = iM3HttpClient.get(base + "/slow");
            assertTrue(slow.connectionError());
        } finally {
            // Put back even when an assertion fails, so other tests see the original timeout and
            // no server left running.
            iM3HttpClient.setReadTimeout(readTimeout);
            server.stop(0);
        }

        int closedPort;
        // The socket is opened and closed again, which gives a port that had no other user a
        // moment ago and now has no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        BaseResponse unreachable = BaseResponse.create(iM3HttpClient.get("http://127.0.0.1:" + closedPort + "/ok"),
                BaseResponse.class);
        // With no answer at all, BaseResponse falls back to the app's network-unavailable string
        // and has no error description.
        assertTrue(unreachable.connectionError());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_network_unavailable),
                unreachable.getErrorMessage());
        assertNull(unreachable.getErrorDescription());
    }

    /** A server that answers every request with its own body (HEAD with none). */
    private static HttpServer echoServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read before the method is checked.
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (exchange.getRequestMethod().equals("HEAD")) {
                // A length of -1 sends headers with no body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            // An empty request body, as on a GET, is answered with a fixed JSON body so there is
            // still something to check.
            if (body.length == 0) {
                body = "{\"make\":\"Citroen\"}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void urlConnectionStreamsTheBodyAndReportsAMalformedUrlAsAConnectionError() throws Exception {
        HttpServer server = echoServer();
        iM3HttpClient.init(iM3HttpClient.Adapter.HTTP_URL_CONNECTION);
        try {
            // The third argument requests a streamed response, so the body is read from
            // getInputStream through convertInStreamToBytes.
            iM3HttpResponse streamed = iM3HttpClient.get("http://127.0.0.1:" + server.getAddress().getPort() + "/car",
                    null, true);
            assertEquals(iM3HttpResponse.iM3HttpStatus.OK, streamed.getStatusCode());
            assertEquals("{\"make\":\"Citroen\"}",
                    new String(iM3NetHelper.convertInStreamToBytes(streamed.getInputStream()), StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }

        // A URL with no scheme cannot be parsed, and the client reports this as a connection error
        // rather than throwing.
        assertTrue(iM3HttpClient.get("api-host.example/v1/stores").connectionError());
    }

    @Test
    public void apacheClientSendsUtf8BodiesAndAnswersHeadRequests() throws Exception {
        HttpServer server = echoServer();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The Apache adapter is used for this test only; finally destroys it and goes back to the
        // URL-connection adapter the other tests expect.
        iM3HttpClient.init(iM3HttpClient.Adapter.APACHE);
        try {
            // Non-ASCII letters survive the echo, so the body is sent and read back as UTF-8.
            iM3HttpResponse posted = iM3HttpClient.post(base + "/notes", "Zoë wants the Škoda");
            assertEquals("Zoë wants the Škoda", posted.getBody());

            // HEAD gets a 200 with no body and still counts as a successful connection.
            iM3HttpResponse head = iM3HttpClient.head(base + "/notes");
            assertFalse(head.connectionError());
            assertEquals(iM3HttpResponse.iM3HttpStatus.OK, head.getStatusCode());
        } finally {
            iM3HttpClient.destroy();
            iM3HttpClient.init(iM3HttpClient.Adapter.HTTP_URL_CONNECTION);
            server.stop(0);
        }
    }

    @Test
    public void numbersAreSpelledFromTheirOwnDigits() {
        // 0.1f and 2.05f are spelled from their decimal digits, not from the float's binary value,
        // so they give one tenth and five hundredths.
        assertEquals("one tenths", iM3NumberFormatter.spellOutNumber(0.1f));
        assertEquals("two and five hundredths", iM3NumberFormatter.spellOutNumber(2.05f));
        // more fraction digits than there are names: rounded to the last name
        assertEquals("two hundred-quadrillionths", iM3NumberFormatter.spellOutNumber(new BigDecimal("0.000000000000000015")));
        // Sixteen nines, which reach the quadrillion group.
        assertEquals("nine quadrillion nine hundred ninety-nine trillion nine hundred ninety-nine billion"
                + " nine hundred ninety-nine million nine hundred ninety-nine thousand nine hundred ninety-nine",
                iM3NumberFormatter.spellOutNumber(9999999999999999L));
        // Long.MAX_VALUE, which is 9,223,372,036,854,775,807, needs the quintillion group.
        assertEquals("nine quintillion two hundred twenty-three quadrillion three hundred seventy-two trillion"
                + " thirty-six billion eight hundred fifty-four million seven hundred seventy-five thousand eight hundred seven",
                iM3NumberFormatter.spellOutNumber(Long.MAX_VALUE));
    }

    @Test
    public void emptyTextIsNoCountryCode() {
        // Empty text is never a country code, while a two-letter lowercase code is accepted.
        assertFalse(iM3ValidationHelper.isCountryCode(""));
        assertTrue(iM3ValidationHelper.isCountryCode("ca"));
    }

    @Test
    public void currencyFieldKeepsEveryDigitOfAWholeUnitCurrency() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        // JPY has no minor unit, so typing 1500 must read as 1500 yen and not be divided by a
        // hundred.
        amount.addTextChangedListener(new iM3CurrencyTextWatcher(amount, Locale.JAPAN));
        amount.setText("1500");
        assertEquals(NumberFormat.getCurrencyInstance(Locale.JAPAN).format(1500), amount.getText().toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpAndPxFollowTheDisplayDensity() {
        Context context = RuntimeEnvironment.getApplication();
        context.getResources().getDisplayMetrics().xdpi = 315.31f; // the panel's own dpi, not its bucket's 320
        // xhdpi means a density of 2.0, so 100 dp gives 200 px and back; using the xdpi set above
        // would give 100 × 315.31 / 160 ≈ 197.
        assertEquals(200, iM3ScreenHelper.convertDpToPx(context, 100));
        assertEquals(100, iM3ScreenHelper.convertPxToDp(context, 200));
    }

    @Test
    public void savedBitmapLeavesNoFileOpenAndFilePathLookupClosesItsCursor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "cars");
        iM3FileHelper.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), dir, "car.jpg",
                Bitmap.CompressFormat.JPEG, 90);
        String saved = new File(dir, "car.jpg").getCanonicalPath();
        // /proc/self/fd holds one link per open descriptor of this process, so a link to the saved
        // file would mean a stream left open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(saved.equals(fd.getCanonicalPath()));
        }

        // getFilePathFromURI queries the registered provider and returns the path from its row;
        // the provider keeps that cursor so the test can check it was closed.
        Robolectric.setupContentProvider(PhotoProvider.class, "com.elmeza.photos");
        assertEquals("/sdcard/DCIM/car.jpg",
                iM3FileHelper.getFilePathFromURI(context, Uri.parse("content://com.elmeza.photos/images/7")));
        assertTrue(PhotoProvider.sLastCursor.isClosed());
    }

    /** A media provider holding one photo. */
    public static class PhotoProvider extends ContentProvider {
        /**
         * Static, so the test can reach the cursor returned by the last query after the helper has
         * finished.
         */
        static MatrixCursor sLastCursor;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are the caller's projection, and there is one row holding a fixed path
            // whatever the URI or selection.
            sLastCursor = new MatrixCursor(projection);
            sLastCursor.addRow(new Object[] {"/sdcard/DCIM/car.jpg"});
            return sLastCursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static Activity activity() {
        // setup runs the activity through create, start and resume, so views added to it are
        // attached and can be shown.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void layout(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view asks for, and layout then places it
        // at the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void parallaxScrollViewBuiltInCodeShowsAndLaysOutSixRows() {
        Activity activity = activity();
        // Built in code, with no XML attributes, and rows are added straight to the scroll view.
        iM3ParallaxScrollView scroll = new iM3ParallaxScrollView(activity);
        activity.setContentView(scroll);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            TextView row = new TextView(activity);
            row.setText("Row " + i);
            scroll.addView(row);
            rows.add(row);
        }
        layout(scroll, 480, 800);
        for (TextView row : rows) {
            assertTrue(row.isShown());
        }
    }

    @Test
    public void cameraViewWithoutACameraLaysOutAtZeroHeight() {
        // No camera info is registered here, so laid out at 480 × 0 the preview child gets zero
        // height.
        iM3CameraView camera = new iM3CameraView(activity());
        layout(camera, 480, 0);
        assertEquals(0, camera.getChildAt(0).getHeight());
    }

    @Test
    public void cameraRestartedOnTheSameSurfaceShowsItsPreviewThere() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // A back camera at id 0 with a 90° sensor orientation, which the preview is expected to
        // use.
        ShadowCamera.addCameraInfo(0, back);
        Activity activity = activity();
        iM3CameraView view = new iM3CameraView(activity);
        activity.setContentView(view);
        layout(view, 480, 800);
        SurfaceHolder holder = ((SurfaceView) view.getChildAt(0)).getHolder();
        // The surface callbacks are called by hand, since no real surface is created in this
        // environment.
        view.surfaceCreated(holder);
        view.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
        assertTrue(view.startPreview());

        // After stop and start on the same holder, the camera shows its preview on that holder
        // again, with orientation 90, and is previewing.
        view.stopPreview();
        assertTrue(view.startPreview());
        // mCamera is private, so it is read by reflection.
        Camera camera = ReflectionHelpers.getField(view, "mCamera");
        assertSame(holder, shadowOf(camera).getPreviewDisplay());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        assertTrue(shadowOf(camera).isPreviewing());
    }

    private static void touch(View view, int action, float x) {
        // obtain takes the down time, the event time, the action, x, y (fixed at 10) and the meta
        // state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    @Test
    public void clearButtonClearsOnlyAPressThatBeganOnIt() {
        Activity activity = activity();
        iM3ClearableEditText street = new iM3ClearableEditText(activity);
        activity.setContentView(street);
        street.setText("12 Harbor Dr");
        layout(street, 480, 80);
        // x = 475 lies near the right edge of the 480-wide field, where the clear button is hit.
        float button = 475;
        touch(street, MotionEvent.ACTION_DOWN, button);
        touch(street, MotionEvent.ACTION_UP, 20); // slid off the button
        // A press that starts off the button and ends on it must not clear either.
        touch(street, MotionEvent.ACTION_DOWN, 20);
        touch(street, MotionEvent.ACTION_UP, button);
        assertEquals("12 Harbor Dr", street.getText().toString());

        // Only a press that both starts and ends on the button clears the text.
        touch(street, MotionEvent.ACTION_DOWN, button);
        touch(street, MotionEvent.ACTION_UP, button);
        assertEquals("", street.getText().toString());
    }

    @Test
    public void boundTimePickerGoesBackToTheShownTime() {
        iM3BoundTimePicker picker = new iM3BoundTimePicker(activity());
        // The picker starts at the current time, and each branch moves it one minute outside a
        // bound set at that time.
        int hour = picker.getCurrentHour();
        int minute = picker.getCurrentMinute();
        // the shown time is the earliest allowed and the user scrolls one minute back (at midnight:
        // the latest allowed, one minute on)
        if (minute > 0) {
            picker.setMin(hour, minute);
            picker.setCurrentMinute(minute - 1);
        } else if (hour > 0) {
            picker.setMin(hour, minute);
            picker.setCurrentHour(hour - 1);
        } else {
            picker.setMax(hour, minute);
            picker.setCurrentMinute(1);
        }
        // The picker has snapped back to the time it showed.
        assertEquals(hour, (int) picker.getCurrentHour());
        assertEquals(minute, (int) picker.getCurrentMinute());
    }

    @Test
    public void keypadTakesExactlyItsMaximum() {
        // Two decimal places and a maximum of 99.99.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.decimalPlaces, "2")
                .addAttribute(R.attr.maximumValue, "99.99")
                .build();
        iM3Keypad keypad = new iM3Keypad(activity(), attrs);
        // Four nines make 99.99, which equals the maximum and is accepted; BigDecimal equals also
        // checks the scale of 2.
        for (int i = 0; i < 4; i++) {
            keypad.sendNumber(9);
        }
        assertEquals(new BigDecimal("99.99"), keypad.getValue());
    }

    private static iM3FlashController freshFlashController(boolean hasFlash) {
        // The flash feature is set before sInstance is cleared, so getInstance builds a new
        // controller that sees this setting.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, hasFlash);
        ReflectionHelpers.setStaticField(iM3FlashController.class, "sInstance", null);
        iM3FlashController flash = iM3FlashController.getInstance(RuntimeEnvironment.getApplication());
        // handleOnResume is given a holder from a new SurfaceView before any flash call is made.
        flash.handleOnResume(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
        return flash;
    }

    private static void assertFlashStaysOff(iM3FlashController flash) throws InterruptedException {
        // Waits 300 ms, then samples the flash mode ten times 10 ms apart; torch must never
        // appear, and afterwards the controller is paused and the singleton cleared.
        Camera camera = ReflectionHelpers.getField(flash, "mCamera");
        Thread.sleep(300);
        for (int i = 0; i < 10; i++) {
            assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode()));
            Thread.sleep(10);
        }
        flash.handleOnPause();
        ReflectionHelpers.setStaticField(iM3FlashController.class, "sInstance", null);
    }

    @Test
    public void strobeTurnedOnTwiceStopsWithTheFlash() throws InterruptedException {
        iM3FlashController flash = freshFlashController(true);
        // A strobe started twice must still be stopped entirely by a single turnFlashOff.
        flash.turnStrobeFlashOn(20, 1);
        flash.turnStrobeFlashOn(20, 1);
        flash.turnFlashOff();
        assertFlashStaysOff(flash);
    }

    @Test
    public void strobeNeedsAFlash() throws InterruptedException {
        iM3FlashController flash = freshFlashController(false);
        // Without the flash feature, the strobe never turns the torch on.
        flash.turnStrobeFlashOn(20, 1);
        assertFlashStaysOff(flash);
    }
}
