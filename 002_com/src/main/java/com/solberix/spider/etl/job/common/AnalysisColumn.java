/*
 * Describes one column of an ETL view: its current and original name, its data type and its
 * detail-column flag.
 */
package com.solberix.spider.etl.job.common;

import com.solberix.constant.Type;

/**
 * 关于ETL的视图模型
 *
 */
public interface AnalysisColumn {
    String columnName();

    void renameColumn(String newColumnName);

    Type dataType();

    boolean isDetailColumn();

    String originalColumnName();

    void setDetailColumn(boolean detailColumn);
}
