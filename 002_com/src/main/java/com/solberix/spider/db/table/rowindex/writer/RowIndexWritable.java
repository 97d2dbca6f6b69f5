/*
 * Declares refreshRowIndexInfo, which replaces a table's RowIndexInfo with a given one.
 */
package com.solberix.spider.db.table.rowindex.writer;

import com.solberix.spider.db.table.rowindex.RowIndexInfo;

public interface RowIndexWritable {
    void refreshRowIndexInfo(RowIndexInfo rowIndexInfo);
}
