/*
 * Adapts a plain java.util.concurrent.Future to the unchecked Future, delegating state calls and
 * routing get through two static helpers. The helpers have package access so CancellableFuture and
 * MappedFuture in FutureFactory share the same exception translation.
 */
package com.solberix.base.concurrent.future;

import com.solberix.exception.DSExecutionException;
import com.solberix.exception.DSInterruptedException;
import com.solberix.exception.TimeoutException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * 把java.util.concurrent.Future包装为Future
 */
public class WrappedFuture<T> implements Future<T> {

    private final java.util.concurrent.Future<T> future;

    public WrappedFuture(java.util.concurrent.Future<T> future) {
        this.future = future;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public T get() {
        return get(future);
    }

    @Override
    public T get(long timeout, TimeUnit unit) {
        return get(future, timeout, unit);
    }

    /**
     * Waits for the value of a plain future, turning its checked exceptions into the unchecked ones
     * Future names. An interruption keeps the thread's interrupt flag set.
     */
    static <T> T get(java.util.concurrent.Future<T> future) {
        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new DSInterruptedException(e);
        } catch (ExecutionException e) {
            // Unwraps one level so the task's own exception becomes the cause of
            // DSExecutionException; an ExecutionException without a cause is wrapped itself. A
            // CancellationException is unchecked and passes through untouched.
            throw new DSExecutionException(e.getCause() == null ? e : e.getCause());
        }
    }

    static <T> T get(java.util.concurrent.Future<T> future, long timeout, TimeUnit unit) {
        try {
            return future.get(timeout, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new DSInterruptedException(e);
        } catch (ExecutionException e) {
            throw new DSExecutionException(e.getCause() == null ? e : e.getCause());
        } catch (java.util.concurrent.TimeoutException e) {
            // The library TimeoutException is checked, so it becomes the engine's
            // TimeoutException; the task is not cancelled and may still finish later.
            throw new TimeoutException(e);
        }
    }
}
