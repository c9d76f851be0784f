/*
 * Gson adapter that turns a JSON string into a Calendar, using a SimpleDateFormat pattern and a
 * locale set at construction.
 */
package com.elmeza.driverconnect.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.selbetia.toolkit.utils.iM3Logger;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarDeserializer implements JsonDeserializer<Calendar> {

    private String mPattern;
    private Locale mLocale;

    public CalendarDeserializer(String pattern) {
        // Uses the device's default locale, so day and month names are matched in that language.
        this(pattern, Locale.getDefault());
    }

    public CalendarDeserializer(String pattern, Locale locale) {
        mPattern = pattern;
        mLocale = locale;
    }

    @Override
    public Calendar deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Calendar cal = null;

        try {
            // A new SimpleDateFormat is made on each call because SimpleDateFormat is not
            // thread-safe, so no instance is shared across threads.
            Date date = new SimpleDateFormat(mPattern, mLocale).parse(json.getAsString());
            cal = Calendar.getInstance();
            cal.setTime(date);
        } catch (ParseException e) {
            iM3Logger.e("Unable to parse \"" + json.getAsString() + "\" into a Calendar object. \n" + e);
        }

        // Returns null after logging when parsing fails, so the target field becomes null and Gson
        // goes on reading the other fields.
        return cal;
    }
}
