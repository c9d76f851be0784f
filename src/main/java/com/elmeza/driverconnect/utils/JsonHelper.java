package com.elmeza.driverconnect.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.selbetia.toolkit.utils.iM3Logger;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * helper class that converts data classes to a JSON {@link String} and vice versa using Google's
 * Gson library
 */
public final class JsonHelper {
    private static final String TAG = PrefHelper.class.getSimpleName();

    /** Default constructor to discourage instantiation */
    private JsonHelper() {}

    /**
     * Called when needing to serialize an object into JSON format. Same as {@link #serialize(Object, boolean)
     * serialize(object, false)}.
     *
     * @param object an Object to serialize
     * @return a JSON String representing {@code object}, or NULL if Gson was unable to serialize the {@code object}
     */
    public static String serialize(@NonNull Object object) {
        return serialize(object, false);
    }

    /**
     * Called when needing to serialize an object into JSON format.
     *
     * @param object an Object to serialize
     * @param serializeNulls a boolean flag whether we should serialize nulls
     * @return a JSON String representing {@code object}, or NULL if Gson was unable to serialize the {@code object}
     */
    public static String serialize(@NonNull Object object, boolean serializeNulls) {
        return serialize(new GsonBuilder(), object, serializeNulls);
    }

    /**
     * Called when needing to serialize an object into JSON format. This method uses the {@code gsonBuilder} to build
     * and convert {@code object} to a JSON String.
     *
     * @param gsonBuilder the GsonBuilder that we will use to build the Gson object
     * @param object an Object to serialize
     * @param serializeNulls a boolean flag whether we should serialize nulls
     * @return a JSON String representing {@code object}, or NULL if {@code gsonBuilder} was unable to serialize the
     * {@code object}
     */
    public static String serialize(@NonNull GsonBuilder gsonBuilder, @NonNull Object object, boolean serializeNulls) {
        try {
            String json;
            if (serializeNulls) {
                Gson gson = gsonBuilder.serializeNulls().create();
                // NewRelic Patch
                json = (!(gson instanceof Gson))
                       ? gson.toJson(object)
                       : GsonInstrumentation.toJson((Gson) gson, object);
            } else {
                Gson gson = gsonBuilder.create();
                // NewRelic Patch
                json = (!(gson instanceof Gson))
                       ? gson.toJson(object)
                       : GsonInstrumentation.toJson((Gson) gson, object);
            }

            return json;
        } catch (JsonIOException e) {
            iM3Logger.e(TAG, e);
            return null;
        }
    }

    /**
     * See {@link #deserialize(GsonBuilder, String, Class) deserialize(gsonBuilder, json, classOfT)}
     */
    public static <T> T deserialize(@Nullable String json, Class<T> classOfT) {
        return deserialize(new GsonBuilder(), json, classOfT);
    }

    /**
     * Called when needing to deserialize a Json String into a specified Object
     *
     * @param gsonBuilder the GsonBuilder that we will use to build the Gson object
     * @param json String representing an object of class {@code T}
     * @param classOfT class of type {@code T}
     * @return an instance of {@code T} from the {@code json} provided, or NULL if the json is empty or
     * the parser can not parse the String
     */
    public static <T> T deserialize(@NonNull GsonBuilder gsonBuilder, @Nullable String json, Class<T> classOfT) {
        try {
            if (!TextUtils.isEmpty(json)) {
                Gson gson = gsonBuilder.create();
                // NewRelic Patch
                return (!(gson instanceof Gson))
                       ? gson.fromJson(json, classOfT)
                       : GsonInstrumentation.fromJson((Gson) gson, json, classOfT);
            }
        } catch (JsonParseException e) {
            iM3Logger.e(TAG, e);
        }
        return null;
    }

    /**
     * Called when needing to serialize an List into JSON format.
     *
     * @param list a List to serialize
     * @return a JSON String representing a List, or NULL if Gson was unable to serialize the {@code
     * list}
     */
    public static <T> String serializeList(@NonNull List<T> list) {
        try {
            String json;
            Type listType = new TypeToken<List<T>>() {}.getType();
            Gson gson = new Gson();
            // NewRelic Patch
            json = (!(gson instanceof Gson))
                   ? gson.toJson(list, listType)
                   : GsonInstrumentation.toJson((Gson) gson, list, listType);

            return json;
        } catch (JsonIOException e) {
            iM3Logger.e(TAG, e);
            return null;
        }
    }

    /**
     * Called when needing to deserialize a Json String into a specified Object
     *
     * @param json String representing an object of type {@code typeOfT}
     * @return an instance of {@code T} from the {@code json} provided, or NULL if the json is empty or
     * the parser can not parse the String
     */
    public static <T> T deserializeList(@Nullable String json, Type typeOfT) {
        try {
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                // NewRelic Patch
                return (!(gson instanceof Gson))
                       ? gson.fromJson(json, typeOfT)
                       : GsonInstrumentation.fromJson((Gson) gson, json, typeOfT);
            }
        } catch (JsonParseException e) {
            iM3Logger.e(TAG, e);
        }
        return null;
    }


    /**
     * Returns the String value for {@code name}, or null if the json value is missing or "null". This is used
     * instead of {@code optString(String)} because {@code optString(String)} returns "null" if a JSON attribute is present
     * but its value is "null". Attempts coercion.
     */
    public static String getString(@NonNull JSONObject json, @NonNull String name) {
        return (!json.isNull(name)) ? json.optString(name, null) : null;
    }

    /**
     * Inserts the supplied object into the {@code jsonObject} using {@code name} as the key. If {@code object} is
     * null the inserted value will be JSONObject.NULL.
     *
     * @param jsonObject the object to insert into
     * @param name the key
     * @param object the value
     */
    public static void putObject(JSONObject jsonObject, @NonNull String name, @Nullable Object object) {
        try {
            if (object == null) {
                jsonObject.put(name, JSONObject.NULL);
            } else {
                jsonObject.put(name, object);
            }
        } catch (JSONException e) {
            iM3Logger.e(e);
        }
    }
}
