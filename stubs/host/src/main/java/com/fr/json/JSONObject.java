// Stand-in for the host platform: a JSON object; hands the work on to org.json.
package com.fr.json;

import java.util.Collection;
import java.util.Map;

/**
 * An org.json object whose nested objects and arrays are handed out as com.fr.json ones.
 */
public class JSONObject extends org.json.JSONObject implements JSON {

    /**
     * An empty object (shared: do not change it).
     */
    public static final JSONObject EMPTY = new JSONObject();

    public JSONObject() {
        super();
    }

    public JSONObject(String text) {
        super();
        org.json.JSONObject parsed;
        try {
            parsed = new org.json.JSONObject(text);
        } catch (RuntimeException e) {
            throw JSONException.of(e);
        }
        for (String key : parsed.keySet()) {
            super.put(key, parsed.opt(key));
        }
    }

    public JSONObject(Map<?, ?> map) {
        super(map);
    }

    public static JSONObject create() {
        return new JSONObject();
    }

    public static JSONObject create(Map<?, ?> map) {
        return new JSONObject(map);
    }

    /**
     * A JSON object made from a map, or from a bean's getters.
     */
    public static JSONObject mapFrom(Object value) {
        if (value == null) {
            return new JSONObject();
        }
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value);
        }
        return wrap(new org.json.JSONObject(value));
    }

    static JSONObject wrap(org.json.JSONObject o) {
        if (o == null || o instanceof JSONObject) {
            return (JSONObject) o;
        }
        JSONObject result = new JSONObject();
        for (String key : o.keySet()) {
            result.putValue(key, o.opt(key));
        }
        return result;
    }

    private void putValue(String key, Object value) {
        super.put(key, value);
    }

    /**
     * Turns a nested org.json value into a com.fr.json one and keeps it in place.
     */
    private Object converted(String key, Object value) {
        if (value instanceof org.json.JSONObject && !(value instanceof JSONObject)) {
            value = wrap((org.json.JSONObject) value);
            super.put(key, value);
        } else if (value instanceof org.json.JSONArray && !(value instanceof JSONArray)) {
            value = JSONArray.wrap((org.json.JSONArray) value);
            super.put(key, value);
        }
        return value;
    }

    @Override
    public Object get(String key) {
        try {
            return converted(key, super.get(key));
        } catch (RuntimeException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public Object opt(String key) {
        Object value = super.opt(key);
        return value == null ? null : converted(key, value);
    }

    @Override
    public JSONObject getJSONObject(String key) {
        Object value = get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("JSONObject[" + quote(key) + "] is not a JSONObject.");
    }

    @Override
    public JSONObject optJSONObject(String key) {
        Object value = opt(key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    @Override
    public JSONArray getJSONArray(String key) {
        Object value = get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("JSONObject[" + quote(key) + "] is not a JSONArray.");
    }

    @Override
    public JSONArray optJSONArray(String key) {
        Object value = opt(key);
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    /**
     * The value as a string, whatever its type.
     */
    @Override
    public String getString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    /**
     * The value as a string; the default when the key is absent or null.
     */
    public String getString(String key, String defaultValue) {
        Object value = opt(key);
        return value == null || NULL.equals(value) ? defaultValue : value.toString();
    }

    @Override
    public int getInt(String key) {
        try {
            return super.getInt(key);
        } catch (RuntimeException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public long getLong(String key) {
        try {
            return super.getLong(key);
        } catch (RuntimeException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public double getDouble(String key) {
        try {
            return super.getDouble(key);
        } catch (RuntimeException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public boolean getBoolean(String key) {
        try {
            return super.getBoolean(key);
        } catch (RuntimeException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public JSONObject put(String key, Object value) {
        try {
            super.put(key, value);
        } catch (RuntimeException e) {
            throw JSONException.of(e);
        }
        return this;
    }

    @Override
    public JSONObject put(String key, boolean value) {
        super.put(key, value);
        return this;
    }

    @Override
    public JSONObject put(String key, int value) {
        super.put(key, value);
        return this;
    }

    @Override
    public JSONObject put(String key, long value) {
        super.put(key, value);
        return this;
    }

    @Override
    public JSONObject put(String key, double value) {
        try {
            super.put(key, value);
        } catch (RuntimeException e) {
            throw JSONException.of(e);
        }
        return this;
    }

    @Override
    public JSONObject put(String key, float value) {
        try {
            super.put(key, value);
        } catch (RuntimeException e) {
            throw JSONException.of(e);
        }
        return this;
    }

    @Override
    public JSONObject put(String key, Collection<?> value) {
        super.put(key, new JSONArray(value));
        return this;
    }

    @Override
    public JSONObject put(String key, Map<?, ?> value) {
        super.put(key, new JSONObject(value));
        return this;
    }

    @Override
    public JSONObject putOpt(String key, Object value) {
        if (key != null && value != null) {
            put(key, value);
        }
        return this;
    }
}
