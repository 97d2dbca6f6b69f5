/*
 * Plugs AbstractTask into the scheduler's merge strategy by letting the incoming task itself
 * decide whether it can absorb the queued one, and perform the merge.
 */
package com.solberix.update.core.impl.schedule.strategy;

import com.solberix.schedule.strategy.MergeStrategy;
import com.solberix.update.core.impl.task.AbstractTask;

public class TaskMergeStrategy implements MergeStrategy<AbstractTask> {
    @Override
    public boolean canMerge(AbstractTask mergeTask, AbstractTask originalTask) {
        return mergeTask.canMerge(originalTask);
    }

    @Override
    public void merge(AbstractTask mergeTask, AbstractTask originalTask) {
        // The merging task is changed in place; originalTask is only passed in as the source.
        mergeTask.merge(originalTask);
    }
}
