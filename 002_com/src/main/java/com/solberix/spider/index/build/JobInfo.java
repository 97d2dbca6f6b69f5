/*
 * Value object naming one bitmap build job; equality and hash use the name only, and toString
 * returns the name.
 */
package com.solberix.spider.index.build;

import com.fr.stable.AssistUtils;

/**
 * Names one bitmap build job.
 */
public class JobInfo {
    private final String jobName;

    public JobInfo(String jobName) {
        this.jobName = jobName;
    }

    public String getJobName() {
        return jobName;
    }

    @Override
    public boolean equals(Object o) {
        // Two infos with the same name are equal, so the same job is found again in hashed
        // collections.
        return o instanceof JobInfo && AssistUtils.equals(jobName, ((JobInfo) o).jobName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(jobName);
    }

    @Override
    public String toString() {
        return jobName;
    }
}
