/*
 * Enum singleton holding one shared cached thread pool, with named threads, on which
 * MultiBaseProcedure runs its parallel sub-queries.
 */
package com.solberix.direct.impl.direct.hyper.procedure.multi;

import com.solberix.base.concurrent.DefaultThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum AggFilterService {
    INSTANCE;
    private ExecutorService executorService = Executors.newCachedThreadPool(new DefaultThreadFactory("direct-multi-target-service"));

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
