/*
 * Appends a union step to a job plan. execute takes the table built so far as the left side and
 * gets the other tables and union metadata from the seed. It hands both to ETLUnionHelper, which
 * yields a new table and schema. The returned context starts fresh on that union table and carries
 * over the name generators and schema factory. The job never folds with a neighbour, and visitors
 * reach it through accept.
 */
package com.solberix.direct.impl.flow.plan.job;

import com.solberix.api.criterion.Table;
import com.solberix.base.tuple.Pair;
import com.solberix.direct.helper.TableNameGenerator;
import com.solberix.direct.impl.flow.helper.ETLUnionHelper;
import com.solberix.direct.impl.flow.plan.job.type.JobType;
import com.solberix.direct.impl.flow.plan.job.type.JobTypeVisitor;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.impl.operator.union.UnionEtlMeta;
import com.solberix.selector.api.AnalysisCriteriaBuilder;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public class UnionJob extends AbstractJob {
    /**
     * Source of the union's tables and metadata, also handed out unchanged by jobSeed.
     */
    private JobSeed seed;

    public UnionJob(JobSeed seed) {
        this.seed = seed;
    }

    @Override
    public JobContext execute(JobContext context) {
        // A context without a built table first goes through refreshJobContext, before its table
        // is read below as the union's left side.
        if (!context.hasBuildTable()) {
            context = refreshJobContext(context);
        }
        Optional<Function<TableNameGenerator, Pair<List<Table>, UnionEtlMeta>>> functionOptional = seed.howToGetUnionInfo();
        // A seed with no union info fails here with IllegalArgumentException "union lost info",
        // before any table work starts.
        Function<TableNameGenerator, Pair<List<Table>, UnionEtlMeta>> howToGetUnionInfo = functionOptional.orElseThrow(() -> buildIllegalArgumentException("union lost info"));
        // The function gets the context's own name generator, so any tables it names share that
        // generator with the rest of the plan.
        Pair<List<Table>, UnionEtlMeta> unionInfo = howToGetUnionInfo.apply(context.getTableNameGenerator());
        // context may be reassigned above, so it is not effectively final and the lambda below
        // cannot capture it; this local holds the left table for it.
        Table leftTable = context.getTable();
        ETLUnionHelper.UnionTable unionTable = new ETLUnionHelper(context.getTableNameGenerator(), context.getSchema())
                .handleUnion(() -> leftTable, unionInfo::getFirst, unionInfo.getSecond());
        Schema querySchema = unionTable.getSchema();
        // The next context works on a clone of the union schema, resets querySchema to null and
        // starts a new query builder on the union table; hasBuildTable(true) lets the next job
        // skip the refresh step.
        return new JobContext.Builder()
                .table(unionTable.getTable())
                .schema(querySchema.clone())
                .querySchema(null)
                .queryBuilder(new AnalysisCriteriaBuilder().setTable(unionTable.getTable()))
                .tableNameGenerator(context.getTableNameGenerator())
                .columnNameGenerator(context.getColumnNameGenerator())
                .howToCreateSchema(context.howToCreateSchema())
                .hasBuildTable(true)
                .build();
    }

    @Override
    public JobSeed jobSeed() {
        return seed;
    }

    @Override
    public JobType jobType() {
        return JobType.UNION;
    }

    @Override
    public <T> T accept(JobTypeVisitor<T> visitor) {
        return visitor.visit(this);
    }


    /**
     * A union job is never merged with another job.
     */
    @Override
    public boolean folding(Job job) {
        return false;
    }
}
