/*
 * A routing strategy that accepts the criteria the default spider strategy predicate approves,
 * then runs the default engine with post-grouping applied to its result.
 */
package com.solberix.spider.impl.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.ProcedureBuilderFactory;
import com.solberix.procedure.routing.StrategyProcedure;
import com.solberix.spider.api.SpiderExecManager;

public class DashboardSpiderStrategyProcedure implements StrategyProcedure<BaseCriteria, DataModel> {

    @Override
    public DataModel process(BaseCriteria baseCriteria) {
        // PostGroupProcedure comes first so that it can call the engine and then group what the
        // engine returns.
        return ProcedureBuilderFactory.begin(new PostGroupProcedure()).end(SpiderExecManager.defaultEngine()::apply).process(baseCriteria);
    }

    @Override
    public boolean match(BaseCriteria baseCriteria) {
        return SpiderExecManager.defaultStrategy().test(baseCriteria);
    }
}
