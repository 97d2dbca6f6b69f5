/*
 * Builds the key tuple for one row: for each dimension id it looks up the row map's value and
 * turns that value into a string.
 */
package com.solberix.dashboard.api.bean.chart.data;

import com.fr.base.Utils;

import java.util.Map;

public class FrameUtil {
    public static final String DIMENSION_SEPARATOR = "*";

    /**
     * Reads only the first size ids, so size must not exceed dIds.length; an id missing from the
     * map passes null to Utils.objectToString.
     */
    public static String[] keys(String[] dIds, int size, Map<String, Object> obj) {
        String[] keys = new String[size];
        for (int i = 0; i < size; i++) {
            keys[i] = Utils.objectToString(obj.get(dIds[i]));
        }

        return keys;
    }

    public static String[] keys(String[] dims, Map<String, Object> obj) {
        return keys(dims, dims.length, obj);
    }
}
