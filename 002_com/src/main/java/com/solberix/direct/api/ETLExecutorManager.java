/*
 * Enum singleton that forwards each createETLExecutor call to a replaceable factory, starting with
 * DirectETLExecutorFactory.
 */
package com.solberix.direct.api;

import com.solberix.api.etl.ETLContext;
import com.solberix.direct.impl.executor.DirectETLExecutorFactory;

public enum ETLExecutorManager implements ETLExecutorFactory {
    INSTANCE;

    private ETLExecutorFactory factory = new DirectETLExecutorFactory();

    /**
     * Replaces the factory for all later calls made through INSTANCE.
     */
    public void register(ETLExecutorFactory etlExecutorFactory) {
        factory = etlExecutorFactory;
    }

    @Override
    public ETLExecutor createETLExecutor(ETLContext etlContext) {
        return factory.createETLExecutor(etlContext);
    }
}
