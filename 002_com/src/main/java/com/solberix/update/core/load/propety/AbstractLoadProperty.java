/*
 * Base for all load properties, holding the task info, load context, read-check service and merge
 * triggers. All four are set once in the constructor and only read through getters. Subclasses add
 * visitor dispatch and, for some, extra fields.
 */
package com.solberix.update.core.load.propety;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.load.grammar.TableReadCheckTempService;
import com.solberix.update.impl.schedule.meta.TriggerInfo;

import java.util.Set;

public abstract class AbstractLoadProperty implements LoadProperty {

    private TaskInfoBO taskInfo;
    private LoadContext loadContext;
    private TableReadCheckTempService checkService;
    private Set<TriggerInfo> mergeTriggers;

    public AbstractLoadProperty(TaskInfoBO taskInfo, LoadContext loadContext, TableReadCheckTempService checkService, Set<TriggerInfo> mergeTriggers) {
        this.taskInfo = taskInfo;
        this.loadContext = loadContext;
        this.checkService = checkService;
        this.mergeTriggers = mergeTriggers;
    }

    public TaskInfoBO getTaskInfo() {
        return taskInfo;
    }

    public LoadContext getLoadContext() {
        return loadContext;
    }

    /**
     * The getter name differs from the field: it returns the TableReadCheckTempService passed as
     * checkService.
     */
    public TableReadCheckTempService getGrammarService() {
        return checkService;
    }

    public Set<TriggerInfo> getMergeTriggers() {
        return mergeTriggers;
    }
}
