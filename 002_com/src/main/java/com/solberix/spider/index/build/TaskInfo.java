/*
 * Serializable identity of one task inside a job: its name, its owning JobInfo and the host that
 * ran it. create fills in the host with this machine's local IP, while the constructor accepts any
 * host. Equality and hashing use all three fields, so the same task name on two hosts gives two
 * distinct values. toString leaves the host out.
 */
package com.solberix.spider.index.build;

import com.solberix.utils.NetworkAddressUtils;

import java.io.Serializable;
import java.util.Objects;

public class TaskInfo implements Serializable {
    private String taskName;
    private String host;
    private JobInfo jobInfo;

    public TaskInfo(String taskName, JobInfo jobInfo, String host) {
        this.taskName = taskName;
        this.jobInfo = jobInfo;
        this.host = host;
    }

    /**
     * Call this on the machine that runs the task, because the host is captured at call time.
     */
    public static TaskInfo create(String taskName, JobInfo jobInfo) {
        return new TaskInfo(taskName, jobInfo, NetworkAddressUtils.getLocalIpAddress());
    }

    public String getTaskName() {
        return taskName;
    }

    public JobInfo getJobInfo() {
        return jobInfo;
    }

    public String getHost() {
        return host;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TaskInfo)) {
            return false;
        }
        TaskInfo taskInfo = (TaskInfo) o;
        return Objects.equals(taskName, taskInfo.taskName) &&
                Objects.equals(jobInfo, taskInfo.jobInfo) &&
                Objects.equals(host, taskInfo.host);
    }

    @Override
    public int hashCode() {
        return Objects.hash(taskName, jobInfo, host);
    }

    @Override
    public String toString() {
        return "TaskInfo{" +
                "taskName='" + taskName + '\'' +
                ", jobInfo=" + jobInfo +
                '}';
    }
}
