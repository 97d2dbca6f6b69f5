/*
 * Expands a global task into one child task info for each table id that the global update selector
 * keeps from every table id the common service knows. The children are built by
 * updateChildTaskInfos, so each reads its own schedule entry and inherits this task's trigger
 * info.
 */
package com.solberix.update.core.impl.task.wrap.taskinfo;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.selector.Selector;
import com.solberix.update.core.impl.selector.UpdateSelectorFactory;
import com.solberix.update.impl.schedule.taskinfo.GlobalTaskInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GlobalTaskInfoWrap extends AbstractTableInfoWrap<GlobalTaskInfo> {

    public GlobalTaskInfoWrap(GlobalTaskInfo taskInfo) {
        super(taskInfo);
    }

    @Override
    public List<TaskInfoBO> createChildTaskInfos() {
        List<String> selectChildTableIds = selectChildTableIds();
        return updateChildTaskInfos(selectChildTableIds);
    }

    private List<String> selectChildTableIds(){
        List<String> allTableIds = UpdateCoreService.bundle().common().getAllTableId();
        // The selector filters the full id list, and its output order becomes the order of the
        // children.
        Selector selector = getGlobalUpdateSelector(allTableIds);
        return selector.getSelectorIds();
    }

    @NotNull
    private Selector getGlobalUpdateSelector(List<String> allTableIds) {
        return UpdateSelectorFactory.getGlobalUpdateSelector(allTableIds);
    }
}
