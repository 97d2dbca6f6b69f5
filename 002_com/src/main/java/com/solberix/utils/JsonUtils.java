/*
 * Parses text into JSON objects or arrays of the com.fr.json library. Blank input and parse
 * failures both become null, and only the failure logs a warning, so callers must check for null.
 */
package com.solberix.utils;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

/**
 * Reads JSON texts; an empty or unreadable text gives null.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static JSONObject toJsonObject(String text) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("not a json object: {}", text);
            return null;
        }
    }

    public static JSONArray toJsonArray(String text) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("not a json array: {}", text);
            return null;
        }
    }
}
