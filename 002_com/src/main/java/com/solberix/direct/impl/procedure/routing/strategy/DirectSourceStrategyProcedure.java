/*
 * Accepts a criteria exactly when the direct source engine factory can supply an engine for it,
 * and passes it to a BaseSqlQueryProcedure.
 */
package com.solberix.direct.impl.procedure.routing.strategy;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.routing.AbstractStrategyProcedure;
import com.solberix.selector.api.DirectSourceEngineFactory;

/**
 * Routes criteria that a registered direct source engine can run (a database, memory, analysis or Excel
 * source) to BaseSqlQueryProcedure, which runs them on that engine.
 */
public class DirectSourceStrategyProcedure extends AbstractStrategyProcedure<BaseCriteria, DataModel> {

    public DirectSourceStrategyProcedure() {
        super(DirectSourceStrategyProcedure::hasEngine, new BaseSqlQueryProcedure());
    }

    private static boolean hasEngine(BaseCriteria criteria) {
        if (criteria == null) {
            return false;
        }
        try {
            // The engine is requested only as a test and then discarded. Only
            // UnsupportedOperationException means there is no engine; any other exception leaves
            // this check uncaught.
            DirectSourceEngineFactory.INSTANCE.engine(criteria);
            return true;
        } catch (UnsupportedOperationException e) {
            return false;
        }
    }
}
