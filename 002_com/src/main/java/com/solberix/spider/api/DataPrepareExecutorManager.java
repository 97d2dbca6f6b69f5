/*
 * Hands out DataPrepareExecutor lambdas backed by DataPrepareProcedures, one using the cached
 * procedure and one the uncached one. It also forwards procedure registration to
 * DataPrepareProcedures.
 */
package com.solberix.spider.api;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.routing.StrategyProcedure;
import com.solberix.spider.impl.DataPrepareProcedures;

public class DataPrepareExecutorManager {
    public static DataPrepareExecutor getExecutor() {
        // The procedure is looked up inside the lambda, so each execute uses whatever
        // DataPrepareProcedures returns at call time, not at creation.
        return (criteria) -> DataPrepareProcedures.dataPrepareProcedure().process(criteria);
    }

    public static DataPrepareExecutor getExecutorWithoutCache() {
        return (criteria) -> DataPrepareProcedures.dataPrepareProcedureWithoutCache().process(criteria);
    }

    public static void registerProcedure(StrategyProcedure<BaseCriteria, DataModel> procedure) {
        DataPrepareProcedures.register(procedure);
    }
}
