/*
 * Serializable outcome of one task, built only through success or fail; a successful result
 * carries a null exception.
 */
package com.solberix.spider.index.build;

import java.io.Serializable;
import java.util.Objects;

public class TaskResult implements Serializable {
    private boolean success;
    private TaskInfo taskInfo;
    private Throwable failedException;

    private TaskResult(boolean success, TaskInfo taskInfo, Throwable failedException) {
        this.success = success;
        this.taskInfo = taskInfo;
        this.failedException = failedException;
    }

    public static TaskResult success(TaskInfo taskInfo) {
        return new TaskResult(true, taskInfo, null);
    }

    /**
     * failedException may be any Throwable; BuildUtils.outputException can turn it into
     * stack-trace text.
     */
    public static TaskResult fail(TaskInfo taskInfo, Throwable failedException) {
        return new TaskResult(false, taskInfo, failedException);
    }

    public boolean isSuccess() {
        return success;
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public Throwable getFailedException() {
        return failedException;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TaskResult)) {
            return false;
        }
        // Equality ignores success and the exception. A success and a failure for the same
        // TaskInfo compare equal, so a Set of results keeps only one of them.
        TaskResult that = (TaskResult) o;
        return Objects.equals(taskInfo, that.taskInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(taskInfo);
    }

    @Override
    public String toString() {
        return "TaskResult{" +
                "success=" + success +
                ", taskInfo=" + taskInfo +
                ", failedException=" + failedException +
                '}';
    }
}
