// Stand-in for the host platform: name, JDBC type and comment of a table column.
package com.fr.data.core.db.field;

public class FieldMessage {

    private final String columnName;
    private final int columnType;
    private final String columnComment;

    public FieldMessage(String columnName, int columnType, String columnComment) {
        this.columnName = columnName;
        this.columnType = columnType;
        this.columnComment = columnComment;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getColumnType() {
        return columnType;
    }

    public String getColumnComment() {
        return columnComment;
    }
}
