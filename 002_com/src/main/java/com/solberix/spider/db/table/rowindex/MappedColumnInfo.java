/*
 * Describes a column taken from another table's column, located through source, parent and store
 * row-index names.
 */
package com.solberix.spider.db.table.rowindex;

import com.solberix.spider.db.column.ColumnInfo;

public interface MappedColumnInfo extends ColumnInfo {

    String getSourceTableName();

    String getStoreRowIndexName();

    String getSourceRowIndexName();

    String getParentRowIndexName();

    String getSourceColumnName();

}
