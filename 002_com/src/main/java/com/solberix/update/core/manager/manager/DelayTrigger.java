/*
 * Holds a plan id, a retry count and an absolute due time in epoch milliseconds, so it can wait in
 * a delay queue until that time passes.
 */
package com.solberix.update.core.manager.manager;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

class DelayTrigger implements Delayed {
    private String planId;
    public static final int MAX_RETRY_TIME = 3;
    private long time;

    private int retry;

    public DelayTrigger(long time, String planId, TimeUnit timeUnit, int retry) {
        this.planId = planId;
        // A delay of zero or less makes the trigger due at once. For example, time 5 with SECONDS
        // adds 5000 ms to the current clock.
        this.time = System.currentTimeMillis() + (time > 0 ? timeUnit.toMillis(time) : 0);
        this.retry = retry;
    }

    public int getRetry() {
        return retry;
    }

    public String getPlanId() {
        return planId;
    }

    @Override
    public long getDelay(@NotNull TimeUnit unit) {
        return this.time - System.currentTimeMillis();
    }

    @Override
    public int compareTo(@NotNull Delayed o) {
        DelayTrigger delayTrigger = (DelayTrigger) o;
        long diff = time - delayTrigger.time;
        // Equal due times also give -1, so the trigger due earlier or at the same time sorts
        // first.
        if (diff <= 0) {
            return -1;
        } else {
            return 1;
        }
    }
}
