/*
 * Gathers futures of concurrent tasks and waits for all of them, returning results in the order
 * they were added. Adding is synchronized and collect works on a copy, so a task added during a
 * collect is not waited for by that call. A failure never cuts the wait short: every future is
 * waited on, and only the first failure, stripped of wrapper layers, reaches the handler.
 */
package com.solberix.base.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.Consumer;

/**
 * 汇合多个并发任务: 收集任务, 等待全部完成并按加入顺序取回结果
 */
public class Fusion<T> {

    private final List<Future<? extends T>> futures = new ArrayList<Future<? extends T>>();

    public synchronized void add(Future<? extends T> future) {
        futures.add(future);
    }

    /**
     * Waits for every task; the first failure is rethrown (a RuntimeException as it is, anything
     * else wrapped) after all tasks have ended.
     */
    public void await() {
        collect();
    }

    /**
     * @return the results in the order the tasks were added
     */
    public List<T> collect() {
        // Errors are rethrown as they are too, so the RuntimeException wrap only covers checked
        // exceptions such as InterruptedException.
        return collect(e -> {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof Error) {
                throw (Error) e;
            }
            throw new RuntimeException(e.getMessage(), e);
        });
    }

    /**
     * Waits for every task. The first failure goes to the handler once all tasks have ended; the
     * handler may throw. A failed task adds no result.
     */
    public List<T> collect(Consumer<Throwable> handler) {
        List<Future<? extends T>> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<Future<? extends T>>(futures);
        }
        List<T> result = new ArrayList<T>(snapshot.size());
        Throwable first = null;
        for (Future<? extends T> future : snapshot) {
            try {
                result.add(future.get());
            } catch (InterruptedException e) {
                // Restores the interrupt flag that get cleared so the caller can still see it; the
                // loop goes on with the remaining futures.
                Thread.currentThread().interrupt();
                if (first == null) {
                    first = e;
                }
            } catch (Throwable e) {
                if (first == null) {
                    first = unwrap(e);
                }
            }
        }
        if (first != null) {
            handler.accept(first);
        }
        return result;
    }

    private static Throwable unwrap(Throwable e) {
        Throwable t = e;
        // Peels nested wrappers, e.g. an ExecutionException around a CompletionException around an
        // IllegalStateException yields the IllegalStateException; a wrapper with no cause is kept.
        while ((t instanceof ExecutionException || t instanceof CompletionException) && t.getCause() != null) {
            t = t.getCause();
        }
        return t;
    }
}
