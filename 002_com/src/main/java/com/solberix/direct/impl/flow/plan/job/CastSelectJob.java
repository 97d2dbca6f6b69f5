/*
 * Replaces the selected columns with a new set. If no table has been built yet, the pending query
 * is first materialized. The seed's select function is then applied to the table's schema. A fresh
 * query schema is made from the result, and the builder's dimensions become exactly that schema's
 * columns. Unlike appending, this drops any earlier selection.
 */
package com.solberix.direct.impl.flow.plan.job;

import com.solberix.direct.impl.flow.plan.job.type.JobType;
import com.solberix.direct.impl.flow.plan.job.type.JobTypeVisitor;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.selector.api.AnalysisCriteriaBuilder;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.projection.Dimension;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public class CastSelectJob extends AbstractJob {
    private JobSeed seed;

    public CastSelectJob(JobSeed seed) {
        this.seed = seed;
    }

    @Override
    public JobContext execute(JobContext context) {
        if (!context.hasBuildTable()) {
            // refreshJobContext returns the context unchanged when the builder has no dimensions,
            // so an empty query is not materialized.
            context = refreshJobContext(context);
        }
        Optional<Function<Schema, List<Dimension>>> functionOptional = seed.howToGetSelectDimensions();
        Function<Schema, List<Dimension>> howToGetDimensions = functionOptional
                .orElseThrow(() -> buildIllegalArgumentException("cast select fields lost"));
        // Dimensions are taken from the schema of the current table, not from the query schema.
        Schema querySchema = buildQuerySchema(howToGetDimensions.apply(context.getSchema()),
                context);
        AnalysisCriteriaBuilder queryBuilder = context.getQueryBuilder();
        Optional<Supplier<Limit>> supplierOptional = seed.howToGetLimit();
        supplierOptional.ifPresent(limitSupplier -> queryBuilder.setLimit(limitSupplier.get()));
        return new JobContext.Builder(context).querySchema(querySchema)
                .queryBuilder(queryBuilder.setDimensions(querySchema.getAllColumns()))
                .hasBuildTable(false)
                .build();
    }

    @Override
    public JobSeed jobSeed() {
        return seed;
    }

    @Override
    public JobType jobType() {
        return JobType.CAST_SELECT;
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
