/*
 * Cheap timeout check for long loops. Most calls only increment a counter, and the clock is read
 * on one call in every checkInterval. A monitor that is disabled or over never throws.
 */
package com.solberix.timer.monitor;

import com.solberix.exception.TimeoutException;

/**
 * Watches one calculation: every checkTimeout() counts a step, and every checkInterval steps the
 * time since the start is compared with the limit.
 */
public class TimerMonitor {

    private final boolean enabled;

    private final int checkInterval;

    private final long timeout;

    private final String name;

    private final long start = System.currentTimeMillis();

    private long steps;

    /**
     * Volatile, so a call to over() on one thread is seen by checkTimeout on another.
     */
    private volatile boolean over;

    TimerMonitor(boolean enabled, int checkInterval, long timeout, String name) {
        this.enabled = enabled;
        // Clamped to at least 1 so the modulo below never divides by zero. An interval of 0 or
        // less checks the clock on every step.
        this.checkInterval = Math.max(1, checkInterval);
        this.timeout = timeout;
        this.name = name;
    }

    /**
     * @throws TimeoutException when the calculation ran past its limit
     */
    public void checkTimeout() {
        if (!enabled || over) {
            return;
        }
        // With an interval of 1000, calls 1 to 999 return here and call 1000 reads the clock.
        if (++steps % checkInterval != 0) {
            return;
        }
        long used = System.currentTimeMillis() - start;
        if (used > timeout) {
            throw new TimeoutException(name + " timeout, used " + used + "ms, limit " + timeout + "ms");
        }
    }

    /**
     * Ends the watch.
     */
    public void over() {
        over = true;
    }
}
