package com.solberix.spider.algorithm.function;

import com.solberix.spider.algorithm.function.summary.SummarySet;

/**
 * Feeds the rows of each group to the summary computation.
 */
public interface TaskHelper {

    /**
     * Adds a row to the summaries of a group.
     */
    void add(SummarySet set, int row);

    /**
     * Waits until every added row is summed; rethrows a failure of the computation.
     */
    void await();

    /**
     * Counts a new group, enforcing the row restriction.
     *
     * @return the number of groups so far
     */
    int addAndGet();

    /**
     * Reports a failure, which stops the computation.
     */
    void fail(Throwable t);
}
