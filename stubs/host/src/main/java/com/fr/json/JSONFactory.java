// Stand-in for the host platform: creates JSON objects and arrays.
package com.fr.json;

public class JSONFactory {

    public static JSON createJSON(int type) {
        return type == JSON.ARRAY ? new JSONArray() : new JSONObject();
    }

    public static JSON createJSON(int type, String text) {
        return type == JSON.ARRAY ? new JSONArray(text) : new JSONObject(text);
    }
}
