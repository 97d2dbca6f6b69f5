/*
 * Pairwise merge rule for queued tasks: a test whether two may be combined, then the combining
 * step.
 */
package com.solberix.schedule.strategy;

/**
 * Decides whether two tasks of a queue are merged, and merges them.
 */
public interface MergeStrategy<T> {

    boolean canMerge(T mergeTask, T originalTask);

    /**
     * Takes the work of the original task into the merge task.
     */
    void merge(T mergeTask, T originalTask);
}
