/*
 * Has one overload per kind of task that is run; each task's accept calls the one that matches its
 * class.
 */
package com.solberix.update.impl.schedule.taskinfo;

/**
 * Visits a task that is run: a table, a relation or a deletion.
 */
public interface TaskInfoVisitor<T> {

    T visit(TableTaskInfo tableTaskInfo);

    T visit(RelationTaskInfo relationTaskInfo);

    T visit(DeleteTaskInfo deleteTaskInfo);
}
