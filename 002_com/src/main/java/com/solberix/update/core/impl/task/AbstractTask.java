/*
 * Root of the update tasks: a mergeable schedule task that a TaskVisitor can visit and that
 * carries the type of the queue it is placed on.
 */
package com.solberix.update.core.impl.task;

import com.solberix.schedule.execute.AbstractMergeTask;
import com.solberix.update.core.impl.schedule.queue.Queue;
import com.solberix.update.core.impl.task.api.TaskVisitor;
import com.solberix.update.core.load.priority.AbstractPriorityLoad;

public abstract class AbstractTask extends AbstractMergeTask<AbstractTask, Void, AbstractPriorityLoad> {
    private static final long serialVersionUID = 4272846830242940435L;
    protected int queueType;

    public abstract void beforeExecute();

    public abstract <T> T accept(TaskVisitor<T> taskVisitor);

    public AbstractTask() {
        // Defaults to the common queue.
        this.queueType = Queue.COMMON.getQueue().type();
    }
}
