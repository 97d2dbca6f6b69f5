/*
 * Converts objects of type T to and from JSON objects.
 */
package com.solberix.burger.migration.api.parser;

import com.fr.json.JSONObject;

public interface ResourceJsonParser<T> {
    JSONObject toJson(T targetObject);

    T parseJson(JSONObject json);
}
