package com.solberix.spider.db.table.sync.loading;

/**
 * Summary of one load. Counters and times are filled in through the setters.
 */
public class LoadResultInfo {
    /**
     * Every numeric field starts at the same sentinel, Long.MIN_VALUE + 7, so a field never set
     * can be told apart from a real 0.
     */
    private long rows = -9223372036854775801L;
    private long columnCount = -9223372036854775801L;

    private long appendCount = -9223372036854775801L;
    private long deleteCount = -9223372036854775801L;

    private long openTime = -9223372036854775801L;
    private long jdbcTime = -9223372036854775801L;
    private long writeTime = -9223372036854775801L;
    /**
     * Starts empty rather than null, so callers can use it without a null check.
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
