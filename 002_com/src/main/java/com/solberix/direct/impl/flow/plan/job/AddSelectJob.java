/*
 * Appends selected columns to the query that is being built. If the previous step left a finished
 * table, the job first reopens it by selecting all of its fields. It then adds the seed's
 * dimensions to the query schema and the builder, applies the optional limit, and materializes the
 * query at once when any added dimension is an analysis dimension.
 */
package com.solberix.direct.impl.flow.plan.job;

import com.solberix.direct.impl.flow.plan.job.type.JobType;
import com.solberix.direct.impl.flow.plan.job.type.JobTypeVisitor;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.selector.api.AnalysisCriteriaBuilder;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.projection.Dimension;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class AddSelectJob extends AbstractJob {
    private JobSeed seed;


    public AddSelectJob(JobSeed seed) {
        this.seed = seed;
    }

    @Override
    public JobContext execute(JobContext context) {
        // Without a built table, this job needs the incoming context to already have a query
        // schema.
        if (context.hasBuildTable()) {
            context = selectAllFields(context);
        }
        Optional<Function<Schema, List<Dimension>>> functionOptional = seed.howToGetSelectDimensions();
        Function<Schema, List<Dimension>> howToGetDimensions = functionOptional
                .orElseThrow(() -> buildIllegalArgumentException("add select fields lost"));
        Schema querySchema = context.getQuerySchema();

        Dimension[] dimensions = howToGetDimensions.apply(querySchema)
                .toArray(new Dimension[0]);
        querySchema.addColumn(dimensions);

        // Reads back the last N columns as the schema stores them after addColumn, where N is the
        // number of new dimensions. Example: with 3 columns before and 2 added, indexes 3 and 4
        // are taken.
        Dimension[] addDimensions = IntStream.range(querySchema.getAllColumns().size() - dimensions.length,
                querySchema.getAllColumns().size()).mapToObj(querySchema::getColumnByIndex)
                .toArray(Dimension[]::new);
        AnalysisCriteriaBuilder queryBuilder = context.getQueryBuilder();
        Stream.of(addDimensions).forEach(queryBuilder::addDimension);
        Optional<Supplier<Limit>> supplierOptional = seed.howToGetLimit();
        supplierOptional.ifPresent(limitSupplier -> queryBuilder.setLimit(limitSupplier.get()));
        context = new JobContext.Builder(context)
                .querySchema(querySchema)
                .queryBuilder(queryBuilder)
                .hasBuildTable(false)
                .build();
        if (needBuildTable(Arrays.asList(dimensions))) {
            // Materializes right away and marks the refreshed context, so the next job reopens the
            // new table instead of extending this query.
            context = refreshJobContext(context);
            context.setHasBuildTable(true);
        }

        return context;
    }



    @Override
    public JobSeed jobSeed() {
        return seed;
    }

    @Override
    public JobType jobType() {
        return JobType.ADD_SELECT;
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
