/*
 * Each cell kind carries a fixed int code that style code receives; parse turns a code back into
 * its kind.
 */
package com.solberix.dashboard.impl.service.export.utils;

/**
 * 导出单元格的种类, used to pick its style: header, ordinary data, or a summary.
 */
public enum ExcelColumnType {
    HEAD(0),
    BODY(1),
    SUM(2);

    private final int value;

    ExcelColumnType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return the kind with the code, or BODY for an unknown code
     */
    public static ExcelColumnType parse(int value) {
        for (ExcelColumnType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // An unknown code such as 7 falls back to BODY instead of failing.
        return BODY;
    }
}
