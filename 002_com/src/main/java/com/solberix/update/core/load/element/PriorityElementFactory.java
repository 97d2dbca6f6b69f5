/*
 * Picks the priority element class for a task from the kind of its task info. Only execute tasks
 * are accepted. A table task info yields a TablePriorityElement and a relation task info yields a
 * RelationPriorityElement, and both wrap the original TaskInfoBO rather than the inner info. A
 * delete task info, or any task that is not an execute task, ends in an EngineException, so
 * callers must filter or catch.
 */
package com.solberix.update.core.load.element;

import com.solberix.exception.EngineException;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.impl.schedule.taskinfo.AbstractExecuteTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.DeleteTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.RelationTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.TableTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.TaskInfoVisitor;

public class PriorityElementFactory {
    public static PriorityElement getPriorityElementHandler(TaskInfoBO taskInfo) {
        if (taskInfo.isExecute()) {
            // The cast throws ClassCastException if an execute task carries a task info that does
            // not extend AbstractExecuteTaskInfo.
            AbstractExecuteTaskInfo executeTaskInfo = (AbstractExecuteTaskInfo) taskInfo.taskInfo();
            return executeTaskInfo.accept(new TaskInfoVisitor<PriorityElement>() {
                @Override
                public PriorityElement visit(TableTaskInfo tableTaskInfo) {
                    return new TablePriorityElement(taskInfo);
                }

                @Override
                public PriorityElement visit(DeleteTaskInfo deleteTaskInfo) {
                    throw new EngineException("unsupport exception");
                }

                @Override
                public PriorityElement visit(RelationTaskInfo relationTaskInfo) {
                    return new RelationPriorityElement(taskInfo);
                }
            });
        }
        throw new EngineException("unsupport exception");
    }


}
