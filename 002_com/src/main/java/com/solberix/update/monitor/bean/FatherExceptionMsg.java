/*
 * Mutable bean of three strings, made empty and filled through setters or made whole through the
 * three-argument constructor; no field is checked, so any of them may be null.
 */
package com.solberix.update.monitor.bean;

/**
 * The failure of a table an updated table depends on: the table and its exception text.
 */
public class FatherExceptionMsg {

    /**
     * Identifies the failed table; its name and exception text are held alongside it as given.
     */
    private String tableId;

    private String tableName;

    private String exception;

    public FatherExceptionMsg() {
    }

    public FatherExceptionMsg(String tableId, String tableName, String exception) {
        this.tableId = tableId;
        this.tableName = tableName;
        this.exception = exception;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }
}
