/*
 * Carries the outcome of a load: row and column counts, appended and deleted counts, three timing
 * values and an ETL flow string, all written through setters and read back through getters.
 */
package com.solberix.spider.db.table.sync.loading;

import com.solberix.constant.Constants;

public class LoadResultInfo {
    /**
     * Every numeric field starts at Constants.Null.LONG and keeps it until its setter runs, so a
     * reader can tell an unset value from a recorded one by comparing against that constant.
     */
    private long rows = Constants.Null.LONG;
    private long columnCount = Constants.Null.LONG;

    private long appendCount = Constants.Null.LONG;
    private long deleteCount = Constants.Null.LONG;

    private long openTime = Constants.Null.LONG;
    private long jdbcTime = Constants.Null.LONG;
    private long writeTime = Constants.Null.LONG;
    /**
     * Starts as an empty string, so getEtlFlow returns non-null unless null is passed to
     * setEtlFlow.
     */
    private String etlFlow = "";

    public long getRows() {
        return rows;
    }

    public void setRows(long rows) {
        this.rows = rows;
    }

    public long getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(long columnCount) {
        this.columnCount = columnCount;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public long getJdbcTime() {
        return jdbcTime;
    }

    public void setJdbcTime(long jdbcTime) {
        this.jdbcTime = jdbcTime;
    }

    public long getWriteTime() {
        return writeTime;
    }

    public void setWriteTime(long writeTime) {
        this.writeTime = writeTime;
    }

    public String getEtlFlow() {
        return etlFlow;
    }

    public void setEtlFlow(String etlFlow) {
        this.etlFlow = etlFlow;
    }

    public long getAppendCount() {
        return appendCount;
    }

    public void setAppendCount(long appendCount) {
        this.appendCount = appendCount;
    }

    public long getDeleteCount() {
        return deleteCount;
    }

    public void setDeleteCount(long deleteCount) {
        this.deleteCount = deleteCount;
    }
}
