/*
 * Routing strategy for dashboard criteria on fast-ETL entities without a limit. process runs a
 * post-group step and then AggFilterFunction. AggFilterFunction is given a supplier of a function
 * that runs the inner chain. That inner chain repeats the post-group step, re-sorts group
 * summaries, and ends with BaseCriteriaFastETLProcedure. BaseCriteriaFastETLProcedure executes ETL
 * contexts through an executor from DashBoardETLExecutorManager.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.ProcedureBuilderFactory;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.routing.StrategyProcedure;
import com.solberix.spider.api.etl.DashBoardETLExecutorManager;
import com.solberix.spider.impl.AggFilterFunction;
import com.solberix.spider.impl.etl.fast.FastETLUtils;
import com.solberix.spider.impl.fast.engine.procudure.BaseCriteriaFastETLProcedure;
import com.solberix.spider.impl.procedure.PostGroupProcedure;

public class DashboardFastETLStrategyProcedure implements StrategyProcedure<BaseCriteria, DataModel> {
    @Override
    public DataModel process(BaseCriteria criteria) {
        return ProcedureBuilderFactory.<BaseCriteria, DataModel>begin(new PostGroupProcedure())
                .end(baseCriteria -> new AggFilterFunction(() -> (innerCriteria -> fastEtlProcedureChain()
                        .process(innerCriteria))).apply(baseCriteria))
                .process(criteria);
    }

    @Override
    public boolean match(BaseCriteria baseCriteria) {
        return FastETLUtils.isFastETLEntityWithoutLimit(baseCriteria.getEntity());
    }

    /**
     * A fresh chain is built each time the supplied function is invoked.
     */
    private TagProcedure<BaseCriteria, DataModel> fastEtlProcedureChain() {
        return ProcedureBuilderFactory.<BaseCriteria, DataModel>begin(new PostGroupProcedure())
                .link(new GroupSummaryResortProcedure())
                .end(new BaseCriteriaFastETLProcedure(etlContext -> DashBoardETLExecutorManager
                        .INSTANCE.createEtlExecutor(etlContext).execute()));
    }
}
