/*
 * Drives the app end to end under Robolectric as a seeded driver, checking both what the screens
 * show and what the server from AppHost records for the account. logIn walks the splash, privacy
 * policy, tutorial and login screens, and most tests then go through My Cars pages, service
 * history, recalls, prepaid maintenance, invoices, vehicle registration or sign-up prepopulation.
 * Helpers find views by walking view trees or by asking adapters for fresh row views, and each UI
 * action is followed by AppHost.settle() so that later lookups see its result. Two tests exercise
 * only parcel round trips and JSON date parsing.
 */
package com.elmeza.driverconnect;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elmeza.driverconnect.domainobjects.AccountInfo;
import com.elmeza.driverconnect.domainobjects.Invoice;
import com.elmeza.driverconnect.domainobjects.PaymentInfo;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.network.legacy.CarRegistrationSearchResponse;
import com.elmeza.driverconnect.ui.activity.AdditionalUserInfoActivity;
import com.elmeza.driverconnect.ui.activity.CarPrepopResultsActivity;
import com.elmeza.driverconnect.ui.activity.CarRegistrationActivity;
import com.elmeza.driverconnect.ui.activity.CarRegistrationSearchActivity;
import com.elmeza.driverconnect.ui.activity.InvoiceActivity;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.PrepaidMaintenanceActivity;
import com.elmeza.driverconnect.ui.activity.PrivacyPolicyActivity;
import com.elmeza.driverconnect.ui.activity.RecallsActivity;
import com.elmeza.driverconnect.ui.activity.SplashScreenActivity;
import com.elmeza.driverconnect.ui.activity.TutorialActivity;
import com.elmeza.driverconnect.ui.activity.VehicleServiceActivity;
import com.elmeza.driverconnect.ui.activity.VehicleServiceDetailsActivity;
import com.elmeza.driverconnect.ui.fragment.MyCarsFragment;
import com.elmeza.driverconnect.ui.fragment.MyCarsPageFragment;
import com.elmeza.driverconnect.ui.fragment.SelectInvoiceDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbetia.toolkit.network.iM3HttpResponse;
import com.selbetia.toolkit.ui.form.iM3FormEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCarsTest {
    /**
     * The seeded account whose vehicles mServer holds; serverCar and serverServices read only this
     * account's vehicles.
     */
    private static final String EMAIL = "alex.driver@example.com";
    /**
     * Menu item ids passed to clickMenuItem on MainActivity's shadow, so they must match the ids
     * of its options menu items.
     */
    private static final int MENU_ADD_CAR = 1;
    private static final int MENU_SERVICE_HISTORY = 2;

    /**
     * Set before each test from AppHost.server(); tests read the account's vehicles from it to
     * check what the app wrote.
     */
    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = AppHost.server();
    }

    /** Launcher, privacy policy, tutorial, login screen: the seeded driver lands on My Cars. */
    private MainActivity logIn() {
        // The cast holds only when these credentials lead to MainActivity being on top after
        // login.
        return (MainActivity) logIn(EMAIL, "Driver2016");
    }

    /** A first start shows the privacy policy, then the tutorial, whose last page has Log in. */
    private Activity logIn(String email, String password) {
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        // The clock is moved two seconds after the splash starts, before waiting for the privacy
        // policy screen.
        AppHost.advance(Duration.ofSeconds(2));
        // Polls until the policy screen is on top and its accept button is enabled, because a
        // click on a disabled button would do nothing.
        AppHost.waitFor(() -> AppHost.top() instanceof PrivacyPolicyActivity
                && AppHost.top().findViewById(R.id.btn_accept).isEnabled());
        AppHost.top().findViewById(R.id.btn_accept).performClick();
        AppHost.settle();
        Activity tutorial = AppHost.top();
        assertEquals(TutorialActivity.class, tutorial.getClass());
        tutorial.findViewById(R.id.btn_skip).performClick();
        AppHost.settle();
        // getChildCount counts only the page views the pager has created; btn_left is clicked on
        // each of them where it is shown.
        ViewPager pages = (ViewPager) tutorial.findViewById(R.id.view_pager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View button = pages.getChildAt(i).findViewById(R.id.btn_left);
            if (button.isShown()) {
                button.performClick();
            }
        }
        AppHost.settle();
        Activity login = AppHost.top();
        ((iM3FormEditText) login.findViewById(R.id.email_field)).setText(email);
        ((iM3FormEditText) login.findViewById(R.id.password_field)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        AppHost.settle();
        // Returns whatever is on top after the login click; the no-argument overload casts it to
        // MainActivity.
        return AppHost.top();
    }

    private static MyCarsFragment myCars(FragmentActivity main) {
        // The cast assumes My Cars is the fragment in content_frame; it fails if another screen is
        // showing there.
        return (MyCarsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The My Cars page of the car with the given VIN. */
    private static MyCarsPageFragment page(FragmentActivity main, String vin) {
        // Collects the VINs of the pages seen, with other fragments as their String.valueOf, so
        // that the failure message lists what was present.
        List<String> vins = new ArrayList<>();
        // Only fragments the pager has already attached are searched, which is why a test swipes
        // to a page before looking it up.
        for (Fragment f : myCars(main).getChildFragmentManager().getFragments()) {
            if (f instanceof MyCarsPageFragment && vin.equals(((MyCarsPageFragment) f).getCar().getVin())) {
                return (MyCarsPageFragment) f;
            }
            vins.add(f instanceof MyCarsPageFragment ? ((MyCarsPageFragment) f).getCar().getVin() : String.valueOf(f));
        }
        throw new AssertionError("no page for " + vin + " among " + vins);
    }

    /** Clicks the row of the car page's details table with the given title. */
    private static void clickRow(MyCarsPageFragment page, int titleRes) {
        ViewGroup table = (ViewGroup) page.getView().findViewById(R.id.car_details_table);
        for (int i = 0; i < table.getChildCount(); i++) {
            TextView title = (TextView) table.getChildAt(i).findViewById(R.id.title);
            // Rows without a title view are skipped, and the first row whose title equals the
            // resolved string of titleRes is clicked.
            if (title != null && title.getText().toString().equals(page.getString(titleRes))) {
                table.getChildAt(i).performClick();
                AppHost.settle();
                return;
            }
        }
        throw new AssertionError("no row " + page.getString(titleRes));
    }

    private static void clickItem(ListView list, int position) {
        // Inflates a fresh row from the adapter instead of using a laid-out child, so any position
        // works; the position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppHost.settle();
    }

    /** The texts of all a list's rows, laid out or not. */
    private static List<String> rows(ListView list) {
        // getCount covers every adapter item, not only the visible children, and each row view is
        // inflated anew.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /**
     * Depth-first collection of the non-empty texts of visible views; any view that is not VISIBLE
     * hides its whole subtree. A row with a title "Oil" and a count "1" gives ["Oil", "1"].
     */
    private static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Any TextView subclass, such as a Button, also contributes its text.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Returns null when the account has no vehicle with that VIN; serverServices uses the result
     * directly, so an unknown VIN there throws a NullPointerException.
     */
    private JsonObject serverCar(String vin) {
        for (JsonObject v : mServer.vehicles(EMAIL)) {
            if (vin.equals(v.get("Vin").getAsString())) {
                return v;
            }
        }
        return null;
    }

    /**
     * The TransactionDescription of each Services entry, in the server's order.
     */
    private List<String> serverServices(String vin) {
        List<String> list = new ArrayList<>();
        for (JsonElement s : serverCar(vin).getAsJsonArray("Services")) {
            list.add(s.getAsJsonObject().get("TransactionDescription").getAsString());
        }
        return list;
    }

    /**
     * The seeded account's two cars; the Avalon is the pager's first page and the Escape the page
     * at index 1.
     */
    private static final String AVALON = "4T1BK1EB6DU800001";
    private static final String ESCAPE = "1FMCU9GX8EU800002";

    @Test
    public void myCarsPagesThroughTheAccountsCars() {
        MainActivity main = logIn();

        MyCarsPageFragment first = page(main, AVALON);
        List<String> shown = texts(first.getView());
        assertTrue(shown.toString(), shown.contains("Avalon"));
        assertTrue(shown.contains("43,900"));
        assertTrue(shown.contains(AVALON));
        // The recall count on the Avalon page, matching the two recalls the recall test finds.
        assertTrue(shown.contains("2"));                                  // recalls
        assertTrue(shown.contains("Harbor Care Prepaid Maintenance"));
        assertEquals(View.VISIBLE, first.getView().findViewById(R.id.btn_call_advisor).getVisibility());

        // The right arrow moves the pager from page 0 to page 1.
        first.getView().findViewById(R.id.right_arrow).performClick();
        AppHost.settle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.my_cars_pager)).getCurrentItem());
        assertTrue(texts(page(main, ESCAPE).getView()).contains("Escape"));
    }

    /** My Cars → menu Service History. */
    private VehicleServiceActivity openServiceHistory(MainActivity main) {
        // clickMenuItem dispatches the item through the activity's options menu handling.
        shadowOf(main).clickMenuItem(MENU_SERVICE_HISTORY);
        AppHost.settle();
        return (VehicleServiceActivity) AppHost.top();
    }

    private Activity openAddServiceForm(MainActivity main) {
        VehicleServiceActivity history = openServiceHistory(main);
        history.findViewById(R.id.btn_add_service).performClick();
        AppHost.settle();
        Activity form = AppHost.top();
        assertEquals(VehicleServiceDetailsActivity.class, form.getClass());
        return form;
    }

    @Test
    public void addedServiceRecordShowsInTheHistoryAndOnTheServer() {
        MainActivity main = logIn();
        VehicleServiceActivity history = openServiceHistory(main);
        // The seeded Avalon has three service records, so the record added below lands at index 3
        // in the server's Services array.
        assertEquals(3, ((ListView) history.findViewById(R.id.list)).getCount());

        history.findViewById(R.id.btn_add_service).performClick();
        AppHost.settle();
        Activity form = AppHost.top();
        form.findViewById(R.id.date_field).performClick();
        AppHost.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: 8 is September, which is why the server stores
        // "09/20/2016".
        picker.updateDate(2016, 8, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        ((iM3FormEditText) form.findViewById(R.id.mileage_field)).setText("44100");
        ((iM3FormEditText) form.findViewById(R.id.description_field)).setText("Brake pads");
        form.findViewById(R.id.btn_save).performClick();
        AppHost.settle();

        // Saving closes the form and returns to the same history activity instance.
        assertEquals(history, AppHost.top());
        assertTrue(AppHost.texts(history).contains("Brake pads"));
        assertTrue(serverServices(AVALON).contains("Brake pads"));
        JsonObject added = serverCar(AVALON).getAsJsonArray("Services").get(3).getAsJsonObject();
        assertEquals("09/20/2016", added.get("TransactionDate").getAsString());
        assertEquals(44100, added.get("TransactionMileage").getAsInt());
    }

    @Test
    public void serviceFormRequiresADescription() {
        MainActivity main = logIn();
        Activity form = openAddServiceForm(main);
        ((iM3FormEditText) form.findViewById(R.id.date_field)).setText("09/20/2016");
        ((iM3FormEditText) form.findViewById(R.id.mileage_field)).setText("44100");

        form.findViewById(R.id.btn_save).performClick();
        AppHost.settle();

        // A missing description keeps the form on top, shows the required-field error, and leaves
        // the server's three records unchanged.
        assertEquals(form, AppHost.top());
        assertEquals(form.getString(R.string.error_field_required),
                String.valueOf(((iM3FormEditText) form.findViewById(R.id.description_field)).getError()));
        assertEquals(3, serverCar(AVALON).getAsJsonArray("Services").size());
    }

    @Test
    public void editedCustomerServiceRecordIsSavedOnTheServer() {
        MainActivity main = logIn();
        VehicleServiceActivity history = openServiceHistory(main);
        ListView list = (ListView) history.findViewById(R.id.list);
        // row keeps -1 when no row matches, and a later matching row overrides an earlier one.
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains("Wiper blades (done at home)")) {
                row = i;
            }
        }
        clickItem(list, row);
        Activity details = AppHost.top();
        ((iM3FormEditText) details.findViewById(R.id.description_field)).setText("Wiper blades and washer fluid");
        details.findViewById(R.id.btn_save).performClick();
        AppHost.settle();

        assertEquals(history, AppHost.top());
        assertTrue(serverServices(AVALON).contains("Wiper blades and washer fluid"));
        assertTrue(AppHost.texts(history).contains("Wiper blades and washer fluid"));
    }

    @Test
    public void dismissedRecallIsGoneFromTheListAndTheServer() {
        MainActivity main = logIn();
        clickRow(page(main, AVALON), R.string.my_cars_recalls);
        Activity recalls = AppHost.top();
        assertEquals(RecallsActivity.class, recalls.getClass());
        final ListView list = (ListView) recalls.findViewById(R.id.list);
        assertEquals(2, list.getCount());

        // Row 0 is inflated so the menu item can report it, through AdapterContextMenuInfo with
        // position 0 and id 0, as a long-press context menu would.
        final View row = list.getAdapter().getView(0, null, list);
        RoboMenuItem delete = new RoboMenuItem(R.id.menu_delete) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, 0, 0);
            }
        };
        // Delivers the delete item through the context-menu feature, so the activity's context
        // item handling runs.
        recalls.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, delete);
        AppHost.settle();

        // Both the list and the server lose one recall, and the remaining one is the recall with
        // RecallWk 1202, so row 0 was the one removed.
        assertEquals(1, list.getCount());
        assertEquals(1, serverCar(AVALON).getAsJsonArray("Recalls").size());
        assertEquals(1202, serverCar(AVALON).getAsJsonArray("Recalls").get(0).getAsJsonObject().get("RecallWk").getAsInt());
    }

    @Test
    public void prepaidMaintenanceShowsAvailableAndRedeemedServices() {
        MainActivity main = logIn();
        clickRow(page(main, AVALON), R.string.prepaid_maint_title);

        Activity plan = AppHost.top();
        assertEquals(PrepaidMaintenanceActivity.class, plan.getClass());
        // Tab 0 lists the available services, each followed by its count, and tab 1 lists the
        // redeemed ones, each followed by its date; rows flattens each row's texts.
        ViewPager tabs = (ViewPager) plan.findViewById(R.id.view_pager);
        assertEquals(Arrays.asList("Oil and filter change", "1", "Tire rotation", "1", "Multi-point inspection", "1"),
                rows((ListView) tabs.getChildAt(0).findViewById(R.id.list)));
        assertEquals(Arrays.asList("Oil and filter change", "06/14/2016", "Tire rotation", "06/14/2016"),
                rows((ListView) tabs.getChildAt(1).findViewById(R.id.list)));
    }

    @Test
    public void invoiceChosenFromTheCarShowsTheServersTotals() {
        MainActivity main = logIn();
        MyCarsPageFragment page = page(main, AVALON);
        page.getView().findViewById(R.id.btn_view_invoice).performClick();
        AppHost.settle();
        // The invoice picker is a dialog fragment added to the page's child fragment manager under
        // its TAG.
        SelectInvoiceDialog dialog = (SelectInvoiceDialog) page.getChildFragmentManager().findFragmentByTag(SelectInvoiceDialog.TAG);
        ListView invoices = (ListView) dialog.getView().findViewById(R.id.list);
        assertEquals(2, invoices.getCount());
        // The two invoices may come in either order, so the row whose texts contain HP-41877 is
        // chosen.
        int row = texts(invoices.getAdapter().getView(0, null, invoices)).toString().contains("HP-41877") ? 0 : 1;

        clickItem(invoices, row);

        Activity invoice = AppHost.top();
        assertEquals(InvoiceActivity.class, invoice.getClass());
        List<String> shown = AppHost.texts(invoice);
        assertTrue(shown.toString(), shown.contains("74.90"));
        assertTrue(shown.contains("Tire rotation"));
        // The invoice list contains "Subtotal" exactly once.
        assertEquals(1, Collections.frequency(rows((ListView) invoice.findViewById(R.id.list)), "Subtotal"));

        // the screen built again from its intent (as after a rotation) shows the subtotal once
        Activity again = Robolectric.buildActivity(InvoiceActivity.class, invoice.getIntent()).setup().get();
        assertEquals(1, Collections.frequency(rows((ListView) again.findViewById(R.id.list)), "Subtotal"));

        // a car without invoices has nothing to show: the invoice screen closes
        Intent none = new Intent(main, InvoiceActivity.class);
        none.putExtra("vehicle", page(main, ESCAPE).getCar());
        assertTrue(AppHost.launch(InvoiceActivity.class, none).isFinishing());
    }

    @Test
    public void anInvoiceWithoutAStatusAndAPaymentWithLinksComeBackFromAParcel() {
        Gson gson = new Gson();
        // The invoice JSON has no status field; each object must survive a write to a Parcel and a
        // read back.
        Invoice invoice = gson.fromJson("{\"InvoiceId\":\"7\",\"PaymentReceipt\":{\"ConfirmationNo\":\"C-1\"}}", Invoice.class);
        PaymentInfo payment = gson.fromJson("{\"InvoiceId\":\"7\",\"Links\":[{\"Name\":\"_self\",\"Href\":\"v3.1/pay/7\"}]}",
                PaymentInfo.class);

        assertEquals("C-1", unparcel(invoice, Invoice.CREATOR).getPaymentReceipt().getConfirmationNo());
        assertEquals("v3.1/pay/7", unparcel(payment, PaymentInfo.CREATOR).getSelfLink().getHref());
    }

    private static <T extends Parcelable> T unparcel(T object, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        // The read must start from position 0; writing leaves the position at the end of the data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void aRegistrationRecordVisitedAtNoonKeepsItsHour() {
        // A 200 response with a raw UTF-8 JSON body, parsed without any network call.
        iM3HttpResponse http = new iM3HttpResponse();
        http.setStatusCode(200);
        http.setRawBody("{\"SearchResultList\":[{\"VIN\":\"1HGCP2F31CA700001\",\"LastVisitDate\":\"2016-05-20T12:30:00\"}]}"
                .getBytes(StandardCharsets.UTF_8));

        Calendar visit = CarRegistrationSearchResponse.create(http).getResults().get(0).getLastVisitDate();

        // HOUR_OF_DAY is the 24-hour field, so 12:30 must read 12; the 12-hour HOUR field would
        // read 0 at noon.
        assertEquals(12, visit.get(Calendar.HOUR_OF_DAY));
    }

    /** My Cars → menu Add vehicle → the registration form with its options loaded. */
    private CarRegistrationActivity openRegistration(MainActivity main) {
        shadowOf(main).clickMenuItem(MENU_ADD_CAR);
        AppHost.settle();
        return (CarRegistrationActivity) AppHost.top();
    }

    /**
     * Items are matched by equals against the string, and each selection is settled before the
     * next because searchByVin picks year, make and model in that order.
     */
    private static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                AppHost.settle();
                return;
            }
        }
        throw new AssertionError("no " + value + " among " + spinner.getCount());
    }

    /** The form filled as the owner of a 2012 Honda Accord does, searched by the given VIN. */
    private void searchByVin(CarRegistrationActivity form, String vin) {
        View content = form.findViewById(R.id.content_container);
        ((iM3FormEditText) content.findViewWithTag(R.string.my_cars_vin)).setText(vin);
        select((Spinner) content.findViewById(R.id.year_spinner), "2012");
        select((Spinner) content.findViewById(R.id.make_spinner), "Honda");
        select((Spinner) content.findViewById(R.id.model_spinner), "Accord");
        form.findViewById(R.id.btn_continue).performClick();
        AppHost.settle();
    }

    @Test
    public void carRegisteredByVinJoinsMyCarsAndTheAccount() {
        MainActivity main = logIn();
        CarRegistrationActivity form = openRegistration(main);
        searchByVin(form, "1HGCP2F31CA700001");

        Activity search = AppHost.top();
        assertEquals(CarRegistrationSearchActivity.class, search.getClass());
        ListView results = (ListView) search.findViewById(R.id.list);
        assertEquals(1, results.getCount());
        // Checks the single result before submitting, since the submit acts on the checked rows.
        results.setItemChecked(0, true);
        search.findViewById(R.id.btn_submit).performClick();
        AppHost.settle();

        assertNotNull(serverCar("1HGCP2F31CA700001"));
        MainActivity shown = (MainActivity) AppHost.top();
        ViewPager cars = (ViewPager) shown.findViewById(R.id.my_cars_pager);
        // The account now has three cars; swiping to index 2 creates the added car's page so that
        // page() can find it.
        assertEquals(3, cars.getAdapter().getCount());
        cars.setCurrentItem(2);                                           // swiped to the added car
        AppHost.settle();
        assertTrue(texts(page(shown, "1HGCP2F31CA700001").getView()).contains("Accord"));
    }

    @Test
    public void vinWithoutRecordShowsTheNoResultMessage() {
        MainActivity main = logIn();
        CarRegistrationActivity form = openRegistration(main);
        searchByVin(form, "1HGCP2F31CA799999");

        Activity search = AppHost.top();
        assertEquals(CarRegistrationSearchActivity.class, search.getClass());
        // An unknown VIN shows the no-results message, and the server still holds only the
        // account's two cars.
        assertTrue(AppHost.texts(search).contains(search.getString(R.string.car_registration_no_results)));
        assertEquals(2, mServer.vehicles(EMAIL).size());
    }

    @Test
    public void signUpPrepopulationOffersTheCarsRegisteredToTheNameAndAddress() {
        AccountInfo info = new AccountInfo();
        info.setEmailAddress("new.driver@example.com");
        info.setPassword("NewDriver2016");
        // The new account is created through WebServices directly, then logged in through the UI.
        assertTrue(WebServices.createAccount(info).isSuccessful());
        logIn("new.driver@example.com", "NewDriver2016");
        Activity form = AppHost.launch(AdditionalUserInfoActivity.class, new Intent());
        ((iM3FormEditText) form.findViewById(R.id.first_name)).setText("Sam");
        ((iM3FormEditText) form.findViewById(R.id.last_name)).setText("Driver");
        ((iM3FormEditText) form.findViewById(R.id.street)).setText("12 Elm Street");
        ((iM3FormEditText) form.findViewById(R.id.city)).setText("San Diego");
        ((iM3FormEditText) form.findViewById(R.id.zip_code)).setText("92103");

        form.findViewById(R.id.btn_save).performClick();
        AppHost.settle();

        Activity results = AppHost.top();
        assertEquals(CarPrepopResultsActivity.class, results.getClass());
        ListView list = (ListView) results.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        // Two cars match the name and address; the Accord is picked by its item's string form, and
        // it ends up as the only car on the new account.
        int accord = String.valueOf(list.getItemAtPosition(0)).contains("Accord") ? 0 : 1;
        list.setItemChecked(accord, true);
        results.findViewById(R.id.btn_submit).performClick();
        AppHost.settle();

        List<JsonObject> cars = mServer.vehicles("new.driver@example.com");
        assertEquals(1, cars.size());
        assertEquals("1HGCP2F31CA700001", cars.get(0).get("Vin").getAsString());
    }
}
