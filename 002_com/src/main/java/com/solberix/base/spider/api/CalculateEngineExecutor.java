/*
 * Static entry points for calculation-engine queries: dataPrepareQuery and basicQuery use
 * DataPrepareExecutorManager's cached and uncached executors, while group and detail each call a
 * new DashboardBasicExecutor directly.
 */
package com.solberix.base.spider.api;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.spider.api.DashboardBasicExecutor;
import com.solberix.spider.api.DataPrepareExecutorManager;
import com.fr.common.annotations.Open;

@Open
public class CalculateEngineExecutor {

    /**
     * 入口处理数据
     */
    public static DataModel dataPrepareQuery(BaseCriteria baseCriteria) {
        return DataPrepareExecutorManager.getExecutor().execute(baseCriteria);
    }

    /**
     * 不使用缓存的处理数据
     */
    public static DataModel basicQuery(BaseCriteria baseCriteria) {
        return DataPrepareExecutorManager.getExecutorWithoutCache().execute(baseCriteria);
    }

    /**
     * 分组表,分组表不走预处理逻辑
     */
    public static DataModel group(BaseCriteria baseCriteria) {
        // group and detail have the same body; only the criteria passed in tell the two kinds of
        // table apart.
        return new DashboardBasicExecutor().apply(baseCriteria);
    }

    /**
     * 明细表,明细表不走预处理逻辑
     */
    public static DataModel detail(BaseCriteria baseCriteria) {
        return new DashboardBasicExecutor().apply(baseCriteria);
    }
}
