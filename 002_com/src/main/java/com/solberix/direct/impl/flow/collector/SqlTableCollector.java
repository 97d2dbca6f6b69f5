/*
 * Wraps a fixed table and hands it back unchanged each time the table is requested.
 */
package com.solberix.direct.impl.flow.collector;

import com.solberix.api.criterion.Table;

/**
 * 转化为关联数据库的表收集器
 */
public class SqlTableCollector implements TableCollector {

    private Table table;

    public SqlTableCollector(Table table) {
        this.table = table;
    }

    @Override
    public Table collectAsTable() {
        return table;
    }
}
