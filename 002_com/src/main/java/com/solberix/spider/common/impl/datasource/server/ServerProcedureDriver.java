/*
 * Provides server routing: each call returns a new ServerStrategyProcedure, which handles criteria
 * whose entity is a TableDataEntity.
 */
package com.solberix.spider.common.impl.datasource.server;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.api.procedure.ProcedureDriver;
import com.solberix.procedure.routing.StrategyProcedure;

public class ServerProcedureDriver implements ProcedureDriver {
    public StrategyProcedure<BaseCriteria, DataModel> getStrategyProcedure() {
        return new ServerStrategyProcedure();
    }
}
