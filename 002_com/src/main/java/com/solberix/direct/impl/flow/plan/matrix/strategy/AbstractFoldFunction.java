/*
 * Base for fold strategies keyed on the first job's type: match passes only when the first job's
 * type equals the subclass's jobType() and thenMatch accepts the pair. It also offers helpers that
 * build the exceptions subclasses throw.
 */
package com.solberix.direct.impl.flow.plan.matrix.strategy;

import com.solberix.direct.impl.flow.plan.job.Job;
import com.solberix.direct.impl.flow.plan.job.JobContext;
import com.solberix.direct.impl.flow.plan.job.type.JobType;
import com.solberix.exception.UnsupportedEngineException;

abstract class AbstractFoldFunction implements FoldStrategyFunction {
    @Override
    public boolean match(Job first, Job second, JobContext ctx) {
        // The && short-circuits, so thenMatch runs only after the type check passes;
        // SelectFoldFunction relies on this to cast the first job.
        return matchType(first.jobType()) && thenMatch(first, second, ctx);
    }

    abstract boolean thenMatch(Job firstJob, Job secondJob, JobContext context);

    private boolean matchType(JobType jobType) {
        return jobType == jobType();
    }

    abstract JobType jobType();

    void throwUnsupportedJobTypeException(JobType jobType) {
        throw new UnsupportedEngineException("JobType: " + jobType);
    }

    IllegalArgumentException buildIllegalArgumentException(String msg) {
        return new IllegalArgumentException(msg);
    }
}
