/*
 * Answers a cross-table request by putting a paging-cache step in front of the cross router and
 * feeding it the criteria.
 */
package com.solberix.direct.impl.bi.cross;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Cross;
import com.solberix.direct.api.bi.TableExecutor;
import com.solberix.direct.impl.bi.BIRouter;
import com.solberix.direct.impl.direct.hyper.procedure.cache.old.CrossPagingCacheProcedure;
import com.solberix.procedure.ProcedureBuilderFactory;

public class CrossExecutor implements TableExecutor<Cross> {
    @Override
    public Cross execute(BITableKey tableKey, BICriteria biCriteria) {
        // The table key is never read; the result depends only on biCriteria.
        return ProcedureBuilderFactory.begin(new CrossPagingCacheProcedure())
                .end(BIRouter.getCross())
                .process(biCriteria);
    }
}
