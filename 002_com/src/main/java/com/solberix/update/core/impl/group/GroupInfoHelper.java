/*
 * Writes a numbered summary of task groups to the info log, one block per group listing its tasks'
 * transfer names.
 */
package com.solberix.update.core.impl.group;

import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.group.meta.GroupInfo;
import com.fr.log.FineLoggerFactory;
import com.fr.log.FineLoggerProvider;

import java.util.List;
import java.util.stream.Collectors;

public class GroupInfoHelper {
    private static final FineLoggerProvider LOGGER = FineLoggerFactory.getLogger();

    public static void print(List<GroupInfo> groupInfos) {
        StringBuilder stringBuilder = new StringBuilder();
        // The text is built only when info logging is on. An empty list logs just "GroupInfo
        // Count: 0".
        if (LOGGER.isInfoEnabled()) {
            stringBuilder.append("[GroupInfoHelper] GroupInfo Count: ").append(groupInfos.size()).append("\n");
            // Numbering starts at 1, so the first group prints as "NO.1:".
            int index = 1;
            for (GroupInfo groupInfo : groupInfos) {
                print(stringBuilder, groupInfo, index++);
            }
            LOGGER.info(stringBuilder.toString());
        }
    }

    private static void print(StringBuilder sb, GroupInfo groupInfo, int index) {
        List<TaskInfoBO> currentTask = groupInfo.getTaskTables();
        // A group with tasks named a and b adds "NO.1:" and then "currentTask: [a, b]", each on
        // its own line.
        List<String> currentTaskTransferNames = currentTask.stream().map(TaskBO::transferName).collect(Collectors.toList());
        sb.append("NO.").append(index).append(":").append("\n")
                .append("currentTask: ").append(currentTaskTransferNames).append("\n");
    }
}
