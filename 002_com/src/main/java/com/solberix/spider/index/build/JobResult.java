/*
 * Pairs a job's JobInfo with the results of its individual tasks.
 */
package com.solberix.spider.index.build;

import java.util.List;

public interface JobResult {
    JobInfo getJobInfo();

    List<TaskResult> getResult();
}
