/*
 * Base for update task queues that keep their task lists in a named cleanable state store, run
 * task bodies on a work executor and hook into the parent queue manager's lifecycle. Before start,
 * tasks left in the "running" list are finished, and group load tasks among them are forced to
 * fail, but only when no other live node holds the primary role. Before a group load task runs,
 * its merged subtasks are moved out of merge scheduling, and when every queue is empty the merge
 * state and the all-finish event are cleared. cancelTask, under the queue lock, drops waiting
 * group load tasks that have a cancelled trigger.
 */
package com.solberix.update.core.impl.schedule.queue;

import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.provider.StateStoreProvider;
import com.solberix.schedule.execute.AbstractQueueManager;
import com.solberix.update.core.impl.future.UpdateFutureHelper;
import com.solberix.update.core.impl.schedule.queue.thread.CancelTaskExecutor;
import com.solberix.update.core.impl.schedule.queue.thread.ExecutorServiceFactory;
import com.solberix.update.core.impl.schedule.strategy.TaskMergeStrategy;
import com.solberix.update.core.impl.task.AbstractTask;
import com.solberix.update.core.impl.task.DeleteTableTask;
import com.solberix.update.core.impl.task.GroupLoadTask;
import com.solberix.update.core.impl.task.UpdateTaskAllFinishEvent;
import com.solberix.update.core.impl.task.api.TaskVisitor;
import com.solberix.update.core.impl.utils.UpdatePrintUtils;
import com.solberix.update.core.load.priority.AbstractPriorityLoad;
import com.solberix.update.core.manager.manager.UpdateScheduleManager;
import com.solberix.utils.CompareUtils;
import com.fr.cluster.ClusterBridge;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutorService;

public abstract class AbstractUpdateQueueManager extends AbstractQueueManager<AbstractTask, Void, AbstractPriorityLoad> {
    /**
     * Name of the state store that holds task lists per key, such as "waiting" and "running".
     */
    private String hubStoreName;
    /**
     * Executor that runs task bodies, as opposed to the boss group handed to the parent.
     */
    private ExecutorService workGroup;

    public AbstractUpdateQueueManager(String hubStoreName, String lockName, ExecutorService workGroup, ExecutorService bossGroup) {
        super(lockName, ExecutorServiceFactory.getThreadSize(), bossGroup, new TaskMergeStrategy());
        this.hubStoreName = hubStoreName;
        this.workGroup = workGroup;
    }

