/*
 * Folds two consecutive select jobs into one FoldJob whose dimension function combines the first
 * select's dimensions with the second's. match passes only when the first job's type is SELECT and
 * the second job visits as a SelectJob. thenMatch spells out every job type in a full
 * JobTypeVisitor rather than extending DefaultFalseJobTypeVisitor. apply keeps the first job's
 * seed and replaces only its dimension function; any other second job yields null.
 */
package com.solberix.direct.impl.flow.plan.matrix.strategy;

import com.solberix.direct.impl.flow.plan.job.AddSelectJob;
import com.solberix.direct.impl.flow.plan.job.CastSelectJob;
import com.solberix.direct.impl.flow.plan.job.FilterJob;
import com.solberix.direct.impl.flow.plan.job.FoldJob;
import com.solberix.direct.impl.flow.plan.job.GroupJob;
import com.solberix.direct.impl.flow.plan.job.Job;
import com.solberix.direct.impl.flow.plan.job.JobContext;
import com.solberix.direct.impl.flow.plan.job.JobSeed;
import com.solberix.direct.impl.flow.plan.job.JoinJob;
import com.solberix.direct.impl.flow.plan.job.LimitJob;
import com.solberix.direct.impl.flow.plan.job.RecursiveJob;
import com.solberix.direct.impl.flow.plan.job.SelectJob;
import com.solberix.direct.impl.flow.plan.job.ThenSelectJob;
import com.solberix.direct.impl.flow.plan.job.UnionJob;
import com.solberix.direct.impl.flow.plan.job.type.JobType;
import com.solberix.direct.impl.flow.plan.job.type.JobTypeVisitor;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.function.Function;

public class SelectFoldFunction extends AbstractFoldFunction {
    @Override
    boolean thenMatch(Job firstJob, Job secondJob, JobContext context) {
        // The cast relies on match having checked first that this job's type is SELECT; calling
        // thenMatch directly with another job class throws ClassCastException.
        SelectJob job = (SelectJob) firstJob;
        return secondJob.accept(new JobTypeVisitor<Boolean>() {
            @Override
            public Boolean visit(SelectJob job) {
                return true;
            }

            @Override
            public Boolean visit(AddSelectJob job) {
                return false;
            }

            @Override
            public Boolean visit(ThenSelectJob job) {
                return false;
            }

            @Override
            public Boolean visit(CastSelectJob job) {
                return false;
            }

            @Override
            public Boolean visit(FilterJob job) {
                return false;
            }

            @Override
            public Boolean visit(GroupJob job) {
                return false;
            }

            @Override
            public Boolean visit(JoinJob job) {
                return false;
            }

            @Override
            public Boolean visit(UnionJob job) {
                return false;
            }

            @Override
            public Boolean visit(LimitJob job) {
                return false;
            }

            @Override
            public Boolean visit(RecursiveJob job) {
                return false;
            }

            @Override
            public Boolean visit(FoldJob job) {
                return false;
            }
        });
    }

    @Override
    public Job apply(Job firstJob, Job secondJob) {
        JobSeed jobSeed = firstJob.jobSeed();
        // Only visit(SelectJob) builds a job; every other overload returns null.
        return secondJob.accept(new JobTypeVisitor<Job>() {
            @Override
            public Job visit(SelectJob job) {
                // Both seeds must carry a dimension function. If either is missing, the fold fails
                // here with "select lost fields", before any schema is seen.
                Function<Schema, List<Dimension>> howToGetSelectedFieldsWithFirst = jobSeed.howToGetSelectDimensions().orElseThrow(() -> buildIllegalArgumentException("select lost fields"));
                Function<Schema, List<Dimension>> howToGetSelectedFieldsWithSecond = job.jobSeed().howToGetSelectDimensions().orElseThrow(() -> buildIllegalArgumentException("select lost fields"));
                // The merged function calls both original functions on the same schema each time
                // it runs, so dimensions are computed only when the folded job asks for them.
                // CollectionUtils.merge then combines the two lists.
                JobSeed foldSeed = new JobSeed.Builder(jobSeed)
                        .howToGetSelectDimensions(schema ->
                                CollectionUtils.merge(howToGetSelectedFieldsWithFirst.apply(schema),
                                        howToGetSelectedFieldsWithSecond.apply(schema))
                        )
                        .build();
                // The FoldJob keeps every other setting of the first seed unchanged.
                return new FoldJob(foldSeed);
            }

            @Override
            public Job visit(AddSelectJob job) {
                // Pairs like this are rejected by thenMatch first; if apply is still reached
                // through FoldMatrix, the null becomes an empty Optional.
                return null;
            }

            @Override
            public Job visit(ThenSelectJob job) {
                return null;
            }

            @Override
            public Job visit(CastSelectJob job) {
                return null;
            }

            @Override
            public Job visit(FilterJob job) {
                return null;
            }

            @Override
            public Job visit(GroupJob job) {
                return null;
            }

            @Override
            public Job visit(JoinJob job) {
                return null;
            }

            @Override
            public Job visit(UnionJob job) {
                return null;
            }

            @Override
            public Job visit(LimitJob job) {
                return null;
            }

            @Override
            public Job visit(RecursiveJob job) {
                return null;
            }

            @Override
            public Job visit(FoldJob job) {
                return null;
            }
        });
    }

    /**
     * The type that matchType compares the first job's type against.
     */
    @Override
    JobType jobType() {
        return JobType.SELECT;
    }
}
