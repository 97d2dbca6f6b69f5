/*
 * One step of a plan: it turns a JobContext into the next one and exposes its seed, its type and
 * visitor dispatch.
 */
package com.solberix.direct.impl.flow.plan.job;

import com.solberix.direct.impl.flow.plan.job.type.JobType;
import com.solberix.direct.impl.flow.plan.job.type.JobTypeVisitor;

public interface Job {
    JobContext execute(JobContext context);

    JobSeed jobSeed();

    JobType jobType();

    <T> T accept(JobTypeVisitor<T> visitor);
    boolean folding(Job job);

}
