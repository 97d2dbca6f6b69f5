/*
 * Supplies the SQL routing procedure; each call returns a new SqlStrategyProcedure.
 */
package com.solberix.direct.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.api.procedure.ProcedureDriver;
import com.solberix.procedure.routing.StrategyProcedure;

public class SqlProcedureDriver implements ProcedureDriver {
    @Override
    public StrategyProcedure<BaseCriteria, DataModel> getStrategyProcedure() {
        return new SqlStrategyProcedure();
    }
}
