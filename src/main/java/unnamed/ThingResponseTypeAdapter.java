/*
 * Ignores the JSON's content and hands back a new, empty ThingResponse.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson deserializer registered for {@link ThingResponse}.
 */
public class ThingResponseTypeAdapter implements JsonDeserializer<ThingResponse> {

    @Override
    public ThingResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // None of the three parameters is read, whatever the element holds.
        return new ThingResponse();
    }
}
