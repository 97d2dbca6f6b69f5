/*
 * Joins refreshRowIndexInfo and WritableTable so one type offers both.
 */
package com.solberix.spider.db.table.rowindex.writer;

import com.solberix.spider.db.table.WritableTable;

public interface RowIndexWriteableTable extends RowIndexWritable, WritableTable {
}
