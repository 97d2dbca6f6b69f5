/*
 * Routes by registration order. process and handleTag scan the registered pairs and use the first
 * whose strategy matches, so an earlier, broader strategy hides the later ones.
 */
package com.solberix.procedure.routing;

import com.solberix.exception.UnsupportedEngineException;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.tag.Tag;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a criteria to the first registered procedure whose strategy takes it.
 */
public class RoutingProcedure<C, R> implements TagProcedure<C, R> {

    /**
     * Copy-on-write, so registering during routing is allowed, and a scan in progress sees the
     * list as it was when the scan began.
     */
    private final List<StrategyProcedure<C, R>> procedures = new CopyOnWriteArrayList<>();

    public RoutingProcedure<C, R> register(StrategyProcedure<C, R> procedure) {
        // A null is ignored and the router is returned either way, so calls can be chained.
        if (procedure != null) {
            procedures.add(procedure);
        }
        return this;
    }

    public RoutingProcedure<C, R> register(Strategy<C> strategy, TagProcedure<C, R> procedure) {
        return register(new AbstractStrategyProcedure<>(strategy, procedure));
    }

    /**
     * @throws UnsupportedEngineException when no procedure takes the criteria
     */
    @Override
    public R process(C criteria) {
        return route(criteria).process(criteria);
    }

    @Override
    public Tag handleTag(C criteria) {
        for (StrategyProcedure<C, R> procedure : procedures) {
            if (procedure.match(criteria)) {
                return procedure.handleTag(criteria);
            }
        }
        // Unlike process, a criteria that nothing matches gives an empty Tag instead of an
        // exception.
        return Tag.make();
    }

    private StrategyProcedure<C, R> route(C criteria) {
        for (StrategyProcedure<C, R> procedure : procedures) {
            if (procedure.match(criteria)) {
                return procedure;
            }
        }
        throw new UnsupportedEngineException("no procedure takes the criteria: " + criteria);
    }
}
