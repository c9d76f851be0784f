package com.selbetia.toolkit.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * A (hopefully!) collection of utility methods that help format common types of data
 * more easily in code.
 */
public final class iM3StringFormatter {

    private iM3StringFormatter() {

    }

    /**
     * Simply strips all non-numeric characters from the given string. Will return {@code null}
     * when the given string is null.
     *
     * @param string the string to strip non-digits from
     * @return the given string with all non-digits removed or {@code null} if {@code string} is
     * {@code null}
     */
    public static String stripNonNumericChars(@Nullable String string) {
        return string == null ? null : string.replaceAll("\\D", "");
    }

    /**
     * Formats the given address components with the proper delimiters.  This method
     * assumes that the given address components are in the United States and/or
     * Canada format, which looks something like "Detroit, MI 48225" and "Montreal, PQ H3B 1Y6"
     *
     * @param city the city to be formatted
     * @param stateCode the state or province code to be formatted
     * @param zipcode the zip code or postal code to be formatted
     * @return the properly formatted address as a string
     */
    public static String formatAddress(@Nullable String city, @Nullable String stateCode, @Nullable String zipcode) {
        StringBuilder addressBuilder = new StringBuilder();

        // City
        if(!TextUtils.isEmpty(city)) {
            addressBuilder.append(city);
        }

        // State/Province Code
        if(!TextUtils.isEmpty(stateCode)) {
            // State/Province Code - Append Comma
            if(!TextUtils.isEmpty(city)) {
                addressBuilder.append(", ");
            }

            // State/Province Code - Append State Code
            addressBuilder.append(stateCode);
        }

        // Zip Code / Postal Code
        if(!TextUtils.isEmpty(zipcode)) {
            // Append Space
            if(!TextUtils.isEmpty(city) || !TextUtils.isEmpty(stateCode)) {
                addressBuilder.append(" ");
            }

            addressBuilder.append(zipcode);
        }

        return addressBuilder.toString();
    }

    /**
     * <p>Formats the given name components with the proper spaces.</p>
     *
     * <p>If a component is null or empty, no space will be added to
     * the result string.</p>
     *
     * @param firstName   the first name to format
     * @param middleName  the middle name to format
     * @param lastName    the last name to format
     * @return the formatted name as a string
     */
    public static String formatName(@Nullable String firstName, @Nullable String middleName, @Nullable String lastName) {
        StringBuilder nameBuilder = new StringBuilder();

        // First Name
        if(!TextUtils.isEmpty(firstName)) {
            nameBuilder.append(firstName);
        }

        // Middle Name
        if(!TextUtils.isEmpty(middleName)) {
            if(!TextUtils.isEmpty(firstName)) {
                nameBuilder.append(" ");
            }

            nameBuilder.append(middleName);
        }

        // Last Name
        if(!TextUtils.isEmpty(lastName)) {
            if(!TextUtils.isEmpty(firstName) || !TextUtils.isEmpty(middleName)) {
                nameBuilder.append(" ");
            }

            nameBuilder.append(lastName);
        }

        return nameBuilder.toString();
    }
}
