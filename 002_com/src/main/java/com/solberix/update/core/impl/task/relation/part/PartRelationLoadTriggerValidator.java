/*
 * Passes a partial load only when every task info in the context has trigger info whose type is
 * CustomJobType.TABLELOAD. Missing trigger info fails the check, and an empty list passes.
 */
package com.solberix.update.core.impl.task.relation.part;

import com.solberix.update.core.impl.task.relation.PartRelationLoadProcessor;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;
import com.solberix.utils.data.NullUtils;
import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;

import java.util.function.Predicate;

public class PartRelationLoadTriggerValidator implements PartRelationLoadValidator {
    @Override
    public boolean validate(PartRelationLoadProcessor.DSJoinEntityContext context) {
        return context.getTaskInfos().stream()
                .allMatch(getPredicate());
    }

    private Predicate<TaskInfo> getPredicate() {
        return taskInfo -> !NullUtils.isNull(taskInfo.getTriggerInfo())
                && taskInfo.getTriggerInfo().getTriggerType() == CustomJobType.TABLELOAD;
    }
}
