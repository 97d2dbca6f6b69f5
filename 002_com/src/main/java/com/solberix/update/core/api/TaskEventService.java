package com.solberix.update.core.api;

import com.solberix.update.core.taskevent.api.TaskEventListener;

import java.util.List;

/**
 * UpdateCoreService.status() and UpdateFlowCell.status() each build a new TaskEventServiceImpl on
 * every call.
 */
public interface TaskEventService {
    /**
     * 注册指定类型的任务状态接收器
     *
     * @param listener 监听器类型
     */
    void register(TaskEventListener listener);

    /**
     * 返回所有的状态监听器组
     *
     * @return 状态监听器组
     */
    List<TaskEventListener> allListener();

    /**
     * 返回排期状态监听器
     *
     * @return 排期状态监听器
     */
    TaskEventListener scheduleStatusListener();

    void clear();
}
