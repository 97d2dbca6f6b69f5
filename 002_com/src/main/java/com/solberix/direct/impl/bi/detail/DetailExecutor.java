/*
 * Answers a detail request by putting a detail paging-cache step in front of the detail router and
 * feeding it the criteria.
 */
package com.solberix.direct.impl.bi.detail;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.DataModel;
import com.solberix.direct.api.bi.TableExecutor;
import com.solberix.direct.impl.bi.BIRouter;
import com.solberix.direct.impl.direct.hyper.procedure.cache.old.DetailPagingCacheProcedure;
import com.solberix.procedure.ProcedureBuilderFactory;

public class DetailExecutor implements TableExecutor<DataModel> {
    @Override
    public DataModel execute(BITableKey key, BICriteria biCriteria) {
        // The key argument is never read; only biCriteria shapes the result.
        return ProcedureBuilderFactory.begin(new DetailPagingCacheProcedure())
                .end(BIRouter.getDetail())
                .process(biCriteria);
    }
}
