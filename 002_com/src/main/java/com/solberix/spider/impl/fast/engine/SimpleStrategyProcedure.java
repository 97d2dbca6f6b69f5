/*
 * Adapts a separate Strategy and Procedure into one object that answers both match and process by
 * forwarding each call to the part that owns it. The private constructor leaves the static create
 * method as the only way to build one.
 */
package com.solberix.spider.impl.fast.engine;

import com.solberix.procedure.Procedure;
import com.solberix.procedure.routing.Strategy;

/**
 * 将一个Strategy和一个Procedure组合成同时实现两个接口的对象
 */
public class SimpleStrategyProcedure<C, R> implements Strategy<C>, Procedure<C, R> {
    private Strategy<C> strategy;
    private Procedure<C, R> procedure;

    private SimpleStrategyProcedure(Strategy<C> strategy, Procedure<C, R> procedure) {
        this.strategy = strategy;
        this.procedure = procedure;
    }

    public static <C, R> SimpleStrategyProcedure<C, R> create(Strategy<C> strategy, Procedure<C, R> procedure) {
        return new SimpleStrategyProcedure<>(strategy, procedure);
    }


    @Override
    public boolean match(C c) {
        return strategy.match(c);
    }

    @Override
    public R process(C c) {
        return procedure.process(c);
    }
}
