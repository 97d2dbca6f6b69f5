/*
 * Task that drops the stored data of one table. execute() looks up the table's entry info in the
 * update bundle's snapshot and deletes the table under the entity alias built from that entry's
 * id. Merging only detects duplicates: canMerge() accepts another delete task with equal task
 * info, and merge() adds nothing.
 */
package com.solberix.update.core.impl.task;

import com.solberix.exception.DSLoadException;
import com.solberix.schedule.ScheduleProvider;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.update.core.api.UpdateBundle;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.base.api.engine.UpdateEngineFactory;
import com.solberix.update.core.impl.task.api.TaskVisitor;
import com.solberix.update.core.load.priority.AbstractPriorityLoad;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;

import java.util.List;
import java.util.Optional;

public class DeleteTableTask extends SingleTableTask {
    private static final long serialVersionUID = -6702858363670305351L;

    public DeleteTableTask(TaskInfoBO info) {
        this.taskInfo = info;
    }

    public TaskInfoBO getTaskInfo() {
        return this.taskInfo;
    }

    public void execute() throws DSLoadException {
        FineLoggerFactory.getLogger().info("Delete Task Load");
        UpdateBundle updateBundle = this.taskInfo.updateBundle();
        // A missing entry is only logged, so the task ends normally without deleting anything.
        Optional<EntryInfo> optional = updateBundle.snapshot().getEntryInfo(this.taskInfo.tableId());
        if (!optional.isPresent()) {
            FineLoggerFactory.getLogger().info("AnalysisConfigManager can not find entryInfo with id" + this.taskInfo.tableId());
        } else {
            // The id comes from the resolved entry rather than from the task info.
            this.deleteData(optional.get().getId());
        }

    }

    protected List<AbstractPriorityLoad> createPriorityLoad() {
        return null;
    }

    protected ScheduleProvider<Void, AbstractPriorityLoad> getProvider(List<AbstractPriorityLoad> provider) {
        return null;
    }

    private void deleteData(String tableId) {
        UpdateEngineFactory.INSTANCE.provider().deleteTable(FieldUtils.createEntityAlias(tableId));
    }

    /**
     * Adds a type check on top of the parent's equality, so a delete task can only equal another
     * DeleteTableTask.
     */
    public boolean equals(Object o) {
        return o instanceof DeleteTableTask && super.equals(o);
    }

    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{super.hashCode()});
    }

    @Override
    public <T> T accept(TaskVisitor<T> taskVisitor) {
        return taskVisitor.visitDeleteTask(this);
    }

    @Override
    public boolean canMerge(AbstractTask task) {
        // Dispatches on the other task's type: a delete task merges only with a delete task whose
        // task info is equal, and never with a group load task.
        return task.accept(new TaskVisitor<Boolean>() {
            public Boolean visitDeleteTask(DeleteTableTask task) {
                return CompareUtils.isEqual(DeleteTableTask.this.getTaskInfo(), task.getTaskInfo());
            }

            public Boolean visitGroupLoadTask(GroupLoadTask task) {
                return false;
            }
        });
    }

    @Override
    public void merge(AbstractTask task) {

    }

    public String toString() {
        return AssistUtils.toString(this);
    }
}
