/*
 * A driver exposes one StrategyProcedure from BaseCriteria to DataModel, which the pipeline runs
 * to read the queries the driver can serve.
 */
package com.solberix.api.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.routing.StrategyProcedure;

/**
 * What a data source driver offers the query pipeline: the procedure that reads the queries it
 * can serve.
 */
public interface ProcedureDriver {
    StrategyProcedure<BaseCriteria, DataModel> getStrategyProcedure();
}
