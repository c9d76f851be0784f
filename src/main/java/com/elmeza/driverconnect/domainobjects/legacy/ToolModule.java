/*
 * Groups the string keys that identify tool entries. Because the constructor is private, nothing
 * outside this class can create an instance, so only the constants are used.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

public class ToolModule extends Module {

    private ToolModule() {
    }

    //region Keys
    public static final String FIND_CAR = "CarFinder";
    public static final String KELLEY_BLUE_BOOK = "KelleyBlueBook";
    public static final String LOAN_CALCULATOR = "Calculator";
    public static final String QR_CODE_READER = "QRCodeReader";
    public static final String PARKING_METER = "ParkingMeter";
    public static final String FIND_PARKING = "LocalParking";
    /**
     * Unlike the other keys, this one contains a space, and comparisons must match it exactly.
     */
    public static final String TERMS_CONDITIONS = "View Terms";
    public static final String FIND_GAS = "GasStation";
    public static final String TUTORIAL = "Tutorial";
    public static final String FLASHLIGHT = "Flashlight";
    //endregion
}
