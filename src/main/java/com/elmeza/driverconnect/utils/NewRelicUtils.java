/*
 * Copies the current app state into New Relic session attributes. The attributes are: the title of
 * the MY_CARS module, the app name, the preferred store's name and the current user's email.
 */
package com.elmeza.driverconnect.utils;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.newrelic.agent.android.NewRelic;

public class NewRelicUtils {
    private NewRelicUtils() {
    }

    public static void newRelic() {
        NewRelic.setAttribute("DC_Page", MainApp.getInstance().getModuleTitle(SubModule.MY_CARS));
        NewRelic.setAttribute("DC_APP", MainApp.getInstance().getResources().getString(R.string.app_name));
        // The store attribute is set only when a preferred store exists and it has a name. The
        // account attribute likewise needs a current user.
        if (MainApp.getInstance().getPreferredStore() != null) {
            if (MainApp.getInstance().getPreferredStore().getName() != null) {
                NewRelic.setAttribute("DC_Store", MainApp.getInstance().getPreferredStore().getName());
            }
        }
        if (MainApp.getInstance().getCurrentUser() != null) {
            NewRelic.setAttribute("DC_Account",
                            MainApp.getInstance().getCurrentUser().getEmail());
        }
    }
}
