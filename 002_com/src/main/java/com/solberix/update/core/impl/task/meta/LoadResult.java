/*
 * Pairs a task with the outcome of loading it, either a future that will deliver the signal or a
 * signal already known. getLoadSignal prefers the future whenever one was given. Equality and
 * hashing use only the task, so two results for the same task count as equal.
 */
package com.solberix.update.core.impl.task.meta;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.load.LoadSignal;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;

import java.io.Serializable;
import java.util.concurrent.Future;

/**
 * 保存读数据的结果
 *
 */
public class LoadResult implements Serializable {
    private static final long serialVersionUID = -4409397217949544601L;
    /**
     * 当前运行结果
     */
    private Future<LoadSignal> future;

    private TaskInfoBO taskInfo;

    private LoadSignal loadSignal;

    public LoadResult(TaskInfoBO taskInfo, Future<LoadSignal> future) {
        this.taskInfo = taskInfo;
        this.future = future;
    }

    public LoadResult(LoadSignal loadSignal, TaskInfoBO taskInfo) {
        this.loadSignal = loadSignal;
        this.taskInfo = taskInfo;

    }

    public static LoadResult create(TaskInfoBO taskInfo, Future<LoadSignal> future) {
        return new LoadResult(taskInfo, future);
    }

    public LoadSignal getLoadSignal() {
        // future.get runs again on every call with no caching and blocks until the load ends; any
        // exception is logged with the table id and rethrown wrapped in a RuntimeException.
        if (null != future) {
            try {
                return future.get();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "[LoadSignal] error, tableId is {}", taskInfo.tableId());
                throw new RuntimeException(e);
            }
        }
        return loadSignal;
    }

    public TaskInfoBO getTaskInfo() {
        return taskInfo;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LoadResult && AssistUtils.equals(taskInfo, ((LoadResult) o).taskInfo);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(taskInfo);
    }
}
