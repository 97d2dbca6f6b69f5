/*
 * Combines a readable table with access to its row-index metadata and adds no members.
 */
package com.solberix.spider.db.table.rowindex;

import com.solberix.spider.db.table.ReadableTable;

public interface RowIndexReadableTable extends ReadableTable, RowIndexReadable {
}
