/*
 * Relation task keyed by the root table id, used as both id and task id, always a full update; the
 * two create methods differ only in whether a trigger is given.
 */
package com.solberix.update.impl.schedule.taskinfo;

import com.solberix.update.impl.schedule.meta.TriggerInfo;

/**
 * The update of the relations from a table (the root of a relation tree).
 */
public class RelationTaskInfo extends AbstractExecuteTaskInfo {

    private RelationTaskInfo(String tableId, String db, TriggerInfo triggerInfo) {
        super(tableId, tableId, FULL_UPDATE, db, triggerInfo);
    }

    public static RelationTaskInfo create(String tableId, String db) {
        // Leaves the trigger null; unlike package and global tasks, no manual trigger is filled
        // in.
        return new RelationTaskInfo(tableId, db, null);
    }

    public static RelationTaskInfo create(String tableId, String db, TriggerInfo triggerInfo) {
        return new RelationTaskInfo(tableId, db, triggerInfo);
    }

    @Override
    public TaskType type() {
        return TaskType.RELATION;
    }

    @Override
    public <T> T accept(TaskInfoVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
