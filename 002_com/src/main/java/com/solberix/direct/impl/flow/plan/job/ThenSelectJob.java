/*
 * Starts a new selection after earlier query steps. It refreshes the context when the last job did
 * not build a table, picks dimensions from the resulting schema, applies the seed's limit if one
 * is given, and sets the selected columns on the query builder.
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

public class ThenSelectJob extends AbstractJob {
    private JobSeed seed;

    public ThenSelectJob(JobSeed seed) {
        this.seed = seed;
    }

    @Override
    public JobContext execute(JobContext context) {
        // Unlike SelectJob, a context whose flag is false is first passed through
        // refreshJobContext, so the dimensions are chosen from the refreshed schema.
        if (!context.hasBuildTable()) {
            context = refreshJobContext(context);
        }
        Optional<Function<Schema, List<Dimension>>> functionOptional = seed.howToGetSelectDimensions();
        Function<Schema, List<Dimension>> howToGetDimensions = functionOptional.orElseThrow(() -> buildIllegalArgumentException("then select fields lost"));
        Schema querySchema = buildQuerySchema(howToGetDimensions.apply(context.getSchema()), context);

        AnalysisCriteriaBuilder queryBuilder = context.getQueryBuilder();
        Optional<Supplier<Limit>> supplierOptional = seed.howToGetLimit();
        // The limit is optional for this job. With no supplier, setLimit is not called. The return
        // value of setLimit is ignored here, so setDimensions below is called on the builder
        // fetched above.
        supplierOptional.ifPresent(limitSupplier -> queryBuilder.setLimit(limitSupplier.get()));

        // The flag is set false so that a following join, recursive or then-select job calls
        // refreshJobContext first.
        return new JobContext.Builder(context)
                .querySchema(querySchema)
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
        return JobType.THEN_SELECT;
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
