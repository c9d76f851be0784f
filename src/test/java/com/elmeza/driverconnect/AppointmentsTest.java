/*
 * Robolectric tests that drive the appointment booking flow through the real activities. They log
 * in via the splash and login screens, open appointments from the side menu, and walk through car
 * selection, contact info, maintenance items, services, date and time, and the summary. Helpers
 * act on the current top activity from AppHost and call AppHost.settle afterwards, so the next
 * step sees the screen the action opened. Helpers such as schedule and datesStep chain these
 * actions to reach a given step. The booking test checks each field of the appointment the server
 * recorded; the other tests check toasts and field errors for missing input, closed days and
 * hours, missing provider data, and an external provider that opens a web page.
 */
package com.elmeza.driverconnect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.ui.activity.AppointmentAddCarActivity;
import com.elmeza.driverconnect.ui.activity.AppointmentContactInfoActivity;
import com.elmeza.driverconnect.ui.activity.AppointmentDatesActivity;
import com.elmeza.driverconnect.ui.activity.AppointmentSelectCarActivity;
import com.elmeza.driverconnect.ui.activity.AppointmentServiceActivity;
import com.elmeza.driverconnect.ui.activity.AppointmentSummaryActivity;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.SplashScreenActivity;
import com.elmeza.driverconnect.domainobjects.AppointmentProvider;
import com.elmeza.driverconnect.domainobjects.StoreDetails;
import com.elmeza.driverconnect.domainobjects.legacy.Appointment;
import com.elmeza.driverconnect.domainobjects.legacy.Car;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.utils.TutorialHelper;
import com.google.gson.JsonObject;
import com.selbetia.toolkit.ui.form.iM3SimpleFormSpinner;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {
    /**
     * Read only by the booking test, which expects exactly one appointment recorded after its
     * single submit.
     */
    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = AppHost.server();
    }

    /** Launcher, privacy policy, login screen: the seeded driver is logged in on the main screen. */
    private MainActivity logIn() {
        TutorialHelper.setEnabled(false); // a user who has seen the tutorial
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        // Advances the clock by two seconds so timed work queued by the splash can run before
        // polling starts.
        AppHost.advance(Duration.ofSeconds(2));
        // the privacy policy comes once a session, when the app is initialised
        AppHost.waitFor(() -> shown(R.id.btn_accept) || shown(R.id.email_field) && MainApp.getInstance().isInitialized());
        AppHost.settle();
        // Accepting the policy leads to the login screen; without the policy, the email field is
        // already on top.
        if (shown(R.id.btn_accept)) {
            AppHost.top().findViewById(R.id.btn_accept).performClick();
            AppHost.waitFor(() -> shown(R.id.email_field));
        }
        Activity main = AppHost.top();
        ((EditText) main.findViewById(R.id.email_field)).setText("alex.driver@example.com");
        ((EditText) main.findViewById(R.id.password_field)).setText("Driver2016");
        main.findViewById(R.id.btn_login).performClick();
        // Login completes asynchronously, so this waits for both the logged-in flag and the login
        // form leaving the screen; the cast below fails if the top activity is then not a
        // MainActivity.
        AppHost.waitFor(() -> MainApp.getInstance().isLoggedIn() && !shown(R.id.email_field));
        return (MainActivity) AppHost.top();
    }

    private static boolean shown(int id) {
        // Only the top activity is searched, so a view in an activity beneath it does not count;
        // the result is false when no activity is on top.
        return AppHost.top() != null && AppHost.top().findViewById(id) != null;
    }

    private void openAppointments(MainActivity main) {
        openMenu(main, "Appointment");
    }

    /** Taps the side menu's row of the module. */
    private static void openMenu(MainActivity main, String key) {
        ListView menu = (ListView) main.findViewById(R.id.side_nav_panel);
        // Every row is checked and rows that are not SubModule items are skipped; if no key
        // matches, nothing is clicked and the next lookup on the top activity finds no schedule
        // button.
        for (int i = 0; i < menu.getCount(); i++) {
            Object item = menu.getItemAtPosition(i);
            if (item instanceof com.elmeza.driverconnect.domainobjects.legacy.SubModule
                    && key.equals(((com.elmeza.driverconnect.domainobjects.legacy.SubModule) item).getKey())) {
                // No row view is passed, and the position serves as both the position and the id.
                menu.performItemClick(null, i, i);
            }
        }
        AppHost.settle();
    }

    /** Opens the appointment start from the side menu and asks the store for its provider. */
    private Activity schedule() {
        // The schedule button belongs to the screen that the Appointment module opens after login.
        openAppointments(logIn());
        AppHost.top().findViewById(R.id.btn_schedule).performClick();
        AppHost.settle();
        return AppHost.top();
    }

    /** Picks the account's first car and types its mileage: the contact info step. */
    private Activity pickFirstCar(Activity selectCar) {
        ListView cars = (ListView) selectCar.findViewById(R.id.car_list);
        cars.performItemClick(null, 1, 1); // below the header
        // Selecting a car opens a dialog that asks for the mileage. The first EditText in its
        // window receives the value, and the positive button confirms it, which starts the contact
        // step.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        find(prompt.getWindow().getDecorView(), EditText.class).setText("61250");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        return AppHost.top();
    }

    private static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppHost.settle();
        return AppHost.top();
    }

    private static Activity checkItems(Activity activity, int... positions) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        for (int position : positions) {
            // A fresh row view is built from the adapter for each position and handed to the
            // click, so items are clicked whether or not their rows are on screen.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        }
        return activity;
    }

    /** Opens the calendar and taps the day's cell. */
    private static void pickDate(Activity dates, Calendar day) {
        dates.findViewById(R.id.btn_date).performClick();
        AppHost.settle();
        CalendarPickerView picker = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                CalendarPickerView.class);
        Calendar now = Calendar.getInstance();
        // Counts months from the current month, assuming the picker's first page is the current
        // month. For example, current MONTH 10 and a target MONTH 1 one year later give 1*12 + 1 -
        // 10 = 3.
        int month = (day.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        View monthView = picker.getAdapter().getView(month, null, picker);
        for (CalendarCellView cell : findAll(monthView, CalendarCellView.class)) {
            // Only cells of the shown month are matched, because the grid also shows neighbouring
            // months' days, which carry the same numbers.
            if (cell.isCurrentMonth()
                    && cell.getDayOfMonthTextView().getText().toString().equals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)))) {
                cell.performClick();
            }
        }
        AppHost.settle();
    }

    /** Opens the time picker of the step and sets the time. */
    private static void pickTime(Activity dates, int hour, int minute) {
        dates.findViewById(R.id.btn_time).performClick();
        AppHost.settle();
        // The time picker is a support DialogFragment tagged timePickerDialog, so the step must be
        // a FragmentActivity or this cast fails.
        DialogFragment f = (DialogFragment) ((FragmentActivity) dates).getSupportFragmentManager()
                .findFragmentByTag("timePickerDialog");
        TimePickerDialog dialog = (TimePickerDialog) f.getDialog();
        // updateTime takes a 24-hour value, so 16, 45 is quarter to five in the afternoon.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }

    /** A Tuesday at least a week ahead that is no holiday of the seed. */
    private static Calendar openDay() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 7);
        // Starting seven days out, this steps one day at a time to a Tuesday that is not a seed
        // holiday. For example, if today plus seven is a Thursday, five more days reach the
        // Tuesday.
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.TUESDAY || isSeedHoliday(day)) {
            day.add(Calendar.DATE, 1);
        }
        return day;
    }

    private static boolean isSeedHoliday(Calendar day) {
        // Calendar months are zero-based, hence the +1; the three fixed days are January 1, July 4
        // and December 25.
        int m = day.get(Calendar.MONTH) + 1, d = day.get(Calendar.DAY_OF_MONTH);
        return (m == 1 && d == 1) || (m == 7 && d == 4) || (m == 12 && d == 25);
    }

    private static <T extends View> T find(View root, Class<T> cls) {
        List<T> all = findAll(root, cls);
        // Returns the first match in depth-first order, with the root before its children, or null
        // when there is none.
        return all.isEmpty() ? null : all.get(0);
    }

    private static <T extends View> List<T> findAll(View root, Class<T> cls) {
        List<T> found = new ArrayList<>();
        // A matching ViewGroup is added and then still searched, so nested matches follow it in
        // the list.
        if (cls.isInstance(root)) {
            found.add(cls.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), cls));
            }
        }
        return found;
    }

    /** Scrolls the list to its end and taps its row at the position with a finger. */
    private static void tap(ListView list, int position) {
        // Scrolling ten list heights brings the last rows into view. The row is then found by
        // subtracting the first visible position, because getChildAt indexes only on-screen
        // children.
        list.scrollListBy(list.getHeight() * 10);
        AppHost.advance(Duration.ofMillis(100));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event and an up event at the row's centre go through the list's own touch
        // handling, as a finger would, rather than through performItemClick.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the clock so that click work the list posts after the up event can run.
        AppHost.advance(Duration.ofMillis(500));
    }

    private static String text(Activity activity, int id) {
        // Button extends TextView, so this also reads the labels of buttons such as the date
        // button.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedInUserBooksAServiceAppointmentForOneOfHisCars() {
        Activity selectCar = schedule();
        assertEquals(AppointmentSelectCarActivity.class, selectCar.getClass());

        Activity contact = pickFirstCar(selectCar);
        assertEquals(AppointmentContactInfoActivity.class, contact.getClass());
        assertEquals("Alex", text(contact, R.id.first_name_field));

        Activity maintenance = click(contact, R.id.btn_continue);
        // Maintenance items 0 and 2 and service option 1 are chosen; the booked ServiceList and
        // TransportationOptionList are checked against them below.
        Activity service = click(checkItems(maintenance, 0, 2), R.id.btn_continue);
        Activity dates = click(checkItems(service, 1), R.id.btn_continue);
        assertEquals(AppointmentDatesActivity.class, dates.getClass());

        Calendar day = openDay();
        pickDate(dates, day);
        pickTime(dates, 10, 30);
        Activity summary = click(dates, R.id.btn_continue);
        assertEquals(AppointmentSummaryActivity.class, summary.getClass());
        assertEquals("2013 Toyota Avalon", text(summary, R.id.car_name));

        click(summary, R.id.btn_submit);

        // Submitting must have posted exactly one appointment to the server.
        assertEquals(1, mServer.appointments().size());
        JsonObject booked = mServer.appointments().get(0);
        assertEquals("101", booked.get("StoreId").getAsString());
        assertEquals("A-7001", booked.get("AccountId").getAsString());
        assertEquals(9001, booked.get("VehicleId").getAsInt());
        assertEquals(61250, booked.get("Mileage").getAsInt());
        assertEquals(2, booked.getAsJsonArray("ServiceList").size());
        assertEquals("11", booked.getAsJsonArray("ServiceList").get(0).getAsJsonObject().get("ServiceOfferedWk").getAsString());
        assertEquals("13", booked.getAsJsonArray("ServiceList").get(1).getAsJsonObject().get("ServiceOfferedWk").getAsString());
        assertEquals("22", booked.getAsJsonArray("TransportationOptionList").get(0).getAsJsonObject()
                .get("TransportationOptionWk").getAsString());
        // The expected date is the chosen day formatted in the US locale with the weekday spelled
        // out, and the booked AppointmentDate must equal it.
        assertEquals(new SimpleDateFormat("EEEE, MM/dd/yyyy", Locale.US).format(day.getTime()),
                booked.get("AppointmentDate").getAsString());
        assertEquals("10:30AM", booked.getAsJsonObject("Timeslot").get("SlotDescription").getAsString());
        assertEquals("Service", booked.get("AppointmentType").getAsString());
        // After the submit, a dialog is showing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Chooses the value in the spinner and lets its items load. */
    private static void choose(Activity activity, int id, String value) {
        iM3SimpleFormSpinner spinner = (iM3SimpleFormSpinner) activity.findViewById(id);
        // Waits until the spinner holds more than one entry, which is taken as its items having
        // loaded. The test then sets year, make and model in that order.
        AppHost.waitFor(() -> spinner.getAdapter().getCount() > 1);
        spinner.setValue(value);
        AppHost.settle();
        assertEquals(value, spinner.getValue());
    }

    @Test
    public void aCarThatIsNotInTheAccountIsAddedForTheAppointment() {
        Activity selectCar = schedule();
        ListView cars = (ListView) selectCar.findViewById(R.id.car_list);
        int addRow = cars.getAdapter().getCount() - 2; // above the thick divider
        // Clicks the row view built by the adapter rather than going through the list, so the
        // row's own click listener opens the add-car step.
        cars.getAdapter().getView(addRow, null, cars).performClick();
        AppHost.settle();
        Activity addCar = AppHost.top();
        assertEquals(AppointmentAddCarActivity.class, addCar.getClass());

        choose(addCar, R.id.year_spinner, "2014");
        choose(addCar, R.id.make_spinner, "Honda");
        choose(addCar, R.id.model_spinner, "Civic");
        // Without a mileage, continuing keeps the same activity on top and puts an error on the
        // mileage field.
        assertSame(addCar, click(addCar, R.id.btn_continue));
        assertEquals("Please enter the current mileage.",
                String.valueOf(((EditText) addCar.findViewById(R.id.mileage_field)).getError()));

        ((EditText) addCar.findViewById(R.id.mileage_field)).setText("48300");
        Activity contact = click(addCar, R.id.btn_continue);
        assertEquals(AppointmentContactInfoActivity.class, contact.getClass());
        // The new car reaches the contact step inside the Appointment parcelable stored under the
        // key appointment.
        Car car = ((Appointment) contact.getIntent().getParcelableExtra("appointment")).getCar();
        assertEquals("2014 Honda Civic", car.getName());
        assertEquals(48300, car.getMileage());
    }

    /** The steps up to the date and time, with the first car, one maintenance item and one service. */
    private Activity datesStep() {
        Activity contact = pickFirstCar(schedule());
        Activity maintenance = click(contact, R.id.btn_continue);
        Activity service = click(checkItems(maintenance, 0), R.id.btn_continue);
        return click(checkItems(service, 0), R.id.btn_continue);
    }

    private static Calendar next(int month, int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        // Steps from today, including today, until the month and day match, which finds the next
        // such day within a year; months are the zero-based Calendar constants such as DECEMBER.
        while (day.get(Calendar.MONTH) != month || day.get(Calendar.DAY_OF_MONTH) != dayOfMonth) {
            day.add(Calendar.DATE, 1);
        }
        return day;
    }

    @Test
    public void holidaysClosedDaysAndTimesOutsideTheServiceHoursCannotBePicked() {
        Activity dates = datesStep();
        // The date button's label before any pick, used to prove that rejected days leave it
        // unchanged.
        String noDate = text(dates, R.id.btn_date);

        pickDate(dates, next(Calendar.DECEMBER, 25));
        assertEquals("The store is closed on Christmas Day.", ShadowToast.getTextOfLatestToast());
        assertEquals(noDate, text(dates, R.id.btn_date));

        Calendar sunday = openDay();
        // openDay gives a Tuesday, so five days later is a Sunday; if that Sunday is a holiday, a
        // week is added so the day stays a Sunday.
        sunday.add(Calendar.DATE, 5);
        while (isSeedHoliday(sunday)) {
            sunday.add(Calendar.DATE, 7);
        }
        pickDate(dates, sunday);
        assertEquals("The store is closed on Sundays.", ShadowToast.getTextOfLatestToast());
        assertEquals(noDate, text(dates, R.id.btn_date));

        pickDate(dates, openDay());
        pickTime(dates, 16, 45); // the last appointment is 1.5 h before the 6:00 PM close
        assertSame(dates, click(dates, R.id.btn_continue));
        // The late time keeps the step on top and shows a toast asking for a date and a time.
        assertEquals("Please select a date and a time.", ShadowToast.getTextOfLatestToast());

        // A time of 7:00 is accepted where 16:45 was refused, and the summary opens.
        pickTime(dates, 7, 0);
        assertEquals(AppointmentSummaryActivity.class, click(dates, R.id.btn_continue).getClass());
    }

    @Test
    public void providerWithoutWeekdayHoursAndTestDriveWithoutSalesDepartment() {
        Activity dates = datesStep();

        // a test drive at a store with no sales department: the step explains and closes
        Intent testDrive = new Intent(dates.getIntent());
        testDrive.putExtra("isTestDrive", true);
        ((StoreDetails) testDrive.getParcelableExtra("storeDetails")).setDepartments(new ArrayList<>());
        Activity noSales = AppHost.launch(AppointmentDatesActivity.class, testDrive);
        // Without a sales department, the step shows the missing-data string as a toast and
        // finishes.
        assertEquals(noSales.getString(R.string.appointment_error_missing_data), ShadowToast.getTextOfLatestToast());
        assertTrue(noSales.isFinishing());

        // a provider that lists no hours: the calendar opens and every day is closed
        Intent noHours = new Intent(dates.getIntent());
        ((AppointmentProvider) noHours.getParcelableExtra("appointmentProvider")).setServiceHours(new ArrayList<>());
        Activity closed = AppHost.launch(AppointmentDatesActivity.class, noHours);
        pickDate(closed, openDay());
        // With no service hours, the chosen Tuesday is refused as a closed day.
        assertEquals("The store is closed on Tuesdays.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingContactFieldsItemsAndNotesStopTheSteps() {
        Activity contact = pickFirstCar(schedule());
        EditText firstName = (EditText) contact.findViewById(R.id.first_name_field);
        // An emptied first name keeps the contact step on top and marks the field as required.
        firstName.setText("");
        assertSame(contact, click(contact, R.id.btn_continue));
        assertEquals("This field is required.", String.valueOf(firstName.getError()));

        firstName.setText("Alex");
        Activity maintenance = click(contact, R.id.btn_continue);
        ListView items = (ListView) maintenance.findViewById(R.id.list);
        // Adapter count minus footers is the index of the first footer, the divider, so tapping it
        // checks no item and continuing is refused.
        tap(items, items.getAdapter().getCount() - items.getFooterViewsCount()); // the divider below the items
        assertSame(maintenance, click(maintenance, R.id.btn_continue));
        assertEquals("Please select at least one maintenance option.", ShadowToast.getTextOfLatestToast());

        // Choosing Other alone still needs a description in the notes before the step continues.
        checkItems(maintenance, 5); // Other
        assertSame(maintenance, click(maintenance, R.id.btn_continue));
        assertEquals("Please describe what you need in the notes.", ShadowToast.getTextOfLatestToast());

        ((EditText) maintenance.findViewById(R.id.notes)).setText("Squeak from the rear axle");
        Activity service = click(maintenance, R.id.btn_continue);
        assertEquals(AppointmentServiceActivity.class, service.getClass());
        ListView options = (ListView) service.findViewById(R.id.list);
        tap(options, options.getAdapter().getCount() - options.getFooterViewsCount());
        assertSame(service, click(service, R.id.btn_continue));
        assertEquals("Please select at least one service.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExternalProviderOpensItsBookingPage() {
        MainActivity main = logIn();
        // the preferred store is now the one whose appointments are booked on the web (store choice: JOBS 3.1)
        MainApp.getInstance().setPreferredStore(WebServices.getStoreDetails("102").getStoreDetails());
        openAppointments(main);
        assertEquals("Ridgeview Auto Group", text(AppHost.top(), R.id.store_name));

        AppHost.top().findViewById(R.id.btn_schedule).performClick();
        Intent opened = null;
        // Polls up to 500 times with 20 ms sleeps, about ten seconds in all, idling the main
        // looper each round until an activity start is recorded. If none is recorded, opened stays
        // null and the next line throws a NullPointerException.
        for (int i = 0; i < 500 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            sleep(20);
        }
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://ridgeview.example/book-service", opened.getDataString());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the interruption is not lost.
            Thread.currentThread().interrupt();
        }
    }
}
