/*
 * Static wrapper that forwards executor lookup and procedure registration to
 * DataPrepareExecutorManager without changing arguments or results.
 */
package com.solberix.base.spider.api;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.routing.StrategyProcedure;
import com.solberix.spider.api.DataPrepareExecutor;
import com.solberix.spider.api.DataPrepareExecutorManager;
import com.fr.common.annotations.Open;

@Open
public class BIExecutorManager {

    public static DataPrepareExecutor getExecutor() {
        return DataPrepareExecutorManager.getExecutor();
    }

    /**
     * Adds a strategy procedure from BaseCriteria to DataModel to the manager's registry.
     */
    public static void registerProcedure(StrategyProcedure<BaseCriteria, DataModel> procedure) {
        DataPrepareExecutorManager.registerProcedure(procedure);
    }

}
