/*
 * Keeps one process-wide list of task event listeners behind a singleton. Listeners are registered
 * through the static add method, read through the instance getter and dropped all at once by
 * clear. The list is static, so every caller shares the same one.
 */
package com.solberix.update.core.taskevent;

import com.solberix.update.core.taskevent.api.TaskEventListener;

import java.util.ArrayList;
import java.util.List;

public class TaskEventListenerFactory {
    private TaskEventListenerFactory() {
    }

    private static TaskEventListenerFactory taskEventListenerFactory = new TaskEventListenerFactory();
    private static List<TaskEventListener> taskEventListenerList = new ArrayList<>();

    public static TaskEventListenerFactory getTaskEventListenerFactory() {
        return taskEventListenerFactory;
    }

    public List<TaskEventListener> getCacheEventListener() {
        return taskEventListenerList;
    }

    public static void addTaskEventListener(TaskEventListener taskEventListener) {
        // Duplicates are found with the listener's equals, so DefaultTaskEventListener, which
        // equals any instance of its class, is registered at most once.
        if (taskEventListenerList.contains(taskEventListener)) {
            return;
        }
        taskEventListenerList.add(taskEventListener);
    }

    public static void clear() {
        taskEventListenerList.clear();
    }
}
