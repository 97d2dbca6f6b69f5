/*
 * Keeps one CancelContext per thread in a ThreadLocal. openContext replaces any context already
 * open on the thread rather than nesting, and closeContext must run on the same thread, or a
 * pooled thread keeps the stale context for its next task.
 */
package com.solberix.base.concurrent.future.cancel;

import java.util.Optional;

/**
 * 当前线程的取消上下文. A task that may be cancelled opens a context on its thread; code it runs
 * registers its cancel actions there.
 */
public class CancelContextManager {

    private static final ThreadLocal<CancelContext> CURRENT = new ThreadLocal<CancelContext>();

    private CancelContextManager() {
    }

    public static Optional<CancelContext> getCurrentContext() {
        return Optional.ofNullable(CURRENT.get());
    }

    /**
     * @return a new context, now the current one of this thread
     */
    public static CancelContext openContext() {
        CancelContext context = new CancelContext();
        CURRENT.set(context);
        return context;
    }

    public static void closeContext() {
        CURRENT.remove();
    }
}
