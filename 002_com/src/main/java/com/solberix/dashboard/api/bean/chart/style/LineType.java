/*
 * Lists three line drawing modes, each with a lower-case string used as its JSON value. parse maps
 * a string back to a constant and falls back to NORMAL when nothing matches.
 */
package com.solberix.dashboard.api.bean.chart.style;

import com.fr.general.ComparatorUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonValue;

public enum LineType {
    NORMAL("normal"),
    STEP("step"),
    CURVE("curve");
    private String type;
    /**
     * Filled on the first parse call and reused on later calls.
     */
    private static LineType[] types;

    LineType(String type) {
        this.type = type;
    }

    @JsonValue
    public String getType() {
        return type;
    }

    /**
     * For example, parse("step") returns STEP, and parse("dotted") finds no match and returns
     * NORMAL.
     */
    public static LineType parse(String type) {
        if (types == null) {
            types = values();
        }
        for (LineType geomType : types) {
            if (ComparatorUtils.equals(geomType.getType(), type)) {
                return geomType;
            }
        }
        return NORMAL;
    }
}
