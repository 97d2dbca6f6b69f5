/*
 * Turns grouped TaskInfoBO lists into tasks and dispatches them to queues. After the group
 * strategy produces tasks, afterGroup orders them by weight, logs the group infos, and hands group
 * load tasks to putTask bucketed by queue type. aroundHandle wraps each handling run with start
 * and end logs and the elapsed time, and logs and swallows any Exception.
 */
package com.solberix.update.core.impl.schedule;

import com.solberix.schedule.group.AbstractGroupHandler;
import com.solberix.schedule.strategy.GroupStrategy;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.group.GroupInfoHelper;
import com.solberix.update.core.impl.group.meta.GroupInfo;
import com.solberix.update.core.impl.schedule.queue.Queue;
import com.solberix.update.core.impl.task.AbstractTask;
import com.solberix.update.core.impl.task.DeleteTableTask;
import com.solberix.update.core.impl.task.GroupLoadTask;
import com.solberix.update.core.impl.task.api.TaskVisitor;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class TaskGroupHandler extends AbstractGroupHandler<TaskInfoBO, AbstractTask> {

    public TaskGroupHandler(GroupStrategy<TaskInfoBO, AbstractTask> groupStrategy) {
        super(groupStrategy);
    }

    @Override
    protected void aroundHandle(List<TaskInfoBO> tasks, Runnable runnable) {
        try {
            FineLoggerFactory.getLogger().info("[QueueHandler] start put taskInfos");
            long start = System.currentTimeMillis();
            runnable.run();
            FineLoggerFactory.getLogger().info("[QueueHandler] end put taskInfos. cost: {}", System.currentTimeMillis() - start);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "[QueueHandler] handler error");
        }
    }

    @Override
    protected void afterGroup(List<AbstractTask> groupTasks) {
        // An empty task list skips both printing and queue dispatch.
        if (CollectionUtils.isNotEmpty(groupTasks)) {
            List<AbstractTask> sortTasks = sortTask(groupTasks);
            // Delete tasks map to null and are filtered out, so only GroupLoadTask group infos are
            // printed, in weight order.
            GroupInfoHelper.print(sortTasks.stream().map(task -> task.accept(new TaskVisitor<GroupInfo>() {
                @Override
                public GroupInfo visitDeleteTask(DeleteTableTask task) {
                    return null;
                }

                @Override
                public GroupInfo visitGroupLoadTask(GroupLoadTask task) {
                    return task.getGroupInfo();
                }
            })).filter(Objects::nonNull).collect(Collectors.toList()));

            // Keyed by queue type; HashMap iteration order is unspecified, so buckets reach their
            // queues in no fixed order, though each bucket keeps weight order. Delete tasks never
            // enter any bucket.
            Map<Integer, List<AbstractTask>> queueGroupMap = new HashMap<>();
            sortTasks.forEach(task -> {
                // A failing task is logged and skipped so the remaining tasks are still bucketed.
                try {
                    task.accept(new TaskVisitor<Void>() {
                        @Override
                        public Void visitDeleteTask(DeleteTableTask task) {
                            return null;
                        }

                        @Override
                        public Void visitGroupLoadTask(GroupLoadTask task) {
                            // getOrDefault hands back a new unstored list for a first-seen queue
                            // type, so the put below is needed to keep it.
                            List<AbstractTask> list = queueGroupMap.getOrDefault(task.getQueueType(), new ArrayList<>());
                            list.add(task);
                            queueGroupMap.put(task.getQueueType(), list);
                            return null;
                        }
                    });
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e, "[QueueHandler] init Group error");
                }
            });
            for (Map.Entry<Integer, List<AbstractTask>> entry : queueGroupMap.entrySet()) {
                putTask(entry.getValue(), Queue.getType(entry.getKey()).getQueue());
            }
        }

    }

    private List<AbstractTask> sortTask(List<AbstractTask> tasks) {
        List<AbstractTask> sortTasks = new ArrayList<>(tasks);
        // Negating the comparison gives descending weight; List.sort is stable, so equal weights
        // keep their input order.
        sortTasks.sort((a, b) -> -Integer.compare(getWeight(a), getWeight(b)));
        return sortTasks;
    }

    /**
     * A delete task weighs 1; a group load task weighs its task count plus its related-table
     * count, e.g. 3 tasks and 2 related tables give 5, placing it ahead of delete tasks and of a
     * group weighing 4.
     */
    private int getWeight(AbstractTask task) {
        return task.accept(new TaskVisitor<Integer>() {
            @Override
            public Integer visitDeleteTask(DeleteTableTask task) {
                return 1;
            }

            @Override
            public Integer visitGroupLoadTask(GroupLoadTask task) {
                return task.getGroupInfo().getTaskTables().size() + task.getGroupInfo().getCorrelationInfo().getRelatedTables().size();
            }
        });
    }
}
