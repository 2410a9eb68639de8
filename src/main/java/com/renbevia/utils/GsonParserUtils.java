package com.renbevia.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps org.json values onto model classes with Gson.
 */
public final class GsonParserUtils {

    /**
     * One shared instance serves every call; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    private GsonParserUtils() {
    }

    /**
     * Parses the array into the given array type, e.g. Item[].class.
     */
    public static <T> T parse(JSONArray json, Class<T> type) {
        // Goes through JSON text: the org.json value is printed, then read back by Gson.
        return GSON.fromJson(json.toString(), type);
    }

    public static <T> T parse(JSONObject json, Class<T> type) {
        return GSON.fromJson(json.toString(), type);
    }
}
