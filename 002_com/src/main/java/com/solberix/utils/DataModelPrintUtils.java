/*
 * Renders a header with the row and column counts, then one line per row with its cells joined by
 * " | ". Every cell is read through getObject.
 */
package com.solberix.utils;

import com.solberix.api.model.DataModel;

/**
 * Writes data models as text, one line per row, for logs.
 */
public final class DataModelPrintUtils {

    private static final int DEFAULT_ROWS = 10;

    private DataModelPrintUtils() {
    }

    public static String print(DataModel dataModel) {
        return print(dataModel, 0, DEFAULT_ROWS);
    }

    /**
     * @return the rows from the start row, at most the given number
     */
    public static String print(DataModel dataModel, int startRow, int rowCount) {
        if (dataModel == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("rows: ").append(dataModel.getRowSize()).append(", columns: ").append(dataModel.getColumnSize());
        // The end is clamped to the row count, but the start is clamped only in the loop. So start
        // -3 with count 10 prints rows 0 to 6, and a count of zero or less prints only the header.
        int end = Math.min(dataModel.getRowSize(), startRow + rowCount);
        for (int row = Math.max(0, startRow); row < end; row++) {
            sb.append('\n');
            for (int column = 0; column < dataModel.getColumnSize(); column++) {
                if (column > 0) {
                    sb.append(" | ");
                }
                // Appending an Object goes through String.valueOf, so a null cell prints as null.
                sb.append(dataModel.getObject(row, column));
            }
        }
        return sb.toString();
    }
}
