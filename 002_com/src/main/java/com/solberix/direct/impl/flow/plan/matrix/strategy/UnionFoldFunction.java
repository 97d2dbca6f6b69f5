/*
 * Fold strategy that never matches a pair and returns null from apply for any two jobs.
 */
package com.solberix.direct.impl.flow.plan.matrix.strategy;

import com.solberix.direct.impl.flow.plan.job.Job;
import com.solberix.direct.impl.flow.plan.job.JobContext;

public class UnionFoldFunction implements FoldStrategyFunction {
    @Override
    public boolean match(Job first, Job second, JobContext ctx) {
        return false;
    }

    @Override
    public Job apply(Job firstJob, Job secondJob) {
        return null;
    }
}
