/*
 * Replaces the context's table with one produced by the seed's recursive-table strategy, and
 * derives a schema from that table's fields. The returned context aims a new query builder at the
 * new table, clears the query schema and marks the table as built.
 */
package com.solberix.direct.impl.flow.plan.job;

import com.solberix.api.criterion.Table;
import com.solberix.direct.helper.TableNameGenerator;
import com.solberix.direct.impl.flow.plan.job.type.JobType;
import com.solberix.direct.impl.flow.plan.job.type.JobTypeVisitor;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.selector.api.AnalysisCriteriaBuilder;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.projection.Dimension;

import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

public class RecursiveJob extends AbstractJob {
    private JobSeed seed;

    public RecursiveJob(JobSeed seed) {
        this.seed = seed;
    }

    @Override
    public JobContext execute(JobContext context) {
        // If the previous job left hasBuildTable false, the context is first replaced by the
        // result of refreshJobContext. The strategy below sees that result's schema.
        if (!context.hasBuildTable()) {
            context = refreshJobContext(context);
        }
        Optional<BiFunction<TableNameGenerator, Schema, Table>> functionOptional = seed.howToGetRecursiveTable();
        BiFunction<TableNameGenerator, Schema, Table> howToGetRecursiveTable = functionOptional.orElseThrow(() -> buildIllegalArgumentException("recursive lost table"));

        Table recursiveTable = howToGetRecursiveTable.apply(context.getTableNameGenerator(), context.getSchema());
        // Each field becomes one field dimension, with the field's name passed as both the first
        // and the third argument. The order follows getFields().
        List<Dimension> dimensions = recursiveTable.getFields().stream().map(field -> BaseDimensions.field(field.getName(), field.getType(), field.getName())).collect(Collectors.toList());
        Schema querySchema = buildQuerySchema(dimensions, context);
        // Builder(context) keeps the generators and the schema function. A null query schema and a
        // true flag make the next job start from the new table.
        return new JobContext.Builder(context)
                .table(recursiveTable)
                .schema(querySchema.clone())
                .querySchema(null)
                .queryBuilder(new AnalysisCriteriaBuilder().setTable(recursiveTable))
                .hasBuildTable(true)
                .build();
    }

    @Override
    public JobSeed jobSeed() {
        return seed;
    }

    @Override
    public JobType jobType() {
        return JobType.RECURSIVE;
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
