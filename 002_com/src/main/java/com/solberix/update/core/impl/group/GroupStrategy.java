/*
 * Contract for splitting a list of task infos into groups, each carrying its tables' correlation
 * info.
 */
package com.solberix.update.core.impl.group;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.group.meta.GroupInfo;

import java.util.List;

public interface GroupStrategy {
    /**
     * 根据task信息进行分组
     * @param taskInfos task信息
     * @return 分组信息
     */
    List<GroupInfo> execute(List<TaskInfoBO> taskInfos);
}
