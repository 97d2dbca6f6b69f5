/*
 * Supported Excel formats, each paired with its file extension string including the leading dot.
 */
package com.solberix.dashboard.excel;

/**
 * Excel文件格式
 */
public enum ExcelTypeEnum {
    XLS(".xls"),
    XLSX(".xlsx");

    private final String value;

    ExcelTypeEnum(String value) {
        this.value = value;
    }

    /**
     * @return the file extension, dot included
     */
    public String getValue() {
        return value;
    }
}
