/*
 * Submits load work to one of two executors from ExecutorServiceFactory, wrapping it in the engine
 * provider's stoppable future; base table loads run on their own pool, separate from all other
 * loads.
 */
package com.solberix.update.core.load;

import com.solberix.update.core.impl.base.api.engine.UpdateEngineFactory;
import com.solberix.update.core.impl.schedule.queue.thread.ExecutorServiceFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.function.Supplier;

public enum LoadJobExecutor {
    INSTANCE;
    ExecutorService service = ExecutorServiceFactory.getLoadExecutor();
    ExecutorService baseTableService = ExecutorServiceFactory.getBaseTableLoadExecutor();

    public Future<LoadSignal> submit(Supplier<LoadSignal> supplier, boolean isBaseTable) {
        return UpdateEngineFactory.INSTANCE
                .provider()
                .getStoppableFuture(supplier, isBaseTable ? baseTableService : service);
    }

}
