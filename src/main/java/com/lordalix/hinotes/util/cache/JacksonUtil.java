/*
 * Wraps one shared Jackson ObjectMapper in three converters that never throw: object to JSON, JSON
 * to one object, and JSON to a list. Failures are logged and become null, or an empty list for
 * lists, so callers check the result instead of catching.
 */
package com.lordalix.hinotes.util.cache;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.type.CollectionType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON through Jackson, used for shared note files (note.info, *.page, dir.txt) and stroke extras.
 * Unknown properties are ignored, so files written by other versions still load.
 */
public class JacksonUtil {

    /**
     * One mapper serves every call, which Jackson supports once it is configured.
     * FAIL_ON_EMPTY_BEANS off writes an object with no readable properties as {} instead of
     * failing.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    /**
     * @return the JSON text, or null when the object cannot be written
     */
    public static String obj2json(Object obj) {
        try {
            return objectMapper.writeValueAsString(obj);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return the object, or null for null or invalid JSON
     */
    public static <T> T json2pojo(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return objectMapper.readValue(json, clazz);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return the list, empty for null or invalid JSON
     */
    public static <T> List<T> json2list(String json, Class<T> clazz) {
        if (json == null) {
            return new ArrayList<>();
        }
        // The element type has to be built at runtime because generic erasure leaves no List<T>
        // class to pass to readValue.
        CollectionType type = objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, clazz);
        try {
            List<T> list = objectMapper.readValue(json, type);
            // The JSON literal null reads as a null list; it is turned into an empty list so that
            // callers can loop over the result without a check.
            return list == null ? new ArrayList<T>() : list;
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
