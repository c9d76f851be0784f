/*
 * Holds fixed fallback values as static constants: a lookup from module key to the string resource
 * id of its menu title, and the starting sort order and direction for showroom results.
 */
package com.elmeza.driverconnect.constants;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.domainobjects.legacy.ToolModule;
import com.elmeza.driverconnect.utils.SortHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Default values used when the server does not provide them.
 */
public final class Defaults {

    /**
     * Module key to the title shown for it when the server sent no title for the module.
     */
    public static final Map<String, Integer> MODULE_TITLE_MAP;
    static {
        // Keys from SubModule and ToolModule share this one map; if two keys were equal, the later
        // put would replace the earlier title without any error.
        Map<String, Integer> titles = new HashMap<>();
        titles.put(SubModule.APPOINTMENT, R.string.menu_item_appointment);
        titles.put(SubModule.CONTACT, R.string.menu_item_contact);
        titles.put(SubModule.LOCATION, R.string.menu_item_location);
        titles.put(SubModule.MESSAGES, R.string.menu_item_messages);
        titles.put(SubModule.MY_ACCOUNT, R.string.menu_item_my_account);
        titles.put(SubModule.MY_CARS, R.string.menu_item_my_cars);
        titles.put(SubModule.PARTS_SERVICE, R.string.menu_item_parts_service);
        titles.put(SubModule.PRIVACY_POLICY, R.string.menu_item_tools_privacy_policy);
        titles.put(SubModule.SPECIAL_OFFERS, R.string.menu_item_special_offers);
        titles.put(SubModule.TOOLS, R.string.menu_item_tools);
        titles.put(SubModule.SHOWROOM, R.string.menu_item_showroom);
        // The loyalty module reuses the string of the loyalty tab on the account screen.
        titles.put(SubModule.LOYALTY_REWARDS, R.string.my_account_tab_loyalty);
        titles.put(ToolModule.FLASHLIGHT, R.string.menu_item_tools_flashlight);
        titles.put(ToolModule.FIND_CAR, R.string.menu_item_tools_find_car);
        titles.put(ToolModule.LOAN_CALCULATOR, R.string.menu_item_tools_loan_calculator);
        titles.put(ToolModule.PARKING_METER, R.string.menu_item_tools_parking_meter);
        titles.put(ToolModule.KELLEY_BLUE_BOOK, R.string.menu_item_tools_kelley_blue_book);
        titles.put(ToolModule.QR_CODE_READER, R.string.menu_item_tools_qr_code_reader);
        titles.put(ToolModule.FIND_PARKING, R.string.menu_item_tools_local_parking);
        titles.put(ToolModule.FIND_GAS, R.string.menu_item_tools_local_gas_prices);
        titles.put(ToolModule.TUTORIAL, R.string.menu_item_tools_tutorial);
        // Wrapped read-only so callers can look titles up but cannot change them; a key that is
        // not listed here gives null from get.
        MODULE_TITLE_MAP = Collections.unmodifiableMap(titles);
    }

    /** Showroom search results start sorted by price, lowest first. */
    public static final ShowroomCar.SortOrder SHOWROOM_SORT_ORDER = ShowroomCar.SortOrder.PRICE;
    public static final SortHelper.SortDirection SHOWROOM_SORT_DIRECTION = SortHelper.SortDirection.ASCENDING;

    /**
     * Private so the class only holds constants and is never instantiated.
     */
    private Defaults() {}
}
