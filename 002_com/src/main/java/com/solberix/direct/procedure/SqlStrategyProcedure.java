/*
 * Pairs SqlStrategy, which decides whether a criteria applies, with SqlProcedure, which processes
 * it.
 */
package com.solberix.direct.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.routing.AbstractStrategyProcedure;

public class SqlStrategyProcedure extends AbstractStrategyProcedure<BaseCriteria, DataModel> {
    public SqlStrategyProcedure() {
        super(new SqlStrategy(), new SqlProcedure());
    }
}
