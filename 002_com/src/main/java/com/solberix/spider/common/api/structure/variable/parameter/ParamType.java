/*
 * Maps the persisted integer codes 0, 1 and 2 to STRING, NUMBER and DATE and back.
 */
package com.solberix.spider.common.api.structure.variable.parameter;

/**
 * Value type of a parameter. Persisted as its code.
 */
public enum ParamType {
    STRING(0),
    NUMBER(1),
    DATE(2);

    private final int value;

    ParamType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown code is STRING.
     */
    public static ParamType create(int value) {
        // Linear search over the three constants; e.g. code 7 matches none of them and comes back
        // as STRING.
        for (ParamType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return STRING;
    }
}
