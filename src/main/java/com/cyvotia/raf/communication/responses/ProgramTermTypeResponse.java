/*
 * Maps a term type between its JSON string form and enum constants through the Gson adapter named
 * in the annotation. Serialization writes the wire string, and deserialization matches it back,
 * falling to None for any string that matches no constant.
 */
package com.cyvotia.raf.communication.responses;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonSerializationContext;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

@JsonAdapter(ProgramTermTypeResponse.TypeConverter.class)
public enum ProgramTermTypeResponse {
    Percentage("PERCENTAGE"),
    FixedAmount("FIXED_AMOUNT"),
    None("NONE");


    private final String mTypeString;

    ProgramTermTypeResponse(String string) {
        mTypeString = string;
    }

    /**
     * Exact, case-sensitive comparison; null or an unmatched value such as "percentage" returns
     * None.
     */
    private static ProgramTermTypeResponse fromString(String string) {
        for (ProgramTermTypeResponse value : values()) {
            if (value.mTypeString.equals(string)) {
                return value;
            }
        }

        return None;
    }

    static class TypeConverter implements com.google.gson.JsonSerializer<Object>, com.google.gson.JsonDeserializer<Object> {
        public JsonElement serialize(Object typeResponse, Type type,
                                     JsonSerializationContext context) {
            // A value that is not this enum fails this cast with ClassCastException.
            return toJsonElement((ProgramTermTypeResponse) typeResponse, type, context);
        }

        public Object deserialize(JsonElement json, Type type,
                                  JsonDeserializationContext context) throws JsonParseException {
            return fromJsonElement(json, type, context);
        }

        public JsonElement toJsonElement(ProgramTermTypeResponse typeResponse, Type type,
                                         JsonSerializationContext context) {
            // Writes the wire string, e.g. FixedAmount becomes "FIXED_AMOUNT".
            return context.serialize(typeResponse.mTypeString);
        }

        public ProgramTermTypeResponse fromJsonElement(JsonElement json, Type type,
                                                       JsonDeserializationContext context) {
            // Only JsonParseException is turned into None here; other exceptions from getAsString,
            // such as the one thrown for a JSON object, propagate.
            try {
                return fromString(json.getAsString());
            }
            catch (JsonParseException ex) {
                return None;
            }
        }
    }
}
