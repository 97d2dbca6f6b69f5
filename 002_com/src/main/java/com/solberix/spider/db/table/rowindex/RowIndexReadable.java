/*
 * Exposes the row-index metadata of whatever implements it.
 */
package com.solberix.spider.db.table.rowindex;

public interface RowIndexReadable {
    RowIndexInfo getRowIndexInfo();
}
