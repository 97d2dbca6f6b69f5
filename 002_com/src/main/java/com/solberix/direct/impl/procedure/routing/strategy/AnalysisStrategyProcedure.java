/*
 * Pairs the analysis-table strategy with a source procedure in the routing chain.
 */
package com.solberix.direct.impl.procedure.routing.strategy;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.impl.procedure.SourceProcedure;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.routing.AbstractStrategyProcedure;

/**
 * Routes criteria over a self-service analysis table (as AnalysisStrategy decides) to a SourceProcedure.
 */
public class AnalysisStrategyProcedure extends AbstractStrategyProcedure<BaseCriteria, DataModel> {

    @SuppressWarnings("unchecked")
    public AnalysisStrategyProcedure() {
        // The raw TagProcedure cast lets SourceProcedure fill the parent's generic procedure slot;
        // the unchecked warning it raises is suppressed above.
        super(new AnalysisStrategy(), (TagProcedure) new SourceProcedure());
    }
}
