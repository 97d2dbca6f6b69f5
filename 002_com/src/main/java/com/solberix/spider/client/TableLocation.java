/*
 * Serializable address of a table by database name and table name. The one-argument constructor
 * leaves the database name null, so getDBName may return null.
 */
package com.solberix.spider.client;

import java.io.Serializable;

/**
 * 表信息定位类
 */
public class TableLocation implements Serializable {

    private static final long serialVersionUID = -2860917430799475871L;
    private String dbName;
    private String tableName;

    public TableLocation(String dbName, String tableName) {
        this.dbName = dbName;
        this.tableName = tableName;
    }

    public TableLocation(String tableName) {
        this.tableName = tableName;
    }

    public String getDBName() {
        return dbName;
    }

    public String getTableName() {
        return tableName;
    }
}
