package com.selbetia.toolkit.utils;

import android.support.annotation.NonNull;

import java.util.Locale;

/**
 * A collection of helper methods that help with Android-specific validation processes.
 */
public final class iM3ValidationHelper {

    private iM3ValidationHelper() {}

    /**
     * Checks if the given text looks like an e-mail address.
     *
     * @param text the text to be checked
     * @return {@code true} when {@code text} looks like an e-mail address,
     *         {@code false} otherwise (including if the given text is
     *         {@code null}.
     */
    public static boolean isEmail(CharSequence text) {
        if (text == null) {
            return false;
        } else {
            String regex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";
            return text.toString().matches(regex);
        }
    }

    /**
     * Checks if the given text looks like a Phone Number.
     *
     * @param text the text to be checked
     * @return {@code true} when {@code text} looks like a phone number,
     *         {@code false} otherwise (including if the given text is
     *         {@code null}.
     */
    public static boolean isPhone(CharSequence text) {
        if (text == null) {
            return false;
        } else {
            String regex = "\\(?[2-9]\\d{2}\\)?[-\\.\\040]?\\d{3}[-\\.\\040]?\\d{4}";
            return text.toString().matches(regex);
        }
    }

    /**
     * Checks if the given string is a state code that could be used within the
     * United States.
     *
     * @param text The text to be parsed
     * @return {@code true} when {@code text} is a state in the United States,
     * {@code false} otherwise (including if the given text is {@code null}).
     */
    public static boolean isStateCode(CharSequence text) {
        return isStateCode(text, Locale.US);
    }

    /**
     * Checks if the given string is a state or province code that could be used within the
     * United States or Canada.
     *
     * @param text The text to be parsed
     * @param locale The locale of the state or province code
     * @return {@code true} when {@code text} is a state or province in the United States or
     * Canada, {@code false} otherwise (including if the given text is {@code null}).
     * @throws UnsupportedOperationException if {@code locale} is not a supported locale
     */
    public static boolean isStateCode(CharSequence text, Locale locale) {
        boolean result = false;

        if (text != null) {
            switch (locale.getCountry()) {
                case "US":
                    String usRegex = "(?i:AL|AK|AZ|AR|CA|CO|CT|DE|DC|FL|GA|HI|ID|IL|IN|IA|KS|KY|LA|ME|MD|" +
                            "MA|MI|MN|MS|MO|MT|NE|NV|NH|NJ|NM|NY|NC|ND|OH|OK|OR|PA|RI|SC|SD|TN|TX|UT|VT|" +
                            "VA|WA|WV|WI|WY|AS|GU|MP|PR|VI|FM|AA|AE|AP|CZ|PI|TT|CM)";
                    result = text.toString().matches(usRegex);
                    break;
                case "CA":
                    String caRegex = "(?i:AB|BC|MB|NB|NL|NS|NT|NU|ON|PE|QC|SK|YT)";
                    result = text.toString().matches(caRegex);
                    break;
                default:
                    throw new UnsupportedOperationException("The specified locale is not supported.");
            }
        }

        return result;
    }

    /**
     * Checks if the given string is a valid postal (or zip) code within the United States.
     *
     * @param text The text to be parsed
     * @return {@code true} when {@code text} is a valid zip code in the United States,
     * {@code false} otherwise (including if the given text is {@code null}).
     */
    public static boolean isPostalCode(CharSequence text) {
        return isPostalCode(text, Locale.US);
    }

    /**
     * Checks if the given string is a valid postal (or zip) code within the United States and Canada.
     *
     * @param text   The text to be parsed
     * @param locale The locale of the postal code
     * @return {@code true} when {@code text} is a valid zip code in the United States or Canada
     * based on the locale,
     * {@code false} otherwise (including if the given text is {@code null}).
     * @throws UnsupportedOperationException if {@code locale} is not a supported locale
     */
    public static boolean isPostalCode(CharSequence text, @NonNull Locale locale) throws UnsupportedOperationException {
        boolean result = false;

        if (text != null) {
            switch (locale.getCountry()) {
                case "US":
                    // ZipCode validation
                    String usRegex = "\\d{5}(-?\\d{4})?";
                    result = text.toString().matches(usRegex);
                    break;
                case "CA":
                    String caRegex = "[a-zA-Z]\\d[a-zA-Z] ?\\d[a-zA-Z]\\d";
                    result = text.toString().matches(caRegex) &&
                            !text.toString().matches(".*[DdFfIiOoQqUu].*") &&
                            !text.toString().matches("[WwZz].*");
                    break;
                default:
                    throw new UnsupportedOperationException("The specified locale is not supported.");
            }
        }

        return result;
    }

    /**
     * Checks if the given string is a valid country code.
     *
     * @param text   The text to be parsed
     * @return {@code true} when {@code text} is a valid country code,
     * {@code false} otherwise (including if the given text is {@code null}).
     */
    public static boolean isCountryCode(CharSequence text) {
        boolean result = false;

        // Language-only locales have an empty country, which is no country code
        if (text != null && text.length() > 0) {
            Locale[] locales = Locale.getAvailableLocales();
            for (Locale locale : locales) {
                if (locale.getCountry().equalsIgnoreCase(text.toString())) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

}
