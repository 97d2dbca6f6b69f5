/*
 * Holds one process-wide fixed thread pool, sized from client configuration, on which Spark
 * submission work runs as futures. The two submit overloads differ only in whether the task
 * returns a TableSavedInfo or nothing, and both hand the cancel check on to FutureFactory.
 */
package com.solberix.spider.sparksql.submit;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.base.concurrent.future.Future;
import com.solberix.base.concurrent.future.FutureFactory;
import com.solberix.base.lambda.Action0;
import com.solberix.base.lambda.BoolFunc0;
import com.solberix.base.lambda.Func0;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.sparksql.TableSavedInfo;
import com.fr.log.FineLoggerFactory;

import java.util.concurrent.ExecutorService;

public enum SubmitSparkThreadPool {
    INSTANCE;

    private final int THREAD_NUM = ClientConfig.INSTANCE.getInt(ClientPropertyKey.SUBMIT_SPARK_THREAD_COUNT);

    SubmitSparkThreadPool() {
        FineLoggerFactory.getLogger().info("submit spark thread pool size {}", THREAD_NUM);
    }

    /**
     * Field initializers run before the constructor body, so both this pool and THREAD_NUM exist
     * by the time the size is logged.
     */
    ExecutorService service = ExecutorServiceFactory.newFixedThreadPool(THREAD_NUM, new DefaultThreadFactory("submit-spark-thread-pool"));

    public Future<TableSavedInfo> submit(Func0<TableSavedInfo> func, BoolFunc0 cancelFunc) {
        return FutureFactory.supplyAsync(func, service, cancelFunc);
    }

    public Future<Void> submit(Action0 action, BoolFunc0 cancelFunc) {
        return FutureFactory.runAsync(action, service, cancelFunc);
    }
}
