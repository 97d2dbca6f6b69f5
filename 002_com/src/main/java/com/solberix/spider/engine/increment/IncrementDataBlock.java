/*
 * Holder for a batch of rows bound for one table of a DB, as passed to an engine's handle method.
 * The target and rows are fixed at construction. The version is set separately and stays 0 until
 * setCurrentVersion is called.
 */
package com.solberix.spider.engine.increment;

import com.solberix.spider.db.DB;

public class IncrementDataBlock {
    private DB targetDB;
    private String targetTableName;
    /**
     * Each inner array is one row; the array is stored and returned by reference.
     */
    private Object[][] dataSrc;
    private long currentVersion;

    public IncrementDataBlock(DB targetDB, String targetTable, Object[][] dataSrc) {
        this.targetDB = targetDB;
        this.targetTableName = targetTable;
        this.dataSrc = dataSrc;
    }

    public long getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(long currentVersion) {
        this.currentVersion = currentVersion;
    }

    public DB getTargetDB() {
        return targetDB;
    }

    public String getTargetTableName() {
        return targetTableName;
    }

    public Object[][] getDataSrc() {
        return dataSrc;
    }
}
