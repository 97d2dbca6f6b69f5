/*
 * Holds a fixed start time and a settable end time, both in milliseconds. An end time of 0 means
 * the job has not finished, and getCost uses that to choose between the elapsed time so far and
 * the final duration.
 */
package com.solberix.spider.generate.entity;

import java.io.Serializable;

public class TimeRecorder implements Serializable {
    private static final long serialVersionUID = -1948562037687177016L;
    private final long startTime;
    private long endTime;

    public TimeRecorder(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public TimeRecorder setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    /**
     * Elapsed time so far while no end time is set.
     */
    public long getCost() {
        // Because 0 marks an unset end, an end time of exactly 0 is treated as unset. Example:
        // start 1000 and end 1500 give 500; with no end set and a current time of 1800, the result
        // is 800.
        if (endTime == 0) {
            return System.currentTimeMillis() - startTime;
        }
        return endTime - startTime;
    }

    @Override
    public String toString() {
        return "TimeRecorder{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
