/*
 * Outcome contract of an ETL save: success or failure.
 */
package com.solberix.spider.impl.etl.result;

/**
 * The outcome of saving the result of an ETL chain into a table.
 */
public interface ETLResult {

    boolean isSuccess();
}
