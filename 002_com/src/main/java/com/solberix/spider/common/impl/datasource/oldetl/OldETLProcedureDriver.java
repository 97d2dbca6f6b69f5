/*
 * Supplies a new OldETLStrategyProcedure on each call, so criteria are routed by the old-ETL
 * strategy to a source procedure producing a data model.
 */
package com.solberix.spider.common.impl.datasource.oldetl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.api.procedure.ProcedureDriver;
import com.solberix.procedure.routing.StrategyProcedure;

public class OldETLProcedureDriver implements ProcedureDriver {

    public StrategyProcedure<BaseCriteria, DataModel> getStrategyProcedure() {
        return new OldETLStrategyProcedure();
    }
}
