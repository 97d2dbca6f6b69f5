/*
 * Collects the TaskResult entries of one job in a list and derives the job's status from them. A
 * job counts as successful when no entry reports failure, and failedTaskInfo turns the failed
 * entries into a readable report. Every derived view goes through getResult, so subclasses that
 * override it to fill the list lazily are picked up by isSuccess, getFailedTasks and
 * failedTaskInfo.
 */
package com.solberix.spider.index.build;

import java.util.ArrayList;
import java.util.List;

/**
 * 用{@link List<TaskResult>}作为数据结构
 */
public class BasicJobResult implements JobResult {
    protected List<TaskResult> result = new ArrayList<TaskResult>();
    protected JobInfo jobInfo;

    public BasicJobResult(JobInfo jobInfo) {
        this.jobInfo = jobInfo;
    }

    @Override
    public JobInfo getJobInfo() {
        return jobInfo;
    }

    /**
     * Duplicates are dropped using TaskResult equality through contains, which scans the whole
     * list, so adding n results costs on the order of n squared comparisons.
     */
    public void add(TaskResult taskResult) {
        if (!result.contains(taskResult)) {
            this.result.add(taskResult);
        }
    }

    @Override
    public List<TaskResult> getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "BasicJobResult{" +
                "result=" + result +
                ", jobInfo=" + jobInfo +
                '}';
    }

    /**
     * 判定当前{@link JobResult}是否成功执行
     */
    public boolean isSuccess() {
        // A job with no task results at all counts as successful, since its failed list is empty.
        return getFailedTasks().isEmpty();
    }

    /**
     * 构建{@link JobResult}的可以显示形式
     *
     * @return 可读性的{@link JobResult}信息
     */
    public String failedTaskInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("job info:").append(this.jobInfo).append("\n");
        if (!getFailedTasks().isEmpty()) {
            sb.append("failed task info list:\n");
            // Numbering starts at zero, so with two failures the report lines read failed task 0
            // and failed task 1.
            int count = 0;
            for (TaskResult taskResult : getFailedTasks()) {
                sb.append("failed task ").append(count++).append(":")
                        .append(taskResult.getTaskInfo())
                        .append("\n")
                        .append("    ")
                        .append("error info:").append(BuildUtils.outputException(taskResult.getFailedException()));
                sb.append("\n");
            }
        } else {
            // With no failures the report is the job info plus one of two fixed messages, chosen
            // by whether any task result was recorded.
            if (getResult().isEmpty()) {
                return sb.append("there is nothing to display,when the task info list is empty").toString();
            } else if (getFailedTasks().isEmpty()) {
                return sb.append("current job is success,because the failed task info list is empty.").toString();
            }
        }
        return sb.toString();
    }

    /**
     * 提取失败的Task信息
     *
     * @return 执行失败的Task信息，使用{@link TaskResult}封装
     */
    public List<TaskResult> getFailedTasks() {
        List<TaskResult> failedTasks = new ArrayList<TaskResult>();
        for (TaskResult taskResult : getResult()) {
            if (!taskResult.isSuccess()) {
                failedTasks.add(taskResult);
            }
        }
        return failedTasks;
    }

}
