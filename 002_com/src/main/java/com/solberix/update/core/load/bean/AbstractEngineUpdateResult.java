/*
 * Mutable holder for the counts, timings and ETL flow text that an engine update reports through
 * EngineUpdateResult. Each getter returns only what its setter last stored, so a field that was
 * never set reads as null rather than zero, and unboxing it into a primitive throws
 * NullPointerException. A subclass only has to add type(), as DefaultEngineUpdateResult does.
 */
package com.solberix.update.core.load.bean;

import com.solberix.update.core.impl.base.api.engine.EngineUpdateResult;

public abstract class AbstractEngineUpdateResult implements EngineUpdateResult {
    private Long appendCount;
    private Long deleteCount;
    private Long columnCount;
    /**
     * The time fields carry no unit or range rule here; the setters accept any value, including
     * null and negatives.
     */
    private Long openTime;
    private Long jdbcTime;
    private Long writeTime;
    private String etlFlow;

    @Override
    public Long getAppendCount() {
        return appendCount;
    }

    public void setAppendCount(Long appendCount) {
        this.appendCount = appendCount;
    }

    @Override
    public Long getDeleteCount() {
        return deleteCount;
    }

    public void setDeleteCount(Long deleteCount) {
        this.deleteCount = deleteCount;
    }

    @Override
    public Long getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(Long columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public Long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(Long openTime) {
        this.openTime = openTime;
    }

    @Override
    public Long getJdbcTime() {
        return jdbcTime;
    }

    public void setJdbcTime(Long jdbcTime) {
        this.jdbcTime = jdbcTime;
    }

    @Override
    public Long getWriteTime() {
        return writeTime;
    }

    public void setWriteTime(Long writeTime) {
        this.writeTime = writeTime;
    }

    @Override
    public String getEtlFlow() {
        return etlFlow;
    }

    public void setEtlFlow(String etlFlow) {
        this.etlFlow = etlFlow;
    }
}
