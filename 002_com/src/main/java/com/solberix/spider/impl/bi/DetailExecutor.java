/*
 * Runs a detail BI query. A chain begins with DetailPagingCacheProcedure, ends with the router
 * from BIRouter.getDetail() and processes the criteria. Both the chain and the router are rebuilt
 * on every call.
 */
package com.solberix.spider.impl.bi;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.ProcedureBuilderFactory;
import com.solberix.spider.api.bi.TableExecutor;
import com.solberix.spider.impl.bi.cache.DetailPagingCacheProcedure;

public class DetailExecutor implements TableExecutor<DataModel> {
    @Override
    public DataModel execute(BICriteria biCriteria) {
        return ProcedureBuilderFactory.begin(new DetailPagingCacheProcedure())
                .end(BIRouter.getDetail())
                .process(biCriteria);
    }
}
