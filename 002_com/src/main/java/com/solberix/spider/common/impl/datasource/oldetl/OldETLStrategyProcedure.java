/*
 * Combines OldETLStrategy, which picks the criteria, with a new SourceProcedure, passed as a
 * TagProcedure, which handles the criteria the strategy routes and yields a data model.
 */
package com.solberix.spider.common.impl.datasource.oldetl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.impl.procedure.SourceProcedure;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.routing.AbstractStrategyProcedure;

public class OldETLStrategyProcedure extends AbstractStrategyProcedure<BaseCriteria, DataModel> {
    public OldETLStrategyProcedure() {
        super(new OldETLStrategy(), (TagProcedure) new SourceProcedure());
    }
}
