/*
 * Answers a max/min request by running the same group paging-cache step and group router as
 * GroupExecutor, so both return the same Tree for equal criteria.
 */
package com.solberix.direct.impl.bi.group;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.direct.api.bi.TableExecutor;
import com.solberix.direct.impl.bi.BIRouter;
import com.solberix.direct.impl.direct.hyper.procedure.cache.old.GroupPagingCacheProcedure;
import com.solberix.procedure.ProcedureBuilderFactory;

public class MaxMinExecutor implements TableExecutor<Tree> {
    @Override
    public Tree execute(BITableKey tableKey, BICriteria biCriteria) {
        // The table key is unused; biCriteria alone decides the result.
        return ProcedureBuilderFactory.begin(new GroupPagingCacheProcedure())
                .end(BIRouter.getGroup())
                .process(biCriteria);
    }

}
