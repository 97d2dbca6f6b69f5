/*
 * Pairs a MemoryCriteriaStrategy, which accepts only criteria whose entity is a
 * MemoryCriteriaEntity, with a SourceProcedure through the AbstractStrategyProcedure constructor.
 */
package com.solberix.direct.impl.procedure.routing;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.procedure.routing.strategy.MemoryCriteriaStrategy;
import com.solberix.impl.procedure.SourceProcedure;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.routing.AbstractStrategyProcedure;

public class MemoryCriteriaStrategyProcedure extends AbstractStrategyProcedure<BaseCriteria, DataModel> {
    public MemoryCriteriaStrategyProcedure() {
        // Each instance builds its own new strategy and SourceProcedure.
        super(new MemoryCriteriaStrategy(), (TagProcedure) new SourceProcedure());
    }
}
