/*
 * Expands a package task into child task infos for the tables of that package. The table ids are
 * looked up from the wrapped task's id and filtered by the package update selector. They are then
 * passed to updateChildTaskInfos, which builds each child from its schedule entry and this task's
 * trigger info.
 */
package com.solberix.update.core.impl.task.wrap.taskinfo;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.selector.Selector;
import com.solberix.update.core.impl.selector.UpdateSelectorFactory;
import com.solberix.update.impl.schedule.taskinfo.PackageTaskInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PackageTaskInfoWrap extends AbstractTableInfoWrap<PackageTaskInfo> {

    public PackageTaskInfoWrap(PackageTaskInfo taskInfo) {
        super(taskInfo);
    }

    @Override
    public List<TaskInfoBO> createChildTaskInfos() {
        List<String> selectChildTableIds = selectChildTableIds();
        return updateChildTaskInfos(selectChildTableIds);
    }

    private List<String> selectChildTableIds(){
        // The wrapped task's id is used as the package id.
        String packageId = taskInfo.getId();
        List<String> tableIds = UpdateCoreService.bundle().common().getTableIdInPackage(packageId);
        Selector selector = getPackageUpdateSelector(tableIds);
        return selector.getSelectorIds();
    }

    @NotNull
    private Selector getPackageUpdateSelector(List<String> tableIds) {
        return UpdateSelectorFactory.getPackageUpdateSelector(tableIds);
    }
}
