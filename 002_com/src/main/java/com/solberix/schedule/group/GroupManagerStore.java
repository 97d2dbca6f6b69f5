/*
 * Contract for a task store: tasks are added in batches, taken and handled by repeated handler
 * calls, and listed together.
 */
package com.solberix.schedule.group;

import java.util.List;

/**
 * Keeps the tasks of a group manager until they are handled.
 */
public interface GroupManagerStore<T> {

    /**
     * Takes the waiting tasks and handles them; waits a while for tasks when there are none.
     */
    void handler() throws Exception;

    void putTasks(List<T> tasks);

    /**
     * @return the tasks waiting and being handled
     */
    List<T> getAllTasks();
}
