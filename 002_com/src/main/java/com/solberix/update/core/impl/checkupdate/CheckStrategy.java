/*
 * Base for the table-update check strategies. Each subclass decides in match whether a table id
 * needs updating, and process turns that id into task info. By default, process updates a child
 * task through a wrapper around the global task info given at construction.
 */
package com.solberix.update.core.impl.checkupdate;

import com.solberix.procedure.Procedure;
import com.solberix.procedure.routing.Strategy;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.core.impl.task.wrap.taskinfo.GlobalTaskInfoWrap;
import com.solberix.update.impl.schedule.taskinfo.GlobalTaskInfo;

public abstract class CheckStrategy implements Strategy<String>, Procedure<String, TaskInfoBO>, BundleProvider {
    protected GlobalTaskInfo globalTaskInfo;

    public CheckStrategy(GlobalTaskInfo globalTaskInfo) {
        this.globalTaskInfo = globalTaskInfo;
    }

    @Override
    public TaskInfoBO process(String tableId) {
        return (new GlobalTaskInfoWrap(globalTaskInfo)).updateChildTaskInfo(tableId);

    }
}
