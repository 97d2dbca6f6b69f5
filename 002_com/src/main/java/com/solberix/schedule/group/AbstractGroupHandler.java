/*
 * Runs a batch through the strategy's group step and passes the resulting groups to the subclass,
 * with a hook that can wrap the whole step; putTask lets a subclass forward non-empty groups to a
 * queue manager.
 */
package com.solberix.schedule.group;

import com.solberix.schedule.execute.QueueManager;
import com.solberix.schedule.strategy.GroupStrategy;

import java.util.List;

/**
 * Handles a batch by grouping it with its strategy; subclasses act around the handling and on the
 * groups made.
 */
public abstract class AbstractGroupHandler<T, R> implements GroupHandler<T> {

    protected final GroupStrategy<T, R> groupStrategy;

    public AbstractGroupHandler(GroupStrategy<T, R> groupStrategy) {
        this.groupStrategy = groupStrategy;
    }

    @Override
    public void handle(List<T> tasks) {
        // Grouping happens inside the runnable, so an aroundHandle override decides when, and
        // whether, grouping and afterGroup run.
        aroundHandle(tasks, () -> afterGroup(groupStrategy.group(tasks)));
    }

    protected void aroundHandle(List<T> tasks, Runnable runnable) {
        runnable.run();
    }

    protected abstract void afterGroup(List<R> groupTasks);

    /**
     * Hands the grouped tasks to a queue, in their order; an empty list is not handed over.
     */
    protected void putTask(List<R> groupTasks, QueueManager<R> queueManager) {
        if (groupTasks != null && !groupTasks.isEmpty()) {
            queueManager.putTasks(groupTasks);
        }
    }
}
