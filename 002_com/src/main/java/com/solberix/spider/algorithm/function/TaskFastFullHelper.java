/*
 * Summarizes in the calling thread with no task pool: the constructor picks the select readers of
 * the group's summary columns, add feeds one row to each summary, and addAndGet counts new groups
 * against the context's restriction. Failures passed to fail are kept in a controller of its own,
 * and await rethrows them if they are unchecked.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.api.model.ColReadService;
import com.solberix.spider.algorithm.context.FunctionContext;
import com.solberix.spider.algorithm.context.Restriction;
import com.solberix.spider.algorithm.function.summary.SummarySet;

/**
 * Sums in the calling thread, row by row, for the in-memory (fast) queries whose data is small.
 */
public class TaskFastFullHelper implements TaskHelper {
    private final ColReadService[] services;
    private final Restriction restriction;
    private final TaskController controller = TaskControllerFactory.getTaskController();
    private int currentGroupCount;

    public TaskFastFullHelper(FunctionContext context) {
        this.restriction = context.restriction();
        this.services = new ColReadService[context.group().summarySize()];
        for (int i = 0; i < services.length; i++) {
            services[i] = context.select().get(context.group().summaryCol(i));
        }
    }

    @Override
    public void add(SummarySet set, int row) {
        for (int i = 0; i < services.length; i++) {
            // Summary i reads from reader i, matching the order in which the constructor took the
            // summary columns.
            set.mapPut(services[i], row, i);
        }
    }

    @Override
    public void await() {
        if (controller.getThrowable() instanceof RuntimeException) {
            throw (RuntimeException) controller.getThrowable();
        }
        if (controller.getThrowable() instanceof Error) {
            throw (Error) controller.getThrowable();
        }
    }

    @Override
    public int addAndGet() {
        currentGroupCount++;
        // The count passes the ceiling on the call that creates group ceiling+1: with a
        // restriction of 2, the third new group calls handle, which in the shown restrictions
        // throws.
        if (currentGroupCount > restriction.rowRestriction()) {
            restriction.handle();
        }
        return currentGroupCount;
    }

    @Override
    public void fail(Throwable t) {
        controller.notifyFailed(t);
    }
}
