/*
 * Pairs a SqlStrategy with a SqlProcedure limited by the default fast-ETL restriction, and hands
 * both to the generic strategy-procedure base.
 */
package com.solberix.spider.common.impl.datasource.sql;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.routing.AbstractStrategyProcedure;
import com.solberix.spider.api.RestrictionInfo;

@Deprecated
public class FastSqlStrategyProcedure extends AbstractStrategyProcedure<BaseCriteria, DataModel> {
    public FastSqlStrategyProcedure() {
        super(new SqlStrategy(), new SqlProcedure(RestrictionInfo.defaultFastETLRestriction()));
    }
}
