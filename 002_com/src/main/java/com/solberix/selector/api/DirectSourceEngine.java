package com.solberix.selector.api;

import com.solberix.api.criterion.Table;
import com.solberix.api.model.DataModel;
import com.solberix.exception.SqlEngineException;

public interface DirectSourceEngine {

    /**
     * The factory sorts engines by descending priority. Memory (100) is tried before database
     * (99), then analysis (2), Excel (1) and default (0).
     */
    int MEMORY_PRIORITY = 100;

    int DATABASE_PRIORITY = 99;

    int ANALYSIS_PRIORITY = 2;

    int EXCEL_PRIORITY = 1;

    int DEFAULT_PRIORITY = 0;

    /**
     * 是否支持
     *
     * @param table 数据表
     * @return 支持返回true
     */
    boolean match(Table table);

    /**
     * Engines that do not override this are tried last.
     */
    default int priority() {
        return DEFAULT_PRIORITY;
    }

    /**
     * 执行查询
     *
     * @param table 数据表
     * @return 数据集
     * @throws SqlEngineException
     */
    DataModel execute(Table table) throws SqlEngineException;
}
