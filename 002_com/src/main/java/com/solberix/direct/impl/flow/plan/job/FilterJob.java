/*
 * Adds filter conditions to the query that is being built. When the previous step finished a
 * table, the job first reopens that table by selecting all of its fields. The seed's conditions
 * are computed against the query schema and appended to the builder, and the optional limit is set
 * on it. The query is left open for later jobs.
 */
package com.solberix.direct.impl.flow.plan.job;

import com.solberix.direct.impl.flow.plan.job.type.JobType;
import com.solberix.direct.impl.flow.plan.job.type.JobTypeVisitor;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.selector.api.AnalysisCriteriaBuilder;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.limit.Limit;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public class FilterJob extends AbstractJob {
    private JobSeed seed;

    public FilterJob(JobSeed seed) {
        this.seed = seed;
    }

    @Override
    public JobContext execute(JobContext context) {
        if (context.hasBuildTable()) {
            context = selectAllFields(context);
        }
        Optional<Function<Schema, List<Condition>>> functionOptional = seed.howToGetConditions();
        // A seed with no condition function is rejected before the builder is touched.
        Function<Schema, List<Condition>> howToGetConditions = functionOptional.orElseThrow(() -> buildIllegalArgumentException("filter lost"));
        AnalysisCriteriaBuilder queryBuilder = context.getQueryBuilder();
        Optional<Supplier<Limit>> supplierOptional = seed.howToGetLimit();
        supplierOptional.ifPresent(limitSupplier -> queryBuilder.setLimit(limitSupplier.get()));
        howToGetConditions.apply(context.getQuerySchema())
                .forEach(queryBuilder::addCondition);
        return new JobContext.Builder(context)
                .queryBuilder(queryBuilder)
                .hasBuildTable(false)
                .build();
    }

    @Override
    public JobSeed jobSeed() {
        return seed;
    }

    @Override
    public JobType jobType() {
        return JobType.FILTER;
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
