/*
 * Fold strategy whose match accepts any pair whose second job is a LimitJob, whatever the first
 * job or context, and whose apply returns null for every pair. Called through FoldMatrix.tryFold,
 * that null becomes an empty Optional.
 */
package com.solberix.direct.impl.flow.plan.matrix.strategy;

import com.solberix.direct.impl.flow.plan.job.Job;
import com.solberix.direct.impl.flow.plan.job.JobContext;
import com.solberix.direct.impl.flow.plan.job.LimitJob;
import com.solberix.direct.impl.flow.plan.job.type.DefaultFalseJobTypeVisitor;

public class JoinFoldFunction implements FoldStrategyFunction {
    @Override
    public boolean match(Job first, Job second, JobContext ctx) {
        return second.accept(new DefaultFalseJobTypeVisitor() {
            @Override
            public Boolean visit(LimitJob job) {
                return true;
            }
        });
    }

    @Override
    public Job apply(Job firstJob, Job secondJob) {
        return null;
    }
}
