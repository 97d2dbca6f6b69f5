/*
 * Static entry points hand a BaseCriteria to one of the Procedures chains, for data preparation,
 * basic queries, grouping or detail, and return its DataModel. Each call asks Procedures for the
 * procedure at call time.
 */
package com.solberix.base.direct.api;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.procedure.Procedures;

public class CalculateEngineExecutor {
    public static DataModel dataPrepareQuery(BaseCriteria baseCriteria) {
        return Procedures.dataPrepareProcedure().process(baseCriteria);
    }

    public static DataModel basicQuery(BaseCriteria baseCriteria) {
        return Procedures.basicQueryProcedureChain().process(baseCriteria);
    }

    public static DataModel group(BaseCriteria baseCriteria) {
        return Procedures.groupProcedure().process(baseCriteria);
    }

    public static DataModel detail(BaseCriteria baseCriteria) {
        return Procedures.detailProcedure().process(baseCriteria);
    }

}
