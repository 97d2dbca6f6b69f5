/*
 * Wraps a future so that get declares no checked exceptions. Cancellation and status calls pass
 * straight through, while get converts failures into DSInterruptedException or swallows them.
 */
package com.solberix.spider.db.platform.scheduler.future;

import com.solberix.base.concurrent.future.Future;
import com.solberix.exception.DSInterruptedException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.fr.log.FineLoggerFactory;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class SilentFuture<T> implements Future<T> {
    private final Future<T> innerFuture;

    public SilentFuture(Future<T> future) {
        this.innerFuture = future;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return innerFuture.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return innerFuture.isCancelled();
    }

    @Override
    public boolean isDone() {
        return innerFuture.isDone();
    }

    @Override
    public T get() {
        return get(true);
    }

    /**
     * With isThrow true, any Throwable from the inner get is passed to the engine handler and
     * rethrown as DSInterruptedException. With false it yields null, which looks the same as a
     * null result.
     */
    public T get(boolean isThrow) {
        try {
            return innerFuture.get();
        } catch (Throwable e) {
            if (isThrow) {
                throw new DSInterruptedException(EngineExceptionHandlerManager.INSTANCE.handle(e));
            }
            return null;
        }
    }

    @Override
    public T get(long timeout, @NotNull TimeUnit unit) {
        try {
            return innerFuture.get(timeout, unit);
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }
}
