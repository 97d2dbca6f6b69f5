/*
 * Folds a group job followed by a limit job into one FoldJob whose seed is the group's seed plus
 * the limit's supplier. Through AbstractFoldFunction, match requires the first job's type to be
 * GROUP and the second job to visit as a LimitJob. The context is not consulted.
 */
package com.solberix.direct.impl.flow.plan.matrix.strategy;

import com.solberix.direct.impl.flow.plan.job.FoldJob;
import com.solberix.direct.impl.flow.plan.job.Job;
import com.solberix.direct.impl.flow.plan.job.JobContext;
import com.solberix.direct.impl.flow.plan.job.JobSeed;
import com.solberix.direct.impl.flow.plan.job.LimitJob;
import com.solberix.direct.impl.flow.plan.job.type.DefaultFalseJobTypeVisitor;
import com.solberix.direct.impl.flow.plan.job.type.DefaultValueJobTypeVisitor;
import com.solberix.direct.impl.flow.plan.job.type.JobType;
import com.solberix.selector.api.limit.Limit;

import java.util.function.Supplier;

public class GroupFoldFunction extends AbstractFoldFunction {
    @Override
    boolean thenMatch(Job firstJob, Job secondJob, JobContext context) {
        return secondJob.accept(new DefaultFalseJobTypeVisitor() {
            @Override
            public Boolean visit(LimitJob job) {
                return true;
            }
        });
    }

    @Override
    JobType jobType() {
        return JobType.GROUP;
    }

    @Override
    public Job apply(Job firstJob, Job secondJob) {
        JobSeed groupJobSeed = firstJob.jobSeed();
        // Any second job other than a limit gets the default value, the first job unchanged; match
        // keeps that case out of apply when it is called through FoldMatrix.
        return secondJob.accept(new DefaultValueJobTypeVisitor<Job>(firstJob) {

            @Override
            public Job visit(LimitJob job) {
                // A limit seed with no limit supplier fails with "limit lost info". The supplier
                // is passed on uncalled, so the limit itself is resolved only when the folded job
                // asks for it.
                Supplier<Limit> howToGetLimit = job.jobSeed().howToGetLimit().orElseThrow(() -> buildIllegalArgumentException("limit lost info"));
                // Building from the group's seed keeps every group setting and adds only the
                // limit.
                JobSeed newSeed = new JobSeed.Builder(groupJobSeed)
                        .howToGetLimit(howToGetLimit)
                        .build();
                return new FoldJob(newSeed);
            }
        });
    }
}
