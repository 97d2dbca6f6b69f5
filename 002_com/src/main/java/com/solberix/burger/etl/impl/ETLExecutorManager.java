/*
 * Process-wide ETLExecutorFactory that forwards createEtlExecutor to a replaceable delegate;
 * register swaps the delegate, and reset restores a new SpiderExecutorFactory.
 */
package com.solberix.burger.etl.impl;

import com.solberix.api.etl.ETLContext;
import com.solberix.direct.api.ETLExecutor;
import com.solberix.api.etl.ETLExecutorFactory;
import com.solberix.spider.impl.etl.SpiderExecutorFactory;

public enum ETLExecutorManager implements ETLExecutorFactory {
    INSTANCE;

    private ETLExecutorFactory factory = new SpiderExecutorFactory();

    @Override
    public ETLExecutor createEtlExecutor(ETLContext etlContext) {
        return factory.createEtlExecutor(etlContext);
    }

    /**
     * Replaces the delegate for every later createEtlExecutor call.
     */
    public void register(ETLExecutorFactory etlExecutorFactory) {
        this.factory = etlExecutorFactory;
    }

    public void reset() {
        factory = new SpiderExecutorFactory();
    }
}
