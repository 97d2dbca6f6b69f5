/*
 * Procedure that sends each input to the first registered SimpleStrategyProcedure whose strategy
 * matches it. Entries are kept in a list: register appends, registerTop puts an entry at the
 * front, and a pair with a null strategy or procedure is dropped. process scans this list in order
 * on every call and throws EngineException when nothing matches.
 */
package com.solberix.spider.impl.etl.fast.procudure;

import com.solberix.exception.EngineException;
import com.solberix.procedure.Procedure;
import com.solberix.procedure.routing.Strategy;
import com.solberix.spider.impl.etl.fast.SimpleStrategyProcedure;

import java.util.ArrayList;
import java.util.List;

public class SimpleRoutingProcedure<C, R> implements Procedure<C, R> {

    private List<SimpleStrategyProcedure<C, R>> strategyProcedureList;

    public SimpleRoutingProcedure() {
        strategyProcedureList = new ArrayList<>();
    }

    public void register(SimpleStrategyProcedure<C, R> strategyProcedure) {
        if (strategyProcedure != null) {
            strategyProcedureList.add(strategyProcedure);
        }
    }

    /**
     * Because of the front insertion, the most recent top registration wins over all earlier
     * entries when several of them match the same input.
     */
    public void registerTop(SimpleStrategyProcedure<C, R> strategyProcedure) {
        if (strategyProcedure != null) {
            strategyProcedureList.add(0, strategyProcedure);
        }
    }

    public void register(Strategy<C> strategy, Procedure<C, R> procedure) {
        register(buildStrategyProcedure(strategy, procedure));
    }

    public void registerTop(Strategy<C> strategy, Procedure<C, R> procedure) {
        registerTop(buildStrategyProcedure(strategy, procedure));
    }

    private SimpleStrategyProcedure<C, R> buildStrategyProcedure(Strategy<C> strategy, Procedure<C, R> procedure) {
        if (strategy != null && procedure != null) {
            return SimpleStrategyProcedure.create(strategy, procedure);
        }
        return null;
    }

    @Override
    public R process(C criteria) {
        return findStrategyProcedure(criteria).process(criteria);
    }

    /**
     * The stream is lazy, so match is called only up to the first hit. An empty list, or a list
     * with no match, throws instead of returning null.
     */
    private SimpleStrategyProcedure<C, R> findStrategyProcedure(C criteria) {
        return strategyProcedureList.stream()
                .filter(strategy -> strategy.match(criteria))
                .findFirst()
                .orElseThrow(() -> new EngineException("can't find matched strategy procedure"));
    }
}
