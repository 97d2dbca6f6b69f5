/*
 * Helpers for row-index tables: they check for the row-index info file on disk or for info loaded
 * on a readable table, take the source table name out of a row-index column name, and decide
 * whether a conflict dictionary is needed.
 */
package com.solberix.spider.common.helper;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.rowindex.RowIndexReadableTable;
import com.solberix.utils.StringUtils;

public class RowIndexHelper {
    public static boolean isRowIndexInfoExist(DB db, String tablePath) {
        String rowIndexInfoPath = db.getPlatform().getPathManager().getRowIndexInfoPath(tablePath);
        if (db.getPlatform().getFileSystem().exists(rowIndexInfoPath)) {
            return true;
        }
        return false;
    }

    public static boolean isRowIndexInfoExist(ReadableTable readableTable) {
        if (readableTable.isRowIndexTable()) {
            // The cast is reached only when the table reports itself as a row-index table.
            return ((RowIndexReadableTable) readableTable).getRowIndexInfo() != null;
        }
        return false;
    }

    public static String getSourceTableNameByRowIndexColName(String rowIndexColName) {
        if (StringUtils.isEmpty(rowIndexColName)) {
            return null;
        }
        // split takes a regex, but this marker has no special characters; the part before the
        // first marker is returned, so "orders__row_index__1" gives "orders", and a name without
        // the marker is returned whole.
        return rowIndexColName.split("__row_index__")[0];
    }

    public static boolean isNeedGenerateConflictDic(String tableName, DB db) {
        // The && short-circuits, so the table is read only when the config flag is on; the result
        // is true only when the table also has more than one super section store.
        return ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_ROW_INDEX_STRATEGY)
                && db.readTable(tableName).getSuperSectionStores().size() > 1;
    }
}
