/*
 * Waits for a group of futures under one shared deadline, measured from construction and not from
 * the get call. get walks the futures in order and gives each only the time left, so the whole
 * group is bounded, not each task. On any failure every future is cancelled, and an optional
 * Finally handler sees the outcome before get returns or rethrows.
 */
package com.solberix.base.concurrent.timeout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 一组并发任务的盒子: get等待全部任务, 超过时限时取消未完成的任务并抛出TimeoutException.
 * The time limit counts from the creation of the box; a limit of 0 or less waits forever.
 */
public class FutureBox<T> {

    /**
     * Called once get has ended, with the results (null on failure) and the failure (null on
     * success); its answer is what get returns.
     */
    @FunctionalInterface
    public interface Finally {
        List apply(List result, Exception e) throws Exception;
    }

    private final long timeoutMillis;
    private final long start;
    private final List<Future<T>> futures = new ArrayList<Future<T>>();
    private Finally finallyHandler;

    FutureBox(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        this.start = System.currentTimeMillis();
    }

    public synchronized void add(Future<T> future) {
        futures.add(future);
    }

    public void setFinally(Finally finallyHandler) {
        this.finallyHandler = finallyHandler;
    }

    /**
     * @return the results in the order the tasks were added
     */
    @SuppressWarnings("unchecked")
    public List<T> get() throws Exception {
        List<T> result = null;
        Exception failure = null;
        List<Future<T>> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<Future<T>>(futures);
        }
        try {
            result = new ArrayList<T>(snapshot.size());
            for (Future<T> future : snapshot) {
                if (timeoutMillis > 0) {
                    // E.g. a 1000 ms box whose first task took 700 ms gives the second get 300 ms;
                    // once no time is left the loop throws without waiting.
                    long left = timeoutMillis - (System.currentTimeMillis() - start);
                    if (left <= 0) {
                        throw new TimeoutException("tasks not finished in " + timeoutMillis + " ms");
                    }
                    result.add(future.get(left, TimeUnit.MILLISECONDS));
                } else {
                    result.add(future.get());
                }
            }
        } catch (Exception e) {
            failure = e;
            result = null;
            for (Future<T> future : snapshot) {
                // Cancelling a future that has finished does nothing, so this only stops tasks
                // still running or queued.
                future.cancel(true);
            }
            if (e instanceof InterruptedException) {
                // Throwing InterruptedException cleared the interrupt flag, so it is restored
                // before the exception is passed on.
                Thread.currentThread().interrupt();
            }
        }
        if (finallyHandler != null) {
            List handled = finallyHandler.apply(result, failure);
            // On failure the handler's answer is ignored and the failure is still thrown below,
            // unless the handler throws its own exception first.
            if (failure == null) {
                return (List<T>) handled;
            }
        }
        if (failure != null) {
            throw failure;
        }
        return result;
    }
}
