/*
 * Creates business objects: it wraps table ids in TaskBOImpl and task infos in TaskInfoBOImpl, and
 * it creates RelationBOImpl. Single-item methods return null for an empty id or a null task info.
 * The collection methods return an empty list for empty input and otherwise map each element
 * through the single-item method, so their lists can contain nulls.
 */
package com.solberix.update.core.impl.bo;

import com.solberix.update.core.api.bo.RelationBO;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.bo.UpdateBO;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

public class DefaultUpdateBO implements UpdateBO, BundleProvider {
    private static final long serialVersionUID = -9037850590453954659L;

    @Override
    public TaskBO task(String tableId) {
        // An empty id yields null instead of a task, and tasks() passes such nulls through into
        // its list.
        if (StringUtils.isEmpty(tableId)) {
            return null;
        }
        return new TaskBOImpl(tableId);
    }

    @Override
    public Collection<TaskBO> tasks(Collection<String> tableIds) {
        if (CollectionUtils.isEmpty(tableIds)) {
            return Collections.emptyList();
        }
        // Keeps order and duplicates, with one entry per input id.
        return tableIds.stream().map(this::task).collect(Collectors.toList());
    }

    @Override
    public TaskInfoBO taskInfo(TaskInfo taskInfo) {
        if (taskInfo == null) {
            return null;
        }
        return new TaskInfoBOImpl(taskInfo);
    }

    @Override
    public RelationBO relation() {
        return new RelationBOImpl();
    }

    @Override
    public Collection<TaskInfoBO> taskInfos(Collection<TaskInfo> taskInfos) {
        if (CollectionUtils.isEmpty(taskInfos)) {
            return Collections.emptyList();
        }
        return taskInfos.stream().map(this::taskInfo).collect(Collectors.toList());
    }
}
