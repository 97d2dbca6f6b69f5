/*
 * Splits a stream of summary sets into blocks of up to BUFFER_SIZE and hands each block to one
 * summary task per summary column, submitted through SummaryService. When the shared buffer fills,
 * the current tasks are sized and submitted, and a new buffer and task set is built from the
 * latches those tasks expose. await submits the final partial block, waits on each column's last
 * latch and rethrows any failure recorded on the shared TaskController.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.api.model.ColReadService;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.algorithm.context.FunctionContext;
import com.solberix.spider.algorithm.context.Restriction;
import com.solberix.spider.algorithm.function.summary.SummaryFullTask;
import com.solberix.spider.algorithm.function.summary.SummaryService;
import com.solberix.spider.algorithm.function.summary.SummarySet;
import com.solberix.spider.algorithm.function.summary.SummaryTask;

import java.util.concurrent.CountDownLatch;

public class TaskMapFullHelper implements TaskHelper {
    protected static final int BUFFER_SIZE = 100000;
    /**
     * fail records errors here, and it is checked before each submission and again after waiting.
     */
    protected final TaskController controller = TaskControllerFactory.getTaskController();
    protected SummaryTask[] tasks;
    private final Restriction restriction;
    /**
     * Per column, this holds the getNext latch of the last submitted task; it stays null until a
     * block is submitted.
     */
    protected CountDownLatch[] awaitLatches;
    protected ColReadService[] services;
    protected SummarySet[] buffer;
    protected int cursor;
    private int currentGroupCount;

    public TaskMapFullHelper(FunctionContext context) {
        this.restriction = context.restriction();
        this.services = new ColReadService[context.group().summarySize()];
        for (int i = 0; i < context.group().summarySize(); i++) {
            services[i] = context.select().get(context.group().summaryCol(i));
        }
        awaitLatches = new CountDownLatch[services.length];
        refreshTask(0);
    }

    protected void refreshTask(int row) {
        buffer = new SummarySet[BUFFER_SIZE];
        tasks = new SummaryTask[services.length];
        for (int i = 0; i < tasks.length; i++) {
            // row is the row of the first set the new buffer will hold; a null latch, as at
            // construction, becomes a zero-count latch that never blocks.
            tasks[i] = create(i, row, null == awaitLatches[i] ? new CountDownLatch(0) : awaitLatches[i]);
        }
    }

    protected SummaryTask create(int i, int row, CountDownLatch latch) {
        return new SummaryFullTask(services[i], row, i, buffer, latch, controller);
    }

    @Override
    public void add(SummarySet set, int row) {
        // For example, 250,000 sets submit full blocks on the 100,001st and 200,001st add, and
        // await submits the last 50,000.
        if (cursor == BUFFER_SIZE) {
            putTasksIfNotNull();
            refreshTask(row);
            cursor = 0;
        }
        buffer[cursor] = set;
        cursor++;
    }

    protected void putTasksIfNotNull() {
        if (tasks != null) {
            for (int i = 0; i < tasks.length; i++) {
                tasks[i].setLength(cursor);
                // A failure already reported aborts the submission with the handled exception.
                if (!controller.isValid()) {
                    throw EngineExceptionHandlerManager.INSTANCE.handle(controller.getThrowable());
                }
                SummaryService.INSTANCE.add(tasks[i]);
                awaitLatches[i] = tasks[i].getNext();
            }
        }
    }

    @Override
    public void await() {
        try {
            if (controller.isValid()) {
                putTasksIfNotNull();
            }
        } finally {
            // wait for all submitted tasks uninterruptibly, restoring the interrupt flag afterwards
            boolean interrupted = false;
            // After an interrupt the same latch is awaited again until its count is zero.
            try {
                for (CountDownLatch latch : awaitLatches) {
                    while (latch != null && latch.getCount() != 0) {
                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                            interrupted = true;
                        }
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        if (null != controller.getThrowable()) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(controller.getThrowable());
        }
    }

    @Override
    public int addAndGet() {
        currentGroupCount++;
        // With a rowRestriction of 1000, the 1001st call and each later call invoke handle.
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
