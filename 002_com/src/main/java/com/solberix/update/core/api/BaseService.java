/*
 * Service contract that turns task lists into groups for an update context and computes relation
 * and task results over plans. The IgnoreTrigger variants take the same input and give the same
 * result type as their counterparts.
 */
package com.solberix.update.core.api;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.context.UpdateContext;
import com.solberix.update.core.impl.group.meta.GroupInfo;

import java.util.List;

public interface BaseService {

    List<GroupInfo> group(List<TaskInfoBO> subTasks, UpdateContext context);

    List<TaskInfoBO> calculateRelation(List<TaskInfoBO> plans);

    List<TaskInfoBO> calculateRelationIgnoreTrigger(List<TaskInfoBO> plans);

    List<TaskInfoBO> calculateTask(List<TaskInfoBO> plans);

    List<TaskInfoBO> calculateTaskIgnoreTrigger(List<TaskInfoBO> plans);
}
