/*
 * Fluent column-collecting contract: add columns one at a time or set the whole list, then build
 * T, with each setter returning TB for chaining.
 */
package com.solberix.spider.db.builder;

import com.solberix.constant.Type;
import com.solberix.spider.db.column.ColumnInfo;

import java.util.List;

public interface BaseFieldsSchemaBuilder<T, TB extends BaseFieldsSchemaBuilder<T, TB>> {
    TB addColumn(String columnName, Type columnType);

    TB addColumn(ColumnInfo columnInfo);

    TB setColumnList(List<ColumnInfo> columnList);

    T build();
}
