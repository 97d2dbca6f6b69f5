/*
 * Builds the dashboard data-model pipeline: a cache procedure in front of a router that chooses
 * between a fast ETL strategy and the spider strategy.
 */
package com.solberix.spider.impl.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.ProcedureBuilderFactory;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.routing.RoutingProcedure;
import com.solberix.spider.cache.CacheProcedure;
import com.solberix.spider.impl.etl.DashboardFastETLStrategyProcedure;

public class DashboardBasicProcedures {

    private static RoutingProcedure<BaseCriteria, DataModel> router() {
        RoutingProcedure<BaseCriteria, DataModel> procedure = new RoutingProcedure();
        procedure.register(new DashboardFastETLStrategyProcedure());
        procedure.register(new DashboardSpiderStrategyProcedure());
        return procedure;
    }

    public static TagProcedure<BaseCriteria, DataModel> dataModel() {
        // Each call builds fresh procedure and router instances, with the cache procedure at the
        // start of the pipeline and the router at its end.
        return ProcedureBuilderFactory.begin(new CacheProcedure()).end(router());
    }

}
