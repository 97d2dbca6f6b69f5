package com.solberix.direct.impl.flow.collector;

import com.solberix.api.criterion.Table;

/**
 * 表收集器
 */
public interface TableCollector {
    /**
     * 将表达式转换为SQL表
     *
     * @return SQL表
     */
    Table collectAsTable();
}
