/*
 * Chooses which columns the pending query returns. The seed's select strategy picks dimensions
 * from the current schema, buildQuerySchema turns them into a query schema, and that schema's
 * columns are set on the existing query builder. The table and the schema stay as they were.
 */
package com.solberix.direct.impl.flow.plan.job;

import com.solberix.direct.impl.flow.plan.job.type.JobType;
import com.solberix.direct.impl.flow.plan.job.type.JobTypeVisitor;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.selector.api.projection.Dimension;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public class SelectJob extends AbstractJob {
    private JobSeed seed;

    public SelectJob(JobSeed seed) {
        this.seed = seed;
    }

    @Override
    public JobContext execute(JobContext context) {
        // Unlike ThenSelectJob, this job never calls refreshJobContext. The dimensions come
        // straight from the current schema, whatever the flag says.
        Optional<Function<Schema, List<Dimension>>> functionOptional = seed.howToGetSelectDimensions();
        Function<Schema, List<Dimension>> howToGetSelectDimensions = functionOptional.orElseThrow(() -> buildIllegalArgumentException("select fields lost"));
        List<Dimension> selectedDimensions = howToGetSelectDimensions.apply(context.getSchema());
        Schema querySchema = buildQuerySchema(selectedDimensions, context);
        // The flag is set false so that a following join, recursive or then-select job calls
        // refreshJobContext before it uses the table.
        return new JobContext.Builder(context)
                .querySchema(querySchema)
                .queryBuilder(context.getQueryBuilder().setDimensions(querySchema.getAllColumns()))
                .hasBuildTable(false)
                .build();
    }

    @Override
    public JobSeed jobSeed() {
        return seed;
    }

    @Override
    public JobType jobType() {
        return JobType.SELECT;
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
