/*
 * Pairs a routing strategy with a procedure in one object, answering match through the strategy
 * and process through the procedure. Instances come only from create, because the constructor is
 * private.
 */
package com.solberix.spider.impl.etl.fast;

import com.solberix.procedure.Procedure;
import com.solberix.procedure.routing.Strategy;

public class SimpleStrategyProcedure<C,R> implements Strategy<C>, Procedure<C,R> {

    private Strategy<C> strategy;
    private Procedure<C,R> procedure;

    private SimpleStrategyProcedure(Strategy<C> strategy, Procedure<C,R> procedure) {
        this.strategy = strategy;
        this.procedure = procedure;
    }

    public static <C, R> SimpleStrategyProcedure<C, R> create(Strategy<C> strategy, Procedure<C, R> procedure){
       return new SimpleStrategyProcedure<>(strategy, procedure);
    }

    @Override
    public boolean match(C c) {
        return strategy.match(c);
    }

    @Override
    public R process(C criteria) {
        return procedure.process(criteria);
    }
}