    private StateStoreProvider.StatusStore<ArrayList<AbstractTask>> getHubStore() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getCleanableStore(hubStoreName);
    }

    /**
     * Returns the Queue type constant that identifies this queue.
     */
    public abstract int type();


    protected void beforeStart() {
        try {
            String primaryNode = PrimaryNodeManager.getPrimaryNode();
            // Recovery runs only when this node may take over; if the recorded primary is another
            // node that is alive, its running tasks are left alone.
            if (isAlivePrimaryNode(primaryNode)) {
                List<AbstractTask> tasks = getTasks("running");
                for (AbstractTask task : tasks) {
                    // Each leftover task is finished first; delete tasks need nothing more, while
                    // group load tasks then have all their work marked failed.
                    finish(task);
                    task.accept(new TaskVisitor<Void>() {
                        @Override
                        public Void visitDeleteTask(DeleteTableTask task) {
                            return null;
                        }

                        @Override
                        public Void visitGroupLoadTask(GroupLoadTask task) {
                            //任务设置失败
                            task.forceAllFail();
                            return null;
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so beforeStart never throws.
            FineLoggerFactory.getLogger().error(e, "[{}] beforeStart error", logPrefix);
        }

    }

    protected boolean isAlivePrimaryNode(String nodeId) {
        // True when nodeId is null, equals this node's id, or names a node the member detector
        // reports as not alive; for example, primary "B" alive while the current node is "A" gives
        // false.
        return Objects.isNull(nodeId) || CompareUtils.isEqual(nodeId, ClusterBridge.getView().getCurrentId()) || !ClusterBridge.getMemberDetector().alive(ClusterBridge.getView().getNodeById(nodeId));
    }

    protected List<AbstractTask> get(String key) {
        return getHubStore().get(key);
    }

    protected void addTasks(String key, List<AbstractTask> tasks) {
        // A null list is written as an empty list, and other lists are copied before being stored.
        getHubStore().put(key, new ArrayList<>(Optional.ofNullable(tasks).orElse(new ArrayList<>())));
    }

    protected void clearAll() {
        getHubStore().clear();
    }

    @Override
    protected void execute(AbstractTask task, Runnable runnable) {
        // The task argument is ignored; only the wrapped runnable goes to workGroup, and the
        // returned future is discarded.
        workGroup.submit(runnable);
    }

    /**
     * 运行task的时候需要将可能在队列中的subTask移除，防止重复执行
     *
     * @param selectedTask
     */
    @Override
    protected void beforeRunTask(AbstractTask selectedTask) {
        selectedTask.accept(new TaskVisitor<Void>() {
            @Override
            public Void visitDeleteTask(DeleteTableTask task) {
                // Delete tasks have no merged subtasks, so nothing is moved for them.
                return null;
            }

            @Override
            public Void visitGroupLoadTask(GroupLoadTask task) {
                UpdateScheduleManager.INSTANCE.moveMergeSubTask(task.getLoadInputMeta().getAllTaskInfo());
                return null;
            }
        });
    }

    /**
     * 放到队列中的task的前置处理
     *
     * @param selectedTask
     */
    protected void beforePutTask(List<AbstractTask> selectedTask) {
        selectedTask.forEach(AbstractTask::beforeExecute);
    }


    @Override
    protected String getTaskLog(AbstractTask task) {
        return UpdatePrintUtils.createLog(task);
    }

    @Override
    protected void afterFinish(AbstractTask task) {
        // Checked after each finish across all Queue values, so merge state is cleared only once
        // both the fast and common queues hold no tasks.
        if (Queue.isQueueEmpty()) {
            UpdateScheduleManager.INSTANCE.clearMerge();
            UpdateTaskAllFinishEvent.clear();
        }
    }

    public void cancelTask() {
        FineLoggerFactory.getLogger().info("[{}] cancel Task", logPrefix);
        try {
            getLock().lock();
            FineLoggerFactory.getLogger().info("[{}] cancel  locked", logPrefix);
            // Works on a copy of the waiting list so tasks can be removed through the iterator,
            // then writes the filtered copy back as the new waiting list.
            ArrayList<AbstractTask> tasks = new ArrayList<>(getTasks("waiting"));
            for (Iterator<AbstractTask> iterator = tasks.iterator(); iterator.hasNext(); ) {
                AbstractTask task = iterator.next();
                task.accept(new TaskVisitor<Void>() {
                    @Override
                    public Void visitDeleteTask(DeleteTableTask task) {
                        return null;
                    }

                    @Override
                    public Void visitGroupLoadTask(GroupLoadTask task) {
                        // One cancelled trigger among the merged triggers is enough to drop the
                        // task; cancel itself runs later on CancelTaskExecutor, not under the
                        // queue lock.
                        if (task.getLoadInputMeta().getMergeAllTrigger().stream().anyMatch(UpdateFutureHelper::isCancel)) {
                            FineLoggerFactory.getLogger().info("[{}] cancel Task is {}", logPrefix, UpdatePrintUtils.createLog(task));
                            CancelTaskExecutor.INSTANCE.submit(task::cancel);
                            iterator.remove();
                        }
                        return null;
                    }
                });

            }

            addTasks("waiting", tasks);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "[{}] cancelTask error", logPrefix);
        } finally {
            getLock().unlock();
            FineLoggerFactory.getLogger().info("[{}] cancel release lock", logPrefix);
        }
    }

}
