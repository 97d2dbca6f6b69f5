/*
 * Runs one step of a summary fill inside a chain of tasks linked by latches. run waits for the
 * latch passed in as last. It fills the shared summary sets through the subclass only while the
 * controller reports valid. It then opens its own latch, which getNext hands out for a following
 * task to wait on. Failures are reported to the shared controller rather than handled here.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.exception.DSInterruptedException;
import com.solberix.spider.algorithm.function.TaskController;

import java.util.concurrent.CountDownLatch;

abstract class AbstractSummaryTask implements SummaryTask {

    protected final SummarySet[] sets;

    protected final ColReadService service;

    protected final int index;

    protected final CountDownLatch last;

    protected final CountDownLatch next;

    /**
     * Filled through setLength and kept for subclasses; nothing in this class reads it.
     */
    protected int length;

    private final TaskController controller;

    public AbstractSummaryTask(ColReadService service, int index, SummarySet[] sets, CountDownLatch last, TaskController controller) {
        this.service = service;
        this.index = index;
        this.sets = sets;
        this.last = last;
        this.controller = controller;
        // Each task owns a fresh latch with a count of one, so the single countDown in run
        // releases everyone waiting on it.
        this.next = new CountDownLatch(1);
    }

    @Override
    public void run() {
        try {
            last.await();
            if (controller.isValid()) {
                fillSummarySet();
            }
        } catch (InterruptedException e) {
            throw new DSInterruptedException(e);
        } finally {
            // This sits in finally so the next task is released even when this one is skipped,
            // throws or is interrupted; otherwise every later task would block forever in await.
            next.countDown();
        }
    }

    protected abstract void fillSummarySet();

    @Override
    public CountDownLatch getNext() {
        return next;
    }

    @Override
    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public void fail(Throwable e) {
        controller.notifyFailed(e);
    }
}
