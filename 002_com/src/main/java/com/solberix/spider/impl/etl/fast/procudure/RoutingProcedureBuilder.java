/*
 * Collects strategy-procedure pairs in an ordered list and turns them into a RoutingProcedure when
 * build is called. A pair can be passed ready-made, or as a strategy plus a tag procedure, which
 * are wrapped in an AbstractStrategyProcedure. register appends, registerTop prepends, and null or
 * incomplete inputs are dropped without error. The list order is the order in which build hands
 * the entries to the RoutingProcedure.
 */
package com.solberix.spider.impl.etl.fast.procudure;

import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.routing.AbstractStrategyProcedure;
import com.solberix.procedure.routing.RoutingProcedure;
import com.solberix.procedure.routing.Strategy;
import com.solberix.procedure.routing.StrategyProcedure;

import java.util.ArrayList;
import java.util.List;

public class RoutingProcedureBuilder<C, R> {

    /**
     * Holds the registration order; the entry at index 0 is the first one passed to the
     * RoutingProcedure in build.
     */
    private List<StrategyProcedure<C, R>> strategyProcedureList;

    public RoutingProcedureBuilder() {
        strategyProcedureList = new ArrayList<>();
    }

    public RoutingProcedureBuilder<C, R> register(StrategyProcedure<C, R> strategyProcedure) {
        if (strategyProcedure != null) {
            strategyProcedureList.add(strategyProcedure);
        }
        return this;
    }

    public RoutingProcedureBuilder<C, R> register(Strategy<C> strategy, TagProcedure<C, R> procedure) {
        return register(buildStrategyProcedure(strategy, procedure));
    }

    /**
     * Inserting at index 0 means a later top registration comes before earlier ones:
     * registerTop(A) followed by registerTop(B) gives [B, A].
     */
    public RoutingProcedureBuilder<C, R> registerTop(StrategyProcedure<C, R> strategyProcedure) {
        if (strategyProcedure != null) {
            strategyProcedureList.add(0, strategyProcedure);
        }
        return this;
    }

    public RoutingProcedureBuilder<C, R> registerTop(Strategy<C> strategy, TagProcedure<C, R> procedure) {
        return registerTop(buildStrategyProcedure(strategy, procedure));
    }

    /**
     * Returns null when either argument is null, so both register overloads ignore an incomplete
     * pair instead of storing it.
     */
    private StrategyProcedure<C, R> buildStrategyProcedure(Strategy<C> strategy, TagProcedure<C, R> procedure) {
        if (strategy != null && procedure != null) {
            return new AbstractStrategyProcedure<C, R>(strategy, procedure);
        }
        return null;
    }

    /**
     * Each call creates a new RoutingProcedure from the current list, so the builder can keep
     * collecting entries and build again.
     */
    public RoutingProcedure<C, R> build() {
        RoutingProcedure<C, R> routingProcedure = new RoutingProcedure<>();
        for (StrategyProcedure<C, R> strategyProcedure : this.strategyProcedureList) {
            routingProcedure.register(strategyProcedure);
        }
        return routingProcedure;
    }
}
