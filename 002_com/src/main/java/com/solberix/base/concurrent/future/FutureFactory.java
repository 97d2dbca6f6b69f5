/*
 * Starts tasks on a shared or given ExecutorService and returns them as the engine's unchecked
 * Future. Every supply and run overload funnels into the three-argument supplyAsync, which wraps
 * the result in CancellableFuture so a cancel can also run caller code; MappedFuture transforms a
 * value lazily. All waiting goes through WrappedFuture.get for exception translation.
 */
package com.solberix.base.concurrent.future;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.base.lambda.Action0;
import com.solberix.base.lambda.BoolFunc0;
import com.solberix.base.lambda.Func0;
import com.solberix.base.lambda.Func1;
import com.solberix.exception.DSExecutionException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 创建异步任务. A cancel function, when given, runs when the future is cancelled; its answer is
 * the answer of cancel.
 */
public class FutureFactory {

    /**
     * Used by every call without an explicit service; at least 2 workers even on one processor,
     * e.g. 8 processors give 8 threads. The daemon threads never hold up JVM exit, and this class
     * never shuts the pool down.
     */
    private static final ExecutorService DEFAULT_SERVICE = ExecutorServiceFactory.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), new DefaultThreadFactory("future-factory"));

    private FutureFactory() {
    }

    public static <T> Future<T> supplyAsync(Func0<T> func) {
        return supplyAsync(func, DEFAULT_SERVICE, null);
    }

    public static <T> Future<T> supplyAsync(Func0<T> func, ExecutorService service) {
        return supplyAsync(func, service, null);
    }

    public static <T> Future<T> supplyAsync(Func0<T> func, BoolFunc0 cancelFunc) {
        return supplyAsync(func, DEFAULT_SERVICE, cancelFunc);
    }

    public static <T> Future<T> supplyAsync(Func0<T> func, ExecutorService service, BoolFunc0 cancelFunc) {
        // func::apply becomes a Callable, so an exception thrown by func is stored in the future
        // and surfaces from get as DSExecutionException.
        java.util.concurrent.Future<T> future = service.submit(func::apply);
        return new CancellableFuture<T>(future, cancelFunc);
    }

    public static Future<Void> runAsync(Action0 action) {
        return runAsync(action, DEFAULT_SERVICE, null);
    }

    public static Future<Void> runAsync(Action0 action, ExecutorService service) {
        return runAsync(action, service, null);
    }

    public static Future<Void> runAsync(Action0 action, ExecutorService service, BoolFunc0 cancelFunc) {
        // Wrapping the action as a Callable that returns null lets runAsync share supplyAsync's
        // cancel handling; the Void result is always null.
        return supplyAsync(() -> {
            action.apply();
            return null;
        }, service, cancelFunc);
    }

    /**
     * Runs every function at once; the future yields their results in the given order.
     */
    @SafeVarargs
    public static <T> Future<List<T>> supplyMultipleAsync(Func0<T>... funcs) {
        List<CompletableFuture<T>> futures = new ArrayList<CompletableFuture<T>>();
        for (Func0<T> func : funcs) {
            // These tasks always use DEFAULT_SERVICE; no overload takes another service.
            futures.add(CompletableFuture.supplyAsync(func::apply, DEFAULT_SERVICE));
        }
        // allOf completes only after every task has finished, normally or not; if any failed,
        // thenApply is skipped and the combined future fails with that error. With no funcs, allOf
        // is already complete and the value is an empty list.
        CompletableFuture<List<T>> all = CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]))
                .thenApply(v -> {
                    List<T> result = new ArrayList<T>(futures.size());
                    for (CompletableFuture<T> future : futures) {
                        // join cannot block because allOf has completed, and cannot throw because
                        // thenApply runs only when every task succeeded.
                        result.add(future.join());
                    }
                    return result;
                });
        return new CancellableFuture<List<T>>(all, () -> {
            boolean cancelled = true;
            for (CompletableFuture<T> future : futures) {
                // A task counts as handled if cancel succeeds or it had already finished; the call
                // sits on the right of &=, so every task is cancelled even after one reports
                // false.
                cancelled &= future.cancel(true) || future.isDone();
            }
            return cancelled;
        });
    }

    /**
     * @return a future whose value is mapper applied to the value of future; the mapping runs in
     * the thread that reads the value
     */
    public static <A, R> Future<R> futureAndThen(java.util.concurrent.Future<A> future, Func1<A, R> mapper) {
        return new MappedFuture<A, R>(future, mapper);
    }

    private static class CancellableFuture<T> implements Future<T> {

        private final java.util.concurrent.Future<T> future;
        private final BoolFunc0 cancelFunc;

        CancellableFuture(java.util.concurrent.Future<T> future, BoolFunc0 cancelFunc) {
            this.future = future;
            this.cancelFunc = cancelFunc;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            if (cancelFunc != null) {
                // The cancel function runs first and its answer is returned, while the wrapped
                // future is cancelled regardless, so true can come back even if the future had
                // already completed.
                boolean cancelled = cancelFunc.apply();
                future.cancel(mayInterruptIfRunning);
                return cancelled;
            }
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
            return WrappedFuture.get(future);
        }

        @Override
        public T get(long timeout, TimeUnit unit) {
            return WrappedFuture.get(future, timeout, unit);
        }
    }

    private static class MappedFuture<A, R> implements Future<R> {

        private final java.util.concurrent.Future<A> future;
        private final Func1<A, R> mapper;
        /**
         * Set only after mapper returns, so a mapper that throws runs again on the next get.
         */
        private volatile boolean mapped;
        private R value;

        MappedFuture(java.util.concurrent.Future<A> future, Func1<A, R> mapper) {
            this.future = future;
            this.mapper = mapper;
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
        public R get() {
            // Waiting for the source happens outside the lock, so several threads can wait at
            // once; only the mapping is serialised.
            return map(WrappedFuture.get(future));
        }

        @Override
        public R get(long timeout, TimeUnit unit) {
            return map(WrappedFuture.get(future, timeout, unit));
        }

        /**
         * A failing mapper is thrown as DSExecutionException, like a failed task.
         */
        private synchronized R map(A source) {
            if (!mapped) {
                try {
                    value = mapper.apply(source);
                } catch (RuntimeException e) {
                    // Only RuntimeException is wrapped; an Error from the mapper passes through
                    // unchanged.
                    throw new DSExecutionException(e);
                }
                mapped = true;
            }
            return value;
        }
    }
}
