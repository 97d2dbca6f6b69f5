package com.solberix.spider.sparksql.n2n;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
        assertTrue(returned.await(10, TimeUnit.SECONDS));
    }
}
