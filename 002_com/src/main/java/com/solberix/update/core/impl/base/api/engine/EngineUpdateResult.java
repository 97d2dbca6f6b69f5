/*
 * Describes one engine update run through getters for its type, row and column counts, three
 * timings and ETL flow text.
 */
package com.solberix.update.core.impl.base.api.engine;

public interface EngineUpdateResult {
    String type();

    Long getAppendCount();

    Long getDeleteCount();

    Long getColumnCount();

    Long getOpenTime();

    Long getJdbcTime();

    Long getWriteTime();

    /**
     * 获取etl运算流
     *
     * @return etl运算流
     */
    String getEtlFlow();
}
