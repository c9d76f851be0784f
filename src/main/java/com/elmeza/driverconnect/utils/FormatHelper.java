package com.elmeza.driverconnect.utils;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * helper class for formatting {@link String} data
 */
@SuppressWarnings("WeakerAccess")
public final class FormatHelper {

    /** Default constructor to discourage instantiation */
    private FormatHelper() {}

    /**
     * same as {@link #formatCurrency(double, int) formatCurrency(currency, 2)}, which represent the default amount of
     * fraction digits we want to format.
     */
    public static String formatCurrency(double currency) {
        return formatCurrency(currency, 2);
    }

    /**
     * Formats a double value into a String representing that value in a currency format.
     *
     * @param currency the value to format
     * @param maxFractionDigits the max amount of fraction digits to format
     * @return a string representing the currency
     **/
    public static String formatCurrency(double currency, int maxFractionDigits) {

        DecimalFormat currencyFormat = (DecimalFormat) NumberFormat.getCurrencyInstance();
        String currencySymbol = currencyFormat.getCurrency().getSymbol();

        // modifies decimal format to show a negative sign: i.e. "-$"+value
        currencyFormat.setNegativePrefix("-" + currencySymbol);
        currencyFormat.setNegativeSuffix("");
        currencyFormat.setMaximumFractionDigits(maxFractionDigits);
        currencyFormat.setRoundingMode(RoundingMode.HALF_UP);

        return currencyFormat.format(currency);
    }

    /**
     * calls
     * {@link com.elmeza.driverconnect.utils.FormatHelper#formatPhoneNumber(CharSequence,
     * java.util.Locale)
     * formatPhoneNumber(CharSequence, Locale.getDefault())}
     */
    public static String formatPhoneNumber(CharSequence phoneNumber) {
        return formatPhoneNumber(phoneNumber, Locale.getDefault());
    }

    /**
     * Helper method that will format a phone number based on the locale passed in.
     *
     * @param phoneNumber phone number to format
     * @param locale locale for using the correct phone formatting
     * @return the formatted number, or null if {@code phoneNumber} is empty
     */
    public static String formatPhoneNumber(CharSequence phoneNumber, Locale locale) {
        return !TextUtils.isEmpty(phoneNumber)
               ? PhoneNumberUtils.formatNumber(phoneNumber.toString(), locale.getCountry())
               : null;
    }
}
