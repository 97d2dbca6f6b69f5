/*
 * Deletion task keyed by table id, used as both id and task id, always with FULL_UPDATE and no
 * trigger; it is made through create.
 */
package com.solberix.update.impl.schedule.taskinfo;

/**
 * The removal of the data of a table.
 */
public class DeleteTaskInfo extends AbstractExecuteTaskInfo {

    private DeleteTaskInfo(String tableId, String db) {
        super(tableId, tableId, FULL_UPDATE, db, null);
    }

    public static DeleteTaskInfo create(String tableId, String db) {
        return new DeleteTaskInfo(tableId, db);
    }

    @Override
    public TaskType type() {
        return TaskType.DELETE;
    }

    @Override
    public <T> T accept(TaskInfoVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
