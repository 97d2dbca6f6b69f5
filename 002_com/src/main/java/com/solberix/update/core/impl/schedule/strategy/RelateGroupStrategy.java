/*
 * Splits a batch of queued update tasks into load tasks, one per group. It first buckets the tasks
 * by their trigger info, and each bucket is a set, so tasks that compare equal are kept once. Each
 * bucket goes to the base service's grouping, which returns group infos. Each group info is then
 * wrapped in a GroupLoadTask, with retries. One update context is created per call and shared by
 * every group built from that batch. Groups whose task could not be built are logged and dropped,
 * and the result follows the map's iteration order rather than the input order.
 */
package com.solberix.update.core.impl.schedule.strategy;

import com.solberix.schedule.strategy.GroupStrategy;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.context.UpdateContext;
import com.solberix.update.core.impl.context.DefaultUpdateContext;
import com.solberix.update.core.impl.group.meta.GroupInfo;
import com.solberix.update.core.impl.task.AbstractTask;
import com.solberix.update.core.impl.task.GroupLoadTask;
import com.solberix.update.core.impl.utils.UpdatePrintUtils;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.utils.retry.SpiderRetryUtils;
import com.solberix.utils.retry.policy.ExponentialBackoffRetry;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class RelateGroupStrategy implements GroupStrategy<TaskInfoBO, AbstractTask> {
    /**
     * These three values go, in this order, to ExponentialBackoffRetry in initGroupWithRetry: 10
     * ms, 10 000 ms and 10.
     */
    private static final int BASE_SLEEP_TIMES_MS = 10;
    private static final int MAX_SLEEP_TIMES_MS = 10 * 1000;
    private static final int MAX_RETRY = 10;
    @Override
    public List<AbstractTask> group(List<TaskInfoBO> tasks) {
        List<AbstractTask> result = new ArrayList<>();
        FineLoggerFactory.getLogger().info("[QueueHandler] size:{} ,all TaskInfos: {}", tasks.size(),
            UpdatePrintUtils.createForTaskInfoBO(tasks));
        Map<TriggerInfo, Set<TaskInfoBO>> map = new HashMap<>();
        // A single context for the whole call, so every bucket and every GroupLoadTask built below
        // receives the same instance.
        UpdateContext updateContext = new DefaultUpdateContext();
        tasks.forEach(taskInfoBO -> {
            TriggerInfo triggerInfo = taskInfoBO.taskInfo().getTriggerInfo();
            // The first task seen for a trigger gets a new set, which the put below stores; later
            // tasks reuse that stored set.
            Set<TaskInfoBO> taskInfoBOList = map.getOrDefault(triggerInfo, new HashSet<>());
            taskInfoBOList.add(taskInfoBO);
            map.put(triggerInfo, taskInfoBOList);
        });
        for (Map.Entry<TriggerInfo, Set<TaskInfoBO>> entry : map.entrySet()) {
            FineLoggerFactory.getLogger().info("[QueueHandler] size:{}, triggerInfo is {}, taskInfos is {}", entry.getValue().size(),
                entry.getKey(), UpdatePrintUtils.createForTaskInfoBO(entry.getValue()));
            // Grouping is done per trigger bucket, so tasks with different trigger infos never end
            // up in the same group.
            List<AbstractTask> list = UpdateCoreService.base().group(
                new ArrayList<>(entry.getValue()), updateContext).stream()
                .map(x -> initGroupWithRetry(updateContext, x))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
            result.addAll(list);
        }

        return result;
    }

    /**
     * Rebuilds the GroupLoadTask under the backoff policy until it succeeds or the retries run
     * out; any exception that escapes is logged and turned into null for the caller to filter.
     */
    private GroupLoadTask initGroupWithRetry(UpdateContext updateContext, GroupInfo groupInfo) {
        try {
            return SpiderRetryUtils.retry(() -> new GroupLoadTask(groupInfo, updateContext), new ExponentialBackoffRetry(BASE_SLEEP_TIMES_MS, MAX_SLEEP_TIMES_MS, MAX_RETRY));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "[QueueHandler] initGroup error ");
        }
        return null;
    }
}
