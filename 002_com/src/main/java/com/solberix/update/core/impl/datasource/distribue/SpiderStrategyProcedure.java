/*
 * Strategy-routed procedure from criteria to data model. It adds nothing to
 * AbstractStrategyProcedure and only passes the strategy and procedure to it.
 */
package com.solberix.update.core.impl.datasource.distribue;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.routing.AbstractStrategyProcedure;
import com.solberix.procedure.routing.Strategy;

public class SpiderStrategyProcedure extends AbstractStrategyProcedure<BaseCriteria, DataModel> {
    public SpiderStrategyProcedure(Strategy<BaseCriteria> strategy, TagProcedure<BaseCriteria, DataModel> procedure) {
        super(strategy, procedure);
    }
}
