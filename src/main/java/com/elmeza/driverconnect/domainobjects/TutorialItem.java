/*
 * Gives each of the seven tutorial pages a header string, a footer string, a main image and an
 * icon, all as Android resource IDs. Each constant passes its four IDs to the constructor, which
 * stores them in final fields for the getters. Because this is an enum, values() and ordinal()
 * follow the declaration order below, so moving a constant changes the order seen by any code that
 * walks them.
 */
package com.elmeza.driverconnect.domainobjects;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.elmeza.driverconnect.R;

/**
 * Each constant's arguments must come in constructor order: header string, footer string, main
 * image drawable, icon drawable.
 */
public enum TutorialItem {

    /**
     * My Cars
     */
    MY_CARS(R.string.tutorial_my_cars_header,
            R.string.tutorial_my_cars_footer,
            R.drawable.tutorial_vehicle_screen,
            R.drawable.tutorial_vehicle_icon),

    /**
     * Service History
     */
    SERVICE_HISTORY(R.string.tutorial_service_history_header,
            R.string.tutorial_service_history_footer,
            R.drawable.tutorial_history_screen,
            R.drawable.tutorial_history_icon),

    /**
     * Showroom
     */
    SHOWROOM(R.string.tutorial_showroom_header,
            R.string.tutorial_showroom_footer,
            R.drawable.tutorial_showroom_screen,
            R.drawable.tutorial_showroom_icon),

    /**
     * Special Offers
     */
    SPECIAL_OFFERS(R.string.tutorial_special_offers_header,
            R.string.tutorial_special_offers_footer,
            R.drawable.tutorial_offers_screen,
            R.drawable.tutorial_offers_icon),

    /**
     * Appointments
     */
    APPOINTMENT(R.string.tutorial_appointment_header,
            R.string.tutorial_appointment_footer,
            R.drawable.tutorial_appointments_screen,
            R.drawable.tutorial_appointments_icon),

    /**
     * Tools
     */
    TOOLS(R.string.tutorial_tools_header,
            R.string.tutorial_tools_footer,
            R.drawable.tutorial_tools_screen,
            R.drawable.tutorial_tools_icon),

    /**
     * My Account
     */
    MY_ACCOUNT(R.string.tutorial_my_account_header,
            R.string.tutorial_my_account_footer,
            R.drawable.tutorial_comp_screen,
            R.drawable.tutorial_comp_icon);

    /**
     * These are resource IDs, not text; the annotations let Android lint flag a drawable ID passed
     * where a string ID is expected.
     */
    @StringRes
    private final int mHeaderTextResId, mFooterTextResId;
    @DrawableRes
    private final int mMainImageResId, mIconResId;

    /**
     * All four parameters are plain ints, so swapping two arguments in a constant still compiles;
     * only the annotations and lint would catch it.
     */
    TutorialItem(@StringRes int headerTextResId, @StringRes int footerTextResId,
                 @DrawableRes int mainImageResId, @DrawableRes int iconResId) {
        mHeaderTextResId = headerTextResId;
        mFooterTextResId = footerTextResId;
        mMainImageResId = mainImageResId;
        mIconResId = iconResId;
    }

    /**
     * Returns the drawable ID; the caller must resolve it through Resources or an image view to
     * get the image.
     */
    @DrawableRes
    public int getMainImageResId() {
        return mMainImageResId;
    }

    @DrawableRes
    public int getIconResId() {
        return mIconResId;
    }

    /**
     * Returns the string ID; resolve it with getString or setText to get the text.
     */
    @StringRes
    public int getHeaderTextResId() {
        return mHeaderTextResId;
    }

    @StringRes
    public int getFooterTextResId() {
        return mFooterTextResId;
    }
}
