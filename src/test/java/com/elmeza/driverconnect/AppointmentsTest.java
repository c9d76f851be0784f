package com.elmeza.driverconnect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.ui.activity.AppointmentContactInfoActivity;
import com.elmeza.driverconnect.ui.activity.AppointmentDatesActivity;
import com.elmeza.driverconnect.ui.activity.AppointmentSelectCarActivity;
import com.elmeza.driverconnect.ui.activity.AppointmentSummaryActivity;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.SplashScreenActivity;
import com.elmeza.driverconnect.utils.TutorialHelper;
import com.google.gson.JsonObject;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {
    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = AppHost.server();
    }

    /** Launcher, privacy policy, login screen: the seeded driver is logged in on the main screen. */
    private MainActivity logIn() {
        TutorialHelper.setEnabled(false); // a user who has seen the tutorial
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.advance(Duration.ofSeconds(2));
        AppHost.waitFor(() -> shown(R.id.btn_accept));
        AppHost.top().findViewById(R.id.btn_accept).performClick();
        AppHost.waitFor(() -> shown(R.id.email_field));
        Activity main = AppHost.top();
        ((EditText) main.findViewById(R.id.email_field)).setText("alex.driver@example.com");
        ((EditText) main.findViewById(R.id.password_field)).setText("Driver2016");
        main.findViewById(R.id.btn_login).performClick();
        AppHost.waitFor(() -> MainApp.getInstance().isLoggedIn() && !shown(R.id.email_field));
        return (MainActivity) AppHost.top();
    }

    private static boolean shown(int id) {
        return AppHost.top() != null && AppHost.top().findViewById(id) != null;
    }

    /** The side menu's Appointment row. */
    private void openAppointments(MainActivity main) {
        ListView menu = (ListView) main.findViewById(R.id.side_nav_panel);
        for (int i = 0; i < menu.getCount(); i++) {
            Object item = menu.getItemAtPosition(i);
            if (item instanceof com.elmeza.driverconnect.domainobjects.legacy.SubModule
                    && "Appointment".equals(((com.elmeza.driverconnect.domainobjects.legacy.SubModule) item).getKey())) {
                menu.performItemClick(null, i, i);
            }
        }
        AppHost.settle();
    }

    /** Opens the appointment start from the side menu and asks the store for its provider. */
    private Activity schedule() {
        openAppointments(logIn());
        AppHost.top().findViewById(R.id.btn_schedule).performClick();
        AppHost.settle();
        return AppHost.top();
    }

    /** Picks the account's first car and types its mileage: the contact info step. */
    private Activity pickFirstCar(Activity selectCar) {
        ListView cars = (ListView) selectCar.findViewById(R.id.car_list);
        cars.performItemClick(null, 1, 1); // below the header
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
        int month = (day.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        View monthView = picker.getAdapter().getView(month, null, picker);
        for (CalendarCellView cell : findAll(monthView, CalendarCellView.class)) {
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
        DialogFragment f = (DialogFragment) ((FragmentActivity) dates).getSupportFragmentManager()
                .findFragmentByTag("timePickerDialog");
        TimePickerDialog dialog = (TimePickerDialog) f.getDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }

    /** A Tuesday at least a week ahead that is no holiday of the seed. */
    private static Calendar openDay() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 7);
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.TUESDAY || isSeedHoliday(day)) {
            day.add(Calendar.DATE, 1);
        }
        return day;
    }

    private static boolean isSeedHoliday(Calendar day) {
        int m = day.get(Calendar.MONTH) + 1, d = day.get(Calendar.DAY_OF_MONTH);
        return (m == 1 && d == 1) || (m == 7 && d == 4) || (m == 12 && d == 25);
    }

    private static <T extends View> T find(View root, Class<T> cls) {
        List<T> all = findAll(root, cls);
        return all.isEmpty() ? null : all.get(0);
    }

    private static <T extends View> List<T> findAll(View root, Class<T> cls) {
        List<T> found = new ArrayList<>();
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

    private static String text(Activity activity, int id) {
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

        assertEquals(1, mServer.appointments().size());
        JsonObject booked = mServer.appointments().get(0);
        System.out.println(booked);
        assertEquals("101", booked.get("StoreId").getAsString());
        assertEquals("A-7001", booked.get("AccountId").getAsString());
        assertEquals(9001, booked.get("VehicleId").getAsInt());
        assertEquals(61250, booked.get("Mileage").getAsInt());
        assertEquals(2, booked.getAsJsonArray("ServiceList").size());
        assertEquals("11", booked.getAsJsonArray("ServiceList").get(0).getAsJsonObject().get("ServiceOfferedWk").getAsString());
        assertEquals("13", booked.getAsJsonArray("ServiceList").get(1).getAsJsonObject().get("ServiceOfferedWk").getAsString());
        assertEquals("22", booked.getAsJsonArray("TransportationOptionList").get(0).getAsJsonObject()
                .get("TransportationOptionWk").getAsString());
        assertEquals(new SimpleDateFormat("EEEE, MM/dd/yyyy", Locale.US).format(day.getTime()),
                booked.get("AppointmentDate").getAsString());
        assertEquals("10:30AM", booked.getAsJsonObject("Timeslot").get("SlotDescription").getAsString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
