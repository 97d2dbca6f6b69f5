/*
 * An ordered, resettable and copyable sequence of jobs, run by passing a JobContext through each
 * job.
 */
package com.solberix.direct.impl.flow.plan;

import com.solberix.direct.impl.flow.plan.job.Job;
import com.solberix.direct.impl.flow.plan.job.JobContext;

public interface Plan {
    void initialize();

    Plan addJob(Job job);

    JobContext execute(JobContext context);

    Job getJob(int index);

    Plan clone();


}
