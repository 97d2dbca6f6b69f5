/*
 * Answers a group request by putting a group paging-cache step in front of the group router and
 * feeding it the criteria.
 */
package com.solberix.direct.impl.bi.group;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.direct.api.bi.TableExecutor;
import com.solberix.direct.impl.bi.BIRouter;
import com.solberix.direct.impl.direct.hyper.procedure.cache.old.GroupPagingCacheProcedure;
import com.solberix.procedure.ProcedureBuilderFactory;

public class GroupExecutor implements TableExecutor<Tree> {
    @Override
    public Tree execute(BITableKey tableKey, BICriteria biCriteria) {
        // The table key is unused; only biCriteria drives the result.
        return ProcedureBuilderFactory.begin(new GroupPagingCacheProcedure())
                .end(BIRouter.getGroup())
                .process(biCriteria);
    }
}
