/*
 * Names four aggregations, each keeping its upper-case text, and getType maps formula text back to
 * one of the constants.
 */
package com.solberix.base.impl.function.parser;

import com.solberix.exception.UnsupportedEngineException;
import com.solberix.utils.CompareUtils;

/**
 * The aggregation named by text in table-calculation formulas.
 */
public enum CalculateType {
    SUM("SUM"),
    AVG("AVG"),
    MAX("MAX"),
    MIN("MIN"),
    ;

    private String name;

    CalculateType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Case-insensitive match on the name. A null type throws NullPointerException, and unknown
     * text throws UnsupportedEngineException.
     */
    static CalculateType getType(String type) {
        for (CalculateType calculateType : CalculateType.values()) {
            // The input is upper-cased before the comparison, so "avg" and "Avg" both give AVG;
            // the constants are tried in declaration order.
            if (CompareUtils.isEqual(type.toUpperCase(), calculateType.getName())) {
                return calculateType;
            }
        }
        throw new UnsupportedEngineException();
    }
}
