/*
 * Builds a grouped and summarized table from the current table. Any pending query is first
 * materialized so that the grouping reads finished data. The seed's group function and summary
 * function both run against that table's schema. A new schema holds the groups followed by the
 * summaries. The engine then turns a grouping criteria into a new table, and the job returns a
 * fresh context over that table with hasBuildTable set, so a later job reopens it instead of
 * extending the old query.
 */
package com.solberix.direct.impl.flow.plan.job;

import com.solberix.api.criterion.Table;
import com.solberix.direct.impl.flow.plan.job.type.JobType;
import com.solberix.direct.impl.flow.plan.job.type.JobTypeVisitor;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.selector.api.AnalysisCriteriaBuilder;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.api.DirectCriteria;
import com.solberix.selector.api.DirectCriteriaBuilder;
import com.solberix.selector.api.projection.Dimension;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

public class GroupJob extends AbstractJob {
    private JobSeed seed;

    public GroupJob(JobSeed seed) {
        this.seed = seed;
    }

    @Override
    public JobContext execute(JobContext context) {
        if (!context.hasBuildTable()) {
            // refreshJobContext returns the context unchanged when the builder has no dimensions.
            context = refreshJobContext(context);
        }
        Optional<Function<Schema, List<Dimension>>> functionOptional = seed.howToGetGroups();
        Function<Schema, List<Dimension>> howToGetGroups = functionOptional
                .orElseThrow(() -> buildIllegalArgumentException("groupBy lost fields"));
        Optional<BiFunction<Schema, List<Dimension>, List<Dimension>>> biFunctionOptional = seed.howToGetSummaries();
        BiFunction<Schema, List<Dimension>, List<Dimension>> howToGetSummaryDimensions = biFunctionOptional
                .orElseThrow(() -> buildIllegalArgumentException("summary lost fields"));
        List<Dimension> groups = howToGetGroups.apply(context.getSchema());
        // Summaries are derived with the chosen groups as input.
        List<Dimension> summaries = howToGetSummaryDimensions.apply(context.getSchema(), groups);
        // Groups come first and summaries follow. Example: groups [a] and summaries [s] give [a,
        // s].
        List<Dimension> newDimensions = new ArrayList<>(groups);
        newDimensions.addAll(summaries);
        Schema querySchema = buildQuerySchema(newDimensions, context);
        // Each group and summary is looked up by alias in the new schema, so the criteria use the
        // columns as that schema holds them.
        List<Dimension> groupDimensions = groups.stream()
                .map(group -> querySchema.getColumnByName(group.getAlias())).collect(Collectors.toList());
        List<Dimension> summaryDimensions = summaries.stream()
                .map(summary -> querySchema.getColumnByName(summary.getAlias())).collect(Collectors.toList());
        DirectCriteriaBuilder builder = new DirectCriteriaBuilder().setGroups(groupDimensions)
                .setSummaries(summaryDimensions).setTable(context.getTable());
        seed.howToGetLimit().ifPresent(limitSupplier -> builder.setLimit(limitSupplier.get()));
        DirectCriteria groupCriteria = builder.build();
        Table newTable = DirectCoreServiceFactory.engine().toTable(groupCriteria, null, context.getTableNameGenerator().generate()).getTable();
        // The new context uses a clone of the grouped schema as its schema and has no query
        // schema. Its builder reads from the new table, and the generators and schema factory are
        // carried over.
        return new JobContext.Builder().table(newTable)
                .schema(querySchema.clone())
                .querySchema(null)
                .queryBuilder(new AnalysisCriteriaBuilder().setTable(newTable))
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
        return JobType.GROUP;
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
