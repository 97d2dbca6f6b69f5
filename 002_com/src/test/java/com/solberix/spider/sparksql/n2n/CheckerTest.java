/*
 * Checks that Checker.INSTANCE.done returns rather than hanging in two cases. In one, a running
 * check calls done for its own group. In the other, another thread calls done while a check of
 * that group is adding itself back. Each test waits ten seconds at most and fails if done has not
 * returned.
 */
package com.solberix.spider.sparksql.n2n;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CheckerTest {

    @Test
    public void doneCalledFromTheRunningCheckReturns() throws Exception {
        CountDownLatch returned = new CountDownLatch(1);
        Checker.INSTANCE.addTask(new CheckTask("self-done", "t", 0, null) {
            @Override
            public void run() {
                try {
                    // What FastFailStrategy does when a check finds a join result.
                    Checker.INSTANCE.done(getGroupId());
                    returned.countDown();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // The latch counts down only after done returns, so a timeout here means done blocked
        // inside the task's own run.
        assertTrue(returned.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void doneFromAnotherThreadWhileTheRunReschedulesReturns() throws Exception {
        CountDownLatch running = new CountDownLatch(1);
        Thread stopper = new Thread(() -> {
            try {
                Checker.INSTANCE.done("other-done");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        Checker.INSTANCE.addTask(new CheckTask("other-done", "t", 0, null) {
            @Override
            public void run() {
                // Where CheckTask.run is once past its done test: rescheduling while done waits on this run.
                running.countDown();
                // Spins until the stopper thread is in the WAITING state inside done, so the
                // re-add happens while done waits on this run.
                while (stopper.getState() != Thread.State.WAITING) {
                    Thread.yield();
                }
                Checker.INSTANCE.addTask(this);
            }
        });
        running.await();
        stopper.start();
        stopper.join(10000);
        assertFalse(stopper.isAlive());
    }
}
