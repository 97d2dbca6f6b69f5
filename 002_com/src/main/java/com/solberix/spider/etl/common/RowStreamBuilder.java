/*
 * Fluent builder that takes columns, accumulates rows one at a time, then produces a RowStream.
 */
package com.solberix.spider.etl.common;

import com.solberix.spider.db.column.ColumnInfo;

import java.util.List;

public interface RowStreamBuilder {
    RowStreamBuilder columnInfos(List<ColumnInfo> columnInfos);

    void addRow(Object[] row);

    RowStream build();
}
