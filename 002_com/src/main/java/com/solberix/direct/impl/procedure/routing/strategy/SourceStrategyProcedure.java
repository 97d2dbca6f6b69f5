/*
 * Catch-all route: its test accepts every criteria that is not null and sends it to a
 * SourceProcedure.
 */
package com.solberix.direct.impl.procedure.routing.strategy;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.impl.procedure.SourceProcedure;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.routing.AbstractStrategyProcedure;

/**
 * The last resort of the routing: any criteria the strategies registered after it leave goes to a
 * SourceProcedure, which reads it from its own source.
 */
public class SourceStrategyProcedure extends AbstractStrategyProcedure<BaseCriteria, DataModel> {

    @SuppressWarnings("unchecked")
    public SourceStrategyProcedure() {
        // Null is the only value refused; the raw TagProcedure cast and the suppressed warning
        // serve as in the analysis route.
        super(criteria -> criteria != null, (TagProcedure) new SourceProcedure());
    }
}
