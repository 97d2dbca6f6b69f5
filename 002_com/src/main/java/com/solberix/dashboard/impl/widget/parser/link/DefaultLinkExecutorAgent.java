/*
 * Pairs a BICriteria with a WidgetExecutor so that link parsers can read the criteria and run the
 * query through one object.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.base.api.WidgetExecutor;

public class DefaultLinkExecutorAgent<T> implements LinkExecutorAgent<T> {
    private BICriteria biCriteria;

    private WidgetExecutor<?,T> executor;

    private DefaultLinkExecutorAgent(BICriteria biCriteria, WidgetExecutor<?,T> executor) {
        this.biCriteria = biCriteria;
        this.executor = executor;
    }

    public static <T> LinkExecutorAgent<T> create(BICriteria biCriteria, WidgetExecutor<?,T> executor) {
        DefaultLinkExecutorAgent<T> agent = new DefaultLinkExecutorAgent<>(biCriteria, executor);
        return agent;
    }

    @Override
    public BICriteria getBICriteria() {
        return biCriteria;
    }

    /**
     * Each call runs the executor again; nothing is cached here.
     */
    @Override
    public T execute() {
        return executor.execute();
    }
}
