/*
 * Exposes one static hook for registering a strategy procedure over BaseCriteria and DataModel
 * with Procedures.
 */
package com.solberix.base.direct.api;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.procedure.Procedures;
import com.solberix.procedure.routing.StrategyProcedure;
import com.fr.common.annotations.Open;

@Open
public class BIExecutorManager {
    /**
     * Delegates directly; no check or copy happens here.
     */
    public static void registerProcedure(StrategyProcedure<BaseCriteria, DataModel> procedure) {
        Procedures.registerAllDataModelProcedure(procedure);
    }

}
