/*
 * Contract for a manager that is started and stopped, collects tasks and lists them.
 */
package com.solberix.schedule.group;

import java.util.List;

public interface GroupManager<T> {
    /**
     * 启动GroupManager
     */
    void start();

    /**
     * 停止GroupManager
     */
    void stop();

    /**
     * 为组管理添加对象
     */
    void addTasks(List<T> tasks);

    /**
     * 获取所有任务
     */
    List<T> getAllTasks();
}
