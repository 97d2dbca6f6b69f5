/*
 * Supplies the SQL routing procedure to the procedure framework; each call to getStrategyProcedure
 * returns a new SqlStrategyProcedure.
 */
package com.solberix.spider.common.impl.datasource.sql;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.api.procedure.ProcedureDriver;
import com.solberix.procedure.routing.StrategyProcedure;

public class SqlProcedureDriver implements ProcedureDriver {

    public StrategyProcedure<BaseCriteria, DataModel> getStrategyProcedure() {
        return new SqlStrategyProcedure();
    }

}
