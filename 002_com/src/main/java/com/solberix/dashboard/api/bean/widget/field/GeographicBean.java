/*
 * Stores the settings of a geographic field: an int level, a map from level to GeoJSON path, and a
 * map from field values to area names. Both maps are kept as given, not copied.
 */
package com.solberix.dashboard.api.bean.widget.field;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Map;

/**
 * 地理字段: the map level (see MapType), the GeoJSON path per level and the match from field values
 * to area names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GeographicBean {

    private int level;
    /**
     * Keys are Integers, so Jackson turns the JSON object keys, which are always strings, into
     * numbers on read; "1" becomes 1.
     */
    private Map<Integer, String> path;
    private Map<String, String> data;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Map<Integer, String> getPath() {
        return path;
    }

    public void setPath(Map<Integer, String> path) {
        this.path = path;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

}
