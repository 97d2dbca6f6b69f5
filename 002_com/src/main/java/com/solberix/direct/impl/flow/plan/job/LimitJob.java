/*
 * Adds a row limit from the seed to the context's query builder and keeps the current table and
 * schema. If the previous job produced a new table, selectAllFields is applied first.
 */
package com.solberix.direct.impl.flow.plan.job;

import com.solberix.direct.impl.flow.plan.job.type.JobType;
import com.solberix.direct.impl.flow.plan.job.type.JobTypeVisitor;
import com.solberix.selector.api.limit.Limit;

import java.util.Optional;
import java.util.function.Supplier;

public class LimitJob extends AbstractJob {
    private JobSeed seed;

    public LimitJob(JobSeed seed) {
        this.seed = seed;
    }

    @Override
    public JobContext execute(JobContext context) {
        // selectAllFields runs only when the flag is true, that is after a join or recursive job.
        // After select-type jobs, the existing query builder is used as it is.
        if (context.hasBuildTable()) {
            context = selectAllFields(context);
        }
        Optional<Supplier<Limit>> limitSupplierOptional = seed.howToGetLimit();
        Supplier<Limit> limitSupplier = limitSupplierOptional.orElseThrow(() -> buildIllegalArgumentException("limit lost"));

        // The flag is set false so that a following join, recursive or then-select job calls
        // refreshJobContext first.
        return new JobContext.Builder(context)
                .queryBuilder(context.getQueryBuilder().setLimit(limitSupplier.get()))
                .hasBuildTable(false)
                .build();
    }

    @Override
    public JobSeed jobSeed() {
        return seed;
    }

    @Override
    public JobType jobType() {
        return JobType.LIMIT;
    }

    @Override
    public <T> T accept(JobTypeVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean folding(Job job) {
        return false;
    }
}
