/*
 * Single-method contract that produces the TableCellIterator for an export.
 */
package com.solberix.dashboard.excel.stream;

public interface BIExcelDetailExport {

    TableCellIterator initCell();
}
