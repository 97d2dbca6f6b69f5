/*
 * Ordered set of a view's columns, looked up by position or by name, with adding and removal by
 * name.
 */
package com.solberix.spider.etl.job.common;

/**
 * ETL视图管理
 */
public interface EtlSchema {
    int columnIndex(String columnName);

    void addColumn(AnalysisColumn analysisColumn);

    void removeColumn(String columnName);

    AnalysisColumn[] getAllColumns();

    AnalysisColumn getColumn(int columnIndex);

    AnalysisColumn getColumnByName(String columnName);
}
