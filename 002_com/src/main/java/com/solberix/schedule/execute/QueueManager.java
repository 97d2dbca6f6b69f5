/*
 * Contract for a task queue that can be started, stopped and cleared, takes tasks that may merge
 * into queued ones, and lists both waiting and running tasks.
 */
package com.solberix.schedule.execute;

import com.solberix.utils.CollectionUtils;

import java.util.List;

public interface QueueManager<T> {
    /**
     * 启动QueueManager
     */
    void start();

    /**
     * 停止QueueManager
     */
    void stop();

    /**
     * 添加单个任务至队列
     */
    default void putTask(T task) {
        putTasks(CollectionUtils.list(task));
    }

    /**
     * 增加到队列末尾，并且判断合并，如果有能合并的就合并
     */
    void putTasks(List<T> tasks);

    /**
     * 获取所有任务，包含等待执行的和正在执行的
     */
    List<T> getTasks();

    /**
     * 清空队列
     */
    void clear();
}
