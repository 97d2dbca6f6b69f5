/*
 * Listener registration and clearing go through static TaskEventListenerFactory calls and listing
 * reads the factory's cached listeners, so this class keeps no state; scheduleStatusListener
 * builds a new UpdateScheduleManageListener per call without registering it.
 */
package com.solberix.update.core.impl;

import com.solberix.update.core.api.TaskEventService;
import com.solberix.update.core.taskevent.TaskEventListenerFactory;
import com.solberix.update.core.taskevent.api.TaskEventListener;
import com.solberix.update.core.taskevent.listener.UpdateScheduleManageListener;

import java.util.List;

public class TaskEventServiceImpl implements TaskEventService {
    public TaskEventServiceImpl() {
    }

    @Override
    public void register(TaskEventListener handler) {
        TaskEventListenerFactory.addTaskEventListener(handler);
    }

    @Override
    public List<TaskEventListener> allListener() {
        return TaskEventListenerFactory.getTaskEventListenerFactory().getCacheEventListener();
    }

    @Override
    public TaskEventListener scheduleStatusListener() {
        return new UpdateScheduleManageListener();
    }

    @Override
    public void clear() {
        TaskEventListenerFactory.clear();
    }
}
