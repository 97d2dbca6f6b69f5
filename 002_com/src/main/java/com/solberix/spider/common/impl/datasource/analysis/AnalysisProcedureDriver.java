/*
 * Procedure driver that returns a new AnalysisStrategyProcedure on each call, for routing criteria
 * to a DataModel result.
 */
package com.solberix.spider.common.impl.datasource.analysis;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.api.procedure.ProcedureDriver;
import com.solberix.procedure.routing.StrategyProcedure;

public class AnalysisProcedureDriver implements ProcedureDriver {
    public StrategyProcedure<BaseCriteria, DataModel> getStrategyProcedure() {
        return new AnalysisStrategyProcedure();
    }
}
