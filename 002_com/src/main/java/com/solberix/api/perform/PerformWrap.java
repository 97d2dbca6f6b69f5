/*
 * Captures the creating thread's PerformInfo in the constructor; call installs it as current
 * around the task, then restores whatever the running thread had before.
 */
package com.solberix.api.perform;

import com.solberix.impl.perform.PerformAnalysisFactory;

import java.util.concurrent.Callable;

/**
 * Runs a task in another thread under the performance analysis of the thread that made it.
 */
public class PerformWrap<T> implements Callable<T> {

    private final Callable<T> task;
    private final PerformInfo info;

    public PerformWrap(Callable<T> task) {
        this.task = task;
        // Read at construction, so the wrap must be created on the submitting thread; creating it
        // inside the worker would capture the worker's own info.
        this.info = PerformAnalysisFactory.INSTANCE.get();
    }

    @Override
    public T call() throws Exception {
        PerformInfo previous = PerformAnalysisFactory.INSTANCE.get();
        PerformAnalysisFactory.INSTANCE.set(info);
        try {
            return task.call();
        } finally {
            // Restored in finally, so a pooled thread drops the submitter's info after the task
            // even when the task throws.
            PerformAnalysisFactory.INSTANCE.set(previous);
        }
    }
}
