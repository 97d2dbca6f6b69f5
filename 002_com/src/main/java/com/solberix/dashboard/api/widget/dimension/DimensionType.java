/*
 * Lists the kinds of widget dimension, each with the integer code returned by getType. The codes
 * run from 1 to 17 with 8 unused, and declaration order differs from code order, so ordinal()
 * cannot replace getType.
 */
package com.solberix.dashboard.api.widget.dimension;

public enum DimensionType {
    STRING(1),
    NUMBER(2),
    DATE(3),
    COUNTER(4),
    CAL_TARGET(5),
    DATE_FROM_AGG_CALC(13),
    DATE_CREATED_BY_CALC(15),
    STRING_FROM_AGG_CALC(12),
    STRING_CREATED_BY_CALC(14),
    TRANSFORM_FROM_NUMBER(6),
    TARGET_NAME(7),
    TRANSFORM_FROM_CAL(9),
    TRANSFORM_FROM_DATE(11),
    TRANSFORM_FROM_STRING(10),
    TRANSFORM_FROM_STRING_CREATED_BY_CALC(16),
    TRANSFORM_FROM_DATE_CREATED_BY_CALC(17);

    private int type;

    DimensionType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
