/*
 * Immutable value naming a table by data link, schema and table name, or a column of it when
 * columnName is set. Equality and hashing cover all four fields, nulls included.
 */
package com.solberix.spider.common.impl.datasource.database.helper;

import com.fr.stable.AssistUtils;

/**
 * A database table (data connection, schema, table name), or a column of one when the column
 * name is set.
 */
public class DbTableColumnInfo {
    private final String dataLinkName;
    private final String schema;
    private final String tableName;
    private final String columnName;

    public DbTableColumnInfo(String dataLinkName, String schema, String tableName) {
        // A null column name marks a table, and toString then prints only three parts.
        this(dataLinkName, schema, tableName, null);
    }

    public DbTableColumnInfo(String dataLinkName, String schema, String tableName, String columnName) {
        this.dataLinkName = dataLinkName;
        this.schema = schema;
        this.tableName = tableName;
        this.columnName = columnName;
    }

    public String getDataLinkName() {
        return dataLinkName;
    }

    public String getSchema() {
        return schema;
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    /**
     * @return the table of this column (the table itself when no column is set)
     */
    public DbTableColumnInfo getTable() {
        // Drops the column, so a column never equals its table, while column.getTable() equals the
        // table built from the same three names.
        return new DbTableColumnInfo(dataLinkName, schema, tableName);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DbTableColumnInfo
                && AssistUtils.equals(dataLinkName, ((DbTableColumnInfo) o).dataLinkName)
                && AssistUtils.equals(schema, ((DbTableColumnInfo) o).schema)
                && AssistUtils.equals(tableName, ((DbTableColumnInfo) o).tableName)
                && AssistUtils.equals(columnName, ((DbTableColumnInfo) o).columnName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dataLinkName, schema, tableName, columnName);
    }

    @Override
    public String toString() {
        // Null parts print as the text null; e.g. ("link", null, "orders", "id") gives
        // link.null.orders.id.
        return dataLinkName + "." + schema + "." + tableName + (columnName == null ? "" : "." + columnName);
    }
}
