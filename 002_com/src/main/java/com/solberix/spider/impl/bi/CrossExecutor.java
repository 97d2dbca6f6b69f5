/*
 * Runs a cross-table BI query. A chain begins with CrossPagingCacheProcedure, ends with the router
 * from BIRouter.getCross() and processes the criteria. Both the chain and the router are rebuilt
 * on each call.
 */
package com.solberix.spider.impl.bi;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.Cross;
import com.solberix.procedure.ProcedureBuilderFactory;
import com.solberix.spider.api.bi.TableExecutor;
import com.solberix.spider.impl.bi.cache.CrossPagingCacheProcedure;

public class CrossExecutor implements TableExecutor<Cross> {
    @Override
    public Cross execute(BICriteria biCriteria) {
        return ProcedureBuilderFactory.begin(new CrossPagingCacheProcedure())
                .end(BIRouter.getCross())
                .process(biCriteria);
    }
}
