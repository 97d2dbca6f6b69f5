/*
 * Table task keyed by table id as both id and task id. create takes the update type and trigger
 * from the caller, and createFullLoadTaskInfo gives a full update with no trigger.
 */
package com.solberix.update.impl.schedule.taskinfo;

import com.solberix.update.impl.schedule.meta.TriggerInfo;

/**
 * The update of a table.
 */
public class TableTaskInfo extends AbstractExecuteTaskInfo {

    private TableTaskInfo(String tableId, int updateType, String db, TriggerInfo triggerInfo) {
        super(tableId, tableId, updateType, db, triggerInfo);
    }

    public static TableTaskInfo create(String tableId, int updateType, String db, TriggerInfo triggerInfo) {
        return new TableTaskInfo(tableId, updateType, db, triggerInfo);
    }

    public static TableTaskInfo createFullLoadTaskInfo(String tableId, String db) {
        // The trigger stays null here until setTriggerInfo sets one.
        return new TableTaskInfo(tableId, FULL_UPDATE, db, null);
    }

    @Override
    public TaskType type() {
        return TaskType.TABLE;
    }

    @Override
    public <T> T accept(TaskInfoVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
