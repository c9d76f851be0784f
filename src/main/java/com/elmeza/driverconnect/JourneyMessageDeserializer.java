/*
 * Gson deserializer that decodes any element declared as JourneyMessage into the concrete subclass
 * chosen at construction, ignoring the requested type.
 */
package com.elmeza.driverconnect;

import com.elmeza.driverconnect.domainobjects.legacy.JourneyMessage;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JourneyMessageDeserializer implements JsonDeserializer<JourneyMessage> {
    private Class<? extends JourneyMessage> mMessageType;

    public JourneyMessageDeserializer(Class<? extends JourneyMessage> messageType) {
        mMessageType = messageType;
    }

    @Override
    public JourneyMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Fails if the element is not a JSON object
        json.getAsJsonObject();
        // A new Gson without this adapter decodes the element, so the call does not recurse into
        // deserialize, and nested fields use default handling rather than the caller's registered
        // adapters.
        Gson gson = new Gson();
        return gson.fromJson(json, mMessageType);
    }
}
