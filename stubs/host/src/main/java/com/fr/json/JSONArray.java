// Stand-in for the host platform: a JSON array; hands the work on to org.json.
package com.fr.json;

import java.util.Collection;
import java.util.Map;

/**
 * An org.json array whose nested objects and arrays are handed out as com.fr.json ones.
 */
public class JSONArray extends org.json.JSONArray implements JSON {

    public JSONArray() {
        super();
    }

    public JSONArray(String text) {
        super();
        org.json.JSONArray parsed;
        try {
            parsed = new org.json.JSONArray(text);
        } catch (RuntimeException e) {
            throw JSONException.of(e);
        }
        for (int i = 0; i < parsed.length(); i++) {
            super.put(parsed.opt(i));
        }
    }

    public JSONArray(Collection<?> collection) {
        super(collection);
    }

    public JSONArray(Object array) {
        super(array);
    }

    public static JSONArray create() {
        return new JSONArray();
    }

    public static JSONArray create(Collection<?> collection) {
        return new JSONArray(collection);
    }

    public int size() {
        return length();
    }

    /**
     * The values (nested objects and arrays as maps and lists) in an unmodifiable list.
     */
    @SuppressWarnings("unchecked")
    public <T> java.util.List<T> toUnmodifiableList() {
        return (java.util.List<T>) java.util.Collections.unmodifiableList(toList());
    }

    static JSONArray wrap(org.json.JSONArray a) {
        if (a == null || a instanceof JSONArray) {
            return (JSONArray) a;
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < a.length(); i++) {
            result.addValue(a.opt(i));
        }
        return result;
    }

    private void addValue(Object value) {
        super.put(value);
    }

    private Object converted(int index, Object value) {
        if (value instanceof org.json.JSONObject && !(value instanceof JSONObject)) {
            value = JSONObject.wrap((org.json.JSONObject) value);
            super.put(index, value);
        } else if (value instanceof org.json.JSONArray && !(value instanceof JSONArray)) {
            value = wrap((org.json.JSONArray) value);
            super.put(index, value);
        }
        return value;
    }

    @Override
    public Object get(int index) {
        try {
            return converted(index, super.get(index));
        } catch (RuntimeException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public Object opt(int index) {
        Object value = super.opt(index);
        return value == null ? null : converted(index, value);
    }

    @Override
    public JSONObject getJSONObject(int index) {
        Object value = get(index);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("JSONArray[" + index + "] is not a JSONObject.");
    }

    @Override
    public JSONObject optJSONObject(int index) {
        Object value = opt(index);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    @Override
    public JSONArray getJSONArray(int index) {
        Object value = get(index);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("JSONArray[" + index + "] is not a JSONArray.");
    }

    @Override
    public JSONArray optJSONArray(int index) {
        Object value = opt(index);
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    /**
     * The value as a string, whatever its type.
     */
    @Override
    public String getString(int index) {
        Object value = get(index);
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    @Override
    public int getInt(int index) {
        try {
            return super.getInt(index);
        } catch (RuntimeException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public long getLong(int index) {
        try {
            return super.getLong(index);
        } catch (RuntimeException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public JSONArray put(Object value) {
        super.put(value);
        return this;
    }

    @Override
    public JSONArray put(boolean value) {
        super.put(value);
        return this;
    }

    @Override
    public JSONArray put(int value) {
        super.put(value);
        return this;
    }

    @Override
    public JSONArray put(long value) {
        super.put(value);
        return this;
    }

    @Override
    public JSONArray put(double value) {
        try {
            super.put(value);
        } catch (RuntimeException e) {
            throw JSONException.of(e);
        }
        return this;
    }

    @Override
    public JSONArray put(Collection<?> value) {
        super.put(new JSONArray(value));
        return this;
    }

    @Override
    public JSONArray put(Map<?, ?> value) {
        super.put(new JSONObject(value));
        return this;
    }

    @Override
    public JSONArray put(int index, Object value) {
        try {
            super.put(index, value);
        } catch (RuntimeException e) {
            throw JSONException.of(e);
        }
        return this;
    }
}
