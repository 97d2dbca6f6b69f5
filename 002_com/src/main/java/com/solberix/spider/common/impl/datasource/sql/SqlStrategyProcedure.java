/*
 * Pairs the SQL matching strategy with a new SqlProcedure that uses the default restriction, so
 * routing selects that procedure for SQL entities.
 */
package com.solberix.spider.common.impl.datasource.sql;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.routing.AbstractStrategyProcedure;

public class SqlStrategyProcedure extends AbstractStrategyProcedure<BaseCriteria, DataModel> {
    public SqlStrategyProcedure() {
        super(new SqlStrategy(), new SqlProcedure());
    }
}
