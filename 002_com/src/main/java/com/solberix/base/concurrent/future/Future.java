/*
 * The engine's async result type: java.util.concurrent.Future narrowed so that callers wait
 * without try/catch, with implementations such as WrappedFuture translating the checked
 * exceptions.
 */
package com.solberix.base.concurrent.future;

import java.util.concurrent.TimeUnit;

/**
 * 异步结果. Its get does not throw checked exceptions: an interrupted wait is thrown as
 * DSInterruptedException, a failed task as DSExecutionException, a timed wait that runs out as
 * the engine's TimeoutException; a cancelled future throws CancellationException.
 */
public interface Future<T> extends java.util.concurrent.Future<T> {

    /**
     * Cancels the task, interrupting it if it is running.
     *
     * @return the answer of cancel(true)
     */
    default boolean cancel() {
        return cancel(true);
    }

    @Override
    T get();

    @Override
    T get(long timeout, TimeUnit unit);
}
