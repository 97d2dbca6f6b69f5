/*
 * Fluent builder that collects SimpleStrategyProcedure entries and copies them, in order, into a
 * new SimpleRoutingProcedure when build is called. An entry can be passed ready-made or built from
 * a strategy plus a procedure through SimpleStrategyProcedure.create. register appends,
 * registerTop prepends, and null entries or incomplete pairs are skipped. The routing procedure
 * picks the first matching entry, so the order of this list decides which procedure handles an
 * input.
 */
package com.solberix.spider.impl.etl.fast.procudure;

import com.solberix.procedure.Procedure;
import com.solberix.procedure.routing.Strategy;
import com.solberix.spider.impl.etl.fast.SimpleStrategyProcedure;

import java.util.ArrayList;
import java.util.List;

public class SimpleRoutingProcedureBuilder<C, R> {

    private List<SimpleStrategyProcedure<C, R>> SimpleStrategyProcedureList;

    public SimpleRoutingProcedureBuilder() {
        SimpleStrategyProcedureList = new ArrayList<>();
    }

    public SimpleRoutingProcedureBuilder<C, R> register(SimpleStrategyProcedure<C, R> SimpleStrategyProcedure) {
        if (SimpleStrategyProcedure != null) {
            SimpleStrategyProcedureList.add(SimpleStrategyProcedure);
        }
        return this;
    }

    public SimpleRoutingProcedureBuilder<C, R> register(Strategy<C> strategy, Procedure<C, R> procedure) {
        return register(buildSimpleStrategyProcedure(strategy, procedure));
    }

    /**
     * Prepending reverses the order of top registrations: registerTop(A), then registerTop(B),
     * then register(C) gives [B, A, C].
     */
    public SimpleRoutingProcedureBuilder<C, R> registerTop(SimpleStrategyProcedure<C, R> SimpleStrategyProcedure) {
        if (SimpleStrategyProcedure != null) {
            SimpleStrategyProcedureList.add(0, SimpleStrategyProcedure);
        }
        return this;
    }

    public SimpleRoutingProcedureBuilder<C, R> registerTop(Strategy<C> strategy, Procedure<C, R> procedure) {
        return registerTop(buildSimpleStrategyProcedure(strategy, procedure));
    }

    private SimpleStrategyProcedure<C, R> buildSimpleStrategyProcedure(Strategy<C> strategy, Procedure<C, R> procedure) {
        if (strategy != null && procedure != null) {
            return SimpleStrategyProcedure.create(strategy, procedure);
        }
        return null;
    }

    /**
     * Adds the entries through register on the new instance, which keeps their order. Each call
     * builds an independent instance from the current list.
     */
    public SimpleRoutingProcedure<C, R> build() {
        SimpleRoutingProcedure<C, R> routingProcedure = new SimpleRoutingProcedure<>();
        for (SimpleStrategyProcedure<C, R> SimpleStrategyProcedure : this.SimpleStrategyProcedureList) {
            routingProcedure.register(SimpleStrategyProcedure);
        }
        return routingProcedure;
    }
}
