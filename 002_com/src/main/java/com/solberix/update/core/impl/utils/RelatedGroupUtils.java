/*
 * Decides whether groups or load inputs share any table id, and finds the group whose related
 * tables contain a task's id. Every check reduces to set overlap or set membership.
 */
package com.solberix.update.core.impl.utils;

import com.solberix.update.core.impl.group.meta.GroupInfo;
import com.solberix.update.core.impl.task.meta.LoadInputMeta;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;

import java.util.List;
import java.util.Set;

public class RelatedGroupUtils {


    /**
     * 分组间是否有关系
     *
     * @param groupInfo1
     * @param groupInfo2
     * @return false: 无关系    true：有关系
     */
    public static boolean isRelatedGroupInfo(GroupInfo groupInfo1, GroupInfo groupInfo2) {
        return related(groupInfo1.getCorrelationInfo().getRelatedTables(),
                groupInfo2.getCorrelationInfo().getRelatedTables());
    }

    /**
     * 不同任务间是否有关系
     *
     * @param first
     * @param second
     * @return false: 无关系    true：有关系
     */
    public static boolean isRelatedLoadInput(LoadInputMeta first, LoadInputMeta second) {
        return related(first.getAllTaskTables(), second.getAllTaskTables());
    }

    public static boolean related(Set<String> set1, Set<String> set2) {

        // Streams over the smaller set and probes the larger; on equal sizes set2 is streamed.
        // Example: {a,b} against {b,c,d} streams {a,b} and stops with true at b. An empty set on
        // either side gives false.
        return set1.size() < set2.size() ?
                set1.stream().anyMatch(set2::contains) : set2.stream().anyMatch(set1::contains);

    }

    /**
     * 找出包含给定任务的分组
     *
     * @param groupInfos
     * @param taskInfo
     * @return
     */
    public static GroupInfo findRelatedGroupInfo(List<GroupInfo> groupInfos, TaskInfo taskInfo) {
        // The task's id is matched against each group's related table ids; the first matching
        // group in list order wins, and null is returned when none matches.
        return groupInfos.stream().filter(groupInfo -> isContains(taskInfo.getId(), groupInfo)).findFirst().orElse(null);
    }

    private static boolean isContains(String tableId, GroupInfo groupInfo) {
        Set<String> relatedTables = groupInfo.getCorrelationInfo().getRelatedTables();
        return relatedTables.contains(tableId);
    }

}
