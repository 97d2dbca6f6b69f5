/*
 * Holds one shared cached thread pool, with threads named from "direct-tier-executor", on which
 * split tier queries run.
 */
package com.solberix.direct.impl.direct.hyper.procedure.split;

import com.solberix.base.concurrent.DefaultThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DirectTierExecutors {
    public final static ExecutorService executorService = Executors
            .newCachedThreadPool(new DefaultThreadFactory("direct-tier-executor"));

    public static ExecutorService getExecutorService() {
        return executorService;
    }
}
