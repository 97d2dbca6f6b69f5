/*
 * Names a database table to add by its connection and table name, and takes part in a visitor over
 * table-add requests.
 */
package com.solberix.common.api.vo.table;

/**
 * A table added from a database connection.
 */
public class DBTableAddInfo implements TableAddInfo {
    private String connectionName;
    private String dbTableName;

    public DBTableAddInfo() {
    }

    public DBTableAddInfo(String connectionName, String dbTableName) {
        this.connectionName = connectionName;
        this.dbTableName = dbTableName;
    }

    /**
     * Passes this to the visitor with the static type DBTableAddInfo, so overload resolution hands
     * the visitor the concrete type without a cast.
     */
    @Override
    public <T> T accept(TableAddInfoVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getDbTableName() {
        return dbTableName;
    }

    public void setDbTableName(String dbTableName) {
        this.dbTableName = dbTableName;
    }
}
