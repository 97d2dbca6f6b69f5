/*
 * Runs a group-table BI query. A chain begins with GroupPagingCacheProcedure, ends with the router
 * from BIRouter.getGroup() and processes the criteria. Both are rebuilt on every call.
 */
package com.solberix.spider.impl.bi;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.Tree;
import com.solberix.procedure.ProcedureBuilderFactory;
import com.solberix.spider.api.bi.TableExecutor;
import com.solberix.spider.impl.bi.cache.GroupPagingCacheProcedure;

public class GroupExecutor implements TableExecutor<Tree> {
    @Override
    public Tree execute(BICriteria biCriteria) {
        return ProcedureBuilderFactory.begin(new GroupPagingCacheProcedure())
                .end(BIRouter.getGroup())
                .process(biCriteria);
    }
}
