/*
 * A unit of summary work. run executes it, getNext gives the latch that later work waits on,
 * setLength sets how many entries it handles, and fail reports an error.
 */
package com.solberix.spider.algorithm.function.summary;

import java.util.concurrent.CountDownLatch;

/**
 * One chunk of summary work for one summary column, run by SummaryService. Tasks of a column are
 * chained: each waits for the previous one, and getNext is released when it is done.
 */
public interface SummaryTask {

    void run();

    /**
     * @return the latch released when this task is done
     */
    CountDownLatch getNext();

    /**
     * Sets how many entries of the chunk the task handles.
     */
    void setLength(int length);

    /**
     * Reports a failure of the task.
     */
    void fail(Throwable e);
}
