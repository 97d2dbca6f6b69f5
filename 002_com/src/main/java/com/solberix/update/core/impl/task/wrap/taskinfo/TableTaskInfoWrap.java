/*
 * Treats a single-table task as its own only child: createChildTaskInfos wraps the task info
 * itself in a task BO and returns a one-element list, with no schedule lookup and no selector.
 */
package com.solberix.update.core.impl.task.wrap.taskinfo;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.impl.schedule.taskinfo.TableTaskInfo;

import java.util.ArrayList;
import java.util.List;

public class TableTaskInfoWrap extends AbstractTableInfoWrap<TableTaskInfo> {

    public TableTaskInfoWrap(TableTaskInfo taskInfo) {
        super(taskInfo);
    }

    @Override
    public List<TaskInfoBO> createChildTaskInfos() {
        List<TaskInfoBO> taskInfoList = new ArrayList<>();
        taskInfoList.add(UpdateCoreService.bundle().bo().taskInfo(taskInfo));
        return taskInfoList;
    }
}
