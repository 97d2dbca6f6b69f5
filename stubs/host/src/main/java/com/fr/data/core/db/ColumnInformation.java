// Stand-in for the host platform: name, JDBC type, size and scale of a result set column.
package com.fr.data.core.db;

public class ColumnInformation {

    private final String columnName;
    private final int columnType;
    private final int columnSize;
    private final int scale;

    public ColumnInformation(String columnName, int columnType, int columnSize, int scale) {
        this.columnName = columnName;
        this.columnType = columnType;
        this.columnSize = columnSize;
        this.scale = scale;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getColumnType() {
        return columnType;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public int getScale() {
        return scale;
    }
}
