/*
 * Delegates matching to the strategy, and processing and tag reporting to the procedure, so a
 * router can test and run the pair as one object.
 */
package com.solberix.procedure.routing;

import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.tag.Tag;

/**
 * Joins a strategy and a procedure.
 */
public class AbstractStrategyProcedure<C, R> implements StrategyProcedure<C, R> {

    private final Strategy<C> strategy;

    private final TagProcedure<C, R> procedure;

    /**
     * Neither argument is checked, so a null one fails only when match or process is called.
     */
    public AbstractStrategyProcedure(Strategy<C> strategy, TagProcedure<C, R> procedure) {
        this.strategy = strategy;
        this.procedure = procedure;
    }

    @Override
    public boolean match(C criteria) {
        return strategy.match(criteria);
    }

    @Override
    public R process(C criteria) {
        return procedure.process(criteria);
    }

    @Override
    public Tag handleTag(C criteria) {
        return procedure.handleTag(criteria);
    }
}
