/*
 * An immutable pair of a cell value and its Excel format string, made only through createCellData.
 */
package com.solberix.dashboard.impl.service.export.detail;

/**
 * 要写入一个单元格的值及其Excel数据格式(such as "General" or "#,##0.00").
 */
public class ExcelCellData {

    public static final String GENERAL_FORMAT = "General";

    private final Object value;
    private final String format;

    private ExcelCellData(Object value, String format) {
        this.value = value;
        // A null format falls back to General, so getFormat never returns null.
        this.format = format == null ? GENERAL_FORMAT : format;
    }

    public static ExcelCellData createCellData(Object value, String format) {
        return new ExcelCellData(value, format);
    }

    public Object getValue() {
        return value;
    }

    public String getFormat() {
        return format;
    }
}
