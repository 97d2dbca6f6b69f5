/*
 * Engine that handles only deletion criteria. It bids 0 for a DeleteCriteria and -1 for anything
 * else, and runs the criteria through a plan procedure whose one registered execute procedure is
 * DELETION.
 */
package com.solberix.spider.engine.base.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.impl.criterion.DeleteCriteria;
import com.solberix.procedure.Procedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.spider.direct.procedure.ExecuteProcedures;
import com.solberix.spider.direct.procedure.PlanProcedure;
import com.solberix.spider.engine.base.BasicEngine;

public class IncrementEngine extends BasicEngine {
    public IncrementEngine() {
        super("increment", Tag.make());
    }

    @Override
    public long computeCost(BaseCriteria baseCriteria) {
        // Every non-delete criteria gets -1, which SimpleStrategy.pickEngine skips because it
        // keeps only costs of 0 or more.
        if (isIncrementCriteria(baseCriteria)) {
            return 0;
        }
        return -1L;
    }

    @Override
    protected Procedure<BaseCriteria, DataModel> buildProcedure() {
        return getIncrementPlanProcedure();
    }

    private boolean isIncrementCriteria(BaseCriteria baseCriteria) {
        return baseCriteria instanceof DeleteCriteria;
    }

    /**
     * A fresh PlanProcedure is built on each call, and buildProcedure is its only caller here.
     */
    private PlanProcedure getIncrementPlanProcedure() {
        PlanProcedure planProcedure = new PlanProcedure();
        planProcedure.registerExecuteProcedure(ExecuteProcedures.DELETION);
        return planProcedure;
    }
}
