/*
 * Builds a routing procedure for DirectCriteria by handing AbstractStrategyProcedure a new
 * DirectSqlStrategy, which matches every criteria, together with a new SqlQueryProcedure.
 */
package com.solberix.direct.impl.direct.base.procedure.routing;

import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.direct.base.procedure.SqlQueryProcedure;
import com.solberix.procedure.routing.AbstractStrategyProcedure;
import com.solberix.selector.api.DirectCriteria;

public class DirectSourceStrategyProcedure extends AbstractStrategyProcedure<DirectCriteria, DataModel> {
    public DirectSourceStrategyProcedure() {
        super(new DirectSqlStrategy(), new SqlQueryProcedure());
    }

}
