/*
 * isValid reads the volatile field without locking, while notifyFailed is synchronized so two
 * failing tasks cannot both set it; later failures are dropped.
 */
package com.solberix.spider.algorithm.function;

/**
 * Shared state of the summary tasks of one query: the first failure, which stops the rest.
 */
public class TaskController {
    private volatile Throwable throwable;

    public boolean isValid() {
        return throwable == null;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * Keeps the first failure reported.
     */
    public synchronized void notifyFailed(Throwable t) {
        if (throwable == null) {
            throwable = t;
        }
    }
}
