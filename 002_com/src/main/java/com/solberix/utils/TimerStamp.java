/*
 * A stopwatch that measures laps from a moving start mark and adds them into a running total. It
 * has no synchronisation, so an instance is meant for one thread.
 */
package com.solberix.utils;

/**
 * Measures times: from its start (or its last record) and in total over the records.
 */
public class TimerStamp {

    /**
     * Set when the object is created, so the first lap starts at construction.
     */
    private long start = System.currentTimeMillis();

    private long total;

    /**
     * @return the milliseconds since the start or the last record
     */
    public long calDuration() {
        return System.currentTimeMillis() - start;
    }

    /**
     * Adds the time since the start or the last record to the total and starts again.
     */
    public void record() {
        long now = System.currentTimeMillis();
        // Example: created at 0, recorded at 40 and again at 100, total is 100 and start is 100.
        total += now - start;
        start = now;
    }

    /**
     * Records the time since the start or the last record.
     *
     * @return the total milliseconds recorded
     */
    public long calAndAddDuration() {
        record();
        return total;
    }
}
