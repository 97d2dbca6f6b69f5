/*
 * A serializable record holding a count of active schedulers plus two deadlines. isEnd uses them
 * to decide when a merge window has closed. add raises the count. record lowers it and sets
 * expiredTime to now plus coefficient seconds, and staleTime to now plus twice that. isEnd is true
 * once the count is zero and expiredTime has passed, or, while the two deadlines differ, once
 * staleTime has passed, whatever the count. Example: coefficient 5 and record at 1000 ms give
 * expiredTime 6000 and staleTime 11000; at 7000 with count 1 it is false, and at 12000 it is true.
 */
package com.solberix.update.core.impl.schedule.taskmerge;

import com.solberix.config.SystemConfigManager;
import com.fr.stable.AssistUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public class SchedulerMergeReentrant implements Serializable {
    private static final long serialVersionUID = -6077510912480038109L;
    private AtomicInteger state = new AtomicInteger();
    /**
     * Both deadlines start at 0, so before any record() they are equal and only the
     * count-and-expiry test applies.
     */
    private long expiredTime;
    private long staleTime;
    /**
     * The window length, counted in timeUnit (seconds).
     */
    private int coefficient;
    private final static long FACTOR = 2L;
    private TimeUnit timeUnit = TimeUnit.SECONDS;

    /**
     * Used by the controller when no record is stored yet, so the window comes from the system
     * config.
     */
    SchedulerMergeReentrant() {
        this.coefficient = SystemConfigManager.getSystemConfig().getSchedulerMergeTimeSeconds();
    }

    public SchedulerMergeReentrant(int coefficient) {
        this.coefficient = coefficient;
    }

    public void add() {
        this.state.incrementAndGet();
    }

    public void record() {
        this.state.decrementAndGet();
        Date date = new Date();
        long nowTimeMillis = date.getTime();
        this.expiredTime = nowTimeMillis + timeUnit.toMillis(coefficient);
        this.staleTime = nowTimeMillis + timeUnit.toMillis(FACTOR * coefficient);
    }

    public boolean isEnd() {
        long nowTimeMillis = System.currentTimeMillis();

        Predicate<Long> predicate = time -> this.state.get() == 0 && time > this.expiredTime;

        // The deadlines are equal when coefficient is 0, or when no record() has run yet; the
        // staleTime override is then skipped.
        if (this.expiredTime != this.staleTime) {
            return nowTimeMillis > this.staleTime || predicate.test(nowTimeMillis);
        } else {
            return predicate.test(nowTimeMillis);
        }
    }

    /**
     * Sets both deadlines to now, so afterwards isEnd depends only on the count, and becomes true
     * after the current millisecond once the count is zero.
     */
    public void reset() {
        state.set(0);
        this.expiredTime = System.currentTimeMillis();
        this.staleTime = System.currentTimeMillis();
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof SchedulerMergeReentrant &&
                AssistUtils.equals(this.expiredTime, ((SchedulerMergeReentrant) o).expiredTime) &&
                AssistUtils.equals(this.staleTime, ((SchedulerMergeReentrant) o).staleTime) &&
                AssistUtils.equals(this.coefficient, ((SchedulerMergeReentrant) o).coefficient) &&
                AssistUtils.equals(this.state.get(), ((SchedulerMergeReentrant) o).state.get()) &&
                AssistUtils.equals(this.timeUnit, ((SchedulerMergeReentrant) o).timeUnit);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.state.get(), this.expiredTime, this.staleTime, this.coefficient, this.timeUnit);
    }
}
