/*
 * Runs a join step. The context's current table is the left side, the seed supplies the right
 * table and the join description, and ETLJoinHelper builds the joined table and schema. The
 * returned context points at the joined table with a new query builder and no query schema, so
 * later jobs work on the join result.
 */
package com.solberix.direct.impl.flow.plan.job;

import com.solberix.api.criterion.Table;
import com.solberix.base.tuple.Pair;
import com.solberix.direct.impl.flow.helper.ETLJoinHelper;
import com.solberix.direct.impl.flow.plan.job.type.JobType;
import com.solberix.direct.impl.flow.plan.job.type.JobTypeVisitor;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.impl.operator.join.MultiJoinInfo;
import com.solberix.selector.api.AnalysisCriteriaBuilder;
import com.fr.log.FineLoggerFactory;

import java.util.Optional;
import java.util.function.Function;

public class JoinJob extends AbstractJob {
    private JobSeed seed;

    public JoinJob(JobSeed seed) {
        this.seed = seed;
    }

    @Override
    public JobContext execute(JobContext context) {
        // If the previous job left hasBuildTable false, the context is first replaced by the
        // result of refreshJobContext. The left table below is read from that result.
        if (!context.hasBuildTable()) {
            context = refreshJobContext(context);
        }
        Optional<Function<String, Pair<Table, MultiJoinInfo>>> functionOptional = seed.howToGetJoinInfo();
        // Join information is mandatory. If it is absent, the job ends with the exception from
        // buildIllegalArgumentException.
        Function<String, Pair<Table, MultiJoinInfo>> howToGetJoinInfo =
                functionOptional.orElseThrow(() -> buildIllegalArgumentException("join lost info"));
        // A new name is drawn from the generator on every execution and handed to the strategy.
        Pair<Table, MultiJoinInfo> joinInfoPair = howToGetJoinInfo.apply(context.getTableNameGenerator().generate());
        Table leftTable = context.getTable();
        ETLJoinHelper.JoinTable joinTable = new ETLJoinHelper(context.getTableNameGenerator(),
                context.howToCreateSchema(), context.getSchema(), this.seed.howToGetLimit())
                .handleJoin(() -> leftTable, joinInfoPair::getFirst, joinInfoPair.getSecond());
        Schema querySchema = joinTable.getSchema();
        FineLoggerFactory.getLogger().debug("[DIRECT-ETL] Join job: \n" +
                        " [type]: {} \n" +
                        " [joined schema]: {}",
                joinInfoPair.getSecond().getJoinType(), querySchema.toString());
        // Setting hasBuildTable true tells a following join, recursive or then-select job that it
        // need not call refreshJobContext. The generators and schema function are carried over
        // explicitly because this builder does not start from the old context.
        return new JobContext.Builder()
                .table(joinTable.getTable())
                .schema(querySchema.clone())
                .querySchema(null)
                .queryBuilder(new AnalysisCriteriaBuilder().setTable(joinTable.getTable()))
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
        return JobType.JOIN;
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
