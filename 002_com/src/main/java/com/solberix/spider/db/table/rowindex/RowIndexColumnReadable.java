/*
 * Looks up a column random-read service by row-index table name.
 */
package com.solberix.spider.db.table.rowindex;

import com.solberix.api.model.ColReadService;

public interface RowIndexColumnReadable {
    ColReadService getRowIndexColumnRandomRead(String rowIndexTableName);
}
