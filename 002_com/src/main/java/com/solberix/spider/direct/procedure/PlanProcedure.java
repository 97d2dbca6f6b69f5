/*
 * Two-stage plan: registered intercept procedures first rewrite the criteria in registration
 * order, then a routing procedure hands the rewritten criteria to whichever registered execute
 * strategy it selects. Strategies and plugins must be registered before process is called; the
 * factories in Procedures build ready plans this way.
 */
package com.solberix.spider.direct.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.routing.RoutingProcedure;
import com.solberix.procedure.routing.StrategyProcedure;
import com.solberix.procedure.tag.Tag;

public class PlanProcedure implements TagProcedure<BaseCriteria, DataModel> {

    /**
     * Holds the plugins that rewrite the criteria; it is created empty and filled only through
     * registerPluginProcedure.
     */
    private TagProcedureChain pluginProcedureChain;
    private RoutingProcedure<BaseCriteria, DataModel> routingProcedure;

    public PlanProcedure() {
        this.pluginProcedureChain = new TagProcedureChain();
        this.routingProcedure = new RoutingProcedure<>();
    }

    public void registerExecuteProcedure(StrategyProcedure<BaseCriteria, DataModel> procedure) {
        routingProcedure.register(procedure);
    }

    public void registerPluginProcedure(InterceptProcedure<BaseCriteria, BaseCriteria> pluginProcedure) {
        pluginProcedureChain.register(pluginProcedure);
    }

    @Override
    public DataModel process(BaseCriteria criteria) {
        // Rewriting comes first so that strategy selection sees the criteria as the plugins left
        // them, not as the caller passed them in.
        BaseCriteria newCriteria = pluginProcedureChain.process(criteria);
        return routingProcedure.process(newCriteria);
    }

    @Override
    public Tag handleTag(BaseCriteria baseCriteria) {
        return Tag.make();
    }
}
