package com.elmeza.driverconnect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.ModalLoginActivity;
import com.elmeza.driverconnect.ui.activity.PrivacyPolicyActivity;
import com.elmeza.driverconnect.ui.activity.SelectPreferredStoreActivity;
import com.elmeza.driverconnect.ui.activity.SplashScreenActivity;
import com.elmeza.driverconnect.ui.activity.TutorialActivity;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** A user's way into the app: the launcher, the privacy policy, the tutorial's exits, the side menu. */
final class Session {
    static final String EMAIL = "alex.driver@example.com";
    static final String PASSWORD = "Driver2016";

    private Session() {}

    /** Starts the app, accepts the privacy policy, skips the tutorial and clicks the exit button of its last page. */
    static void start(int tutorialExit) {
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.advance(Duration.ofSeconds(2));
        Activity privacy = await(PrivacyPolicyActivity.class);
        AppHost.waitFor(() -> privacy.findViewById(R.id.btn_accept).isEnabled());
        privacy.findViewById(R.id.btn_accept).performClick();
        Activity tutorial = await(TutorialActivity.class);
        tutorial.findViewById(R.id.btn_skip).performClick();
        AppHost.waitFor(() -> shown(tutorial.findViewById(R.id.view_pager), tutorialExit) != null);
        shown(tutorial.findViewById(R.id.view_pager), tutorialExit).performClick();
        AppHost.settle();
    }

    /** Logs in through the tutorial's "Log in": the main screen on My Cars. */
    static MainActivity logIn(String email, String password) {
        start(R.id.btn_left);
        Activity login = await(ModalLoginActivity.class);
        ((EditText) login.findViewById(R.id.email_field)).setText(email);
        ((EditText) login.findViewById(R.id.password_field)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return await(MainActivity.class);
    }

    /** Goes on without login through the tutorial's last button, choosing the store in the store list. */
    static MainActivity asGuest(String storeId) {
        start(R.id.btn_bottom);
        Activity select = await(SelectPreferredStoreActivity.class);
        ListView stores = (ListView) select.findViewById(R.id.list);
        AppHost.waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0);
        for (int i = 0; i < stores.getAdapter().getCount(); i++) {
            if (storeId.equals(((Store) stores.getAdapter().getItem(i)).getId())) {
                click(stores, i);
            }
        }
        AppHost.waitFor(() -> shown(select.getWindow().getDecorView(), R.id.btn_select_store) != null);
        select.findViewById(R.id.btn_select_store).performClick();
        return await(MainActivity.class);
    }

    /** Clicks the side menu's row of the module. */
    static void openModule(MainActivity main, String key) {
        ListView menu = ReflectionHelpers.getField(main.getSupportFragmentManager()
                .findFragmentById(R.id.side_nav_panel), "mListView");
        for (int i = 0; i < menu.getCount(); i++) {
            Object item = menu.getItemAtPosition(i);
            if (item instanceof SubModule && key.equals(((SubModule) item).getKey())) {
                click(menu, i);
            }
        }
    }

    /** Waits until the app shows an activity of the class. */
    static <T extends Activity> T await(Class<T> cls) {
        try {
            AppHost.waitFor(() -> cls.isInstance(AppHost.top()));
        } catch (AssertionError e) {
            throw new AssertionError("no " + cls.getSimpleName() + " but " + AppHost.top(), e);
        }
        return cls.cast(AppHost.top());
    }

    static void click(AdapterView<?> view, int position) {
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        AppHost.settle();
    }

    /** The view of the id that the user sees under the root, or null. */
    private static View shown(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
