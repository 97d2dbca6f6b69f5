/*
 * Holds the steps that the concrete jobs share. A schema is created through the context's factory.
 * A finished table is reopened as a new query over all of its columns. A pending query is
 * materialized into a new table with a generated name, and the result is a fresh context. The
 * class also decides whether any dimension forces materialization, and builds
 * IllegalArgumentExceptions that carry the common message prefix.
 */
package com.solberix.direct.impl.flow.plan.job;

import com.solberix.api.criterion.Table;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.selector.api.AnalysisCriteriaBuilder;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.helper.DimensionHelper;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.stream.Collectors;

public abstract class AbstractJob implements Job {


    Schema buildQuerySchema(List<Dimension> dimensions, JobContext context) {
        return context.howToCreateSchema().apply(dimensions);
    }

    /**
     * Starts a new query on top of a table that is already built. Every column of the current
     * schema becomes a plain field reference, by alias and type, in the new query schema and the
     * builder. Later jobs then add to that fresh query.
     */
    public JobContext selectAllFields(JobContext context) {
        List<Dimension> dimensions = context.getSchema().getAllColumnForNewSchema();
        Schema querySchema = context.howToCreateSchema().apply(dimensions);
        AnalysisCriteriaBuilder queryBuilder = context.getQueryBuilder();
        List<Dimension> selectedDimensions = querySchema.getAllColumns().stream()
                .map(dimension -> BaseDimensions.field(dimension.getAlias(), dimension.getType())).collect(Collectors.toList());
        return new JobContext.Builder(context).querySchema(querySchema)
                .queryBuilder(queryBuilder.setDimensions(selectedDimensions)).build();
    }

    JobContext refreshJobContext(JobContext context) {

        // When the builder has no dimensions there is no query to materialize, so the context is
        // returned unchanged.
        if(CollectionUtils.isEmpty(context.getQueryBuilder().getDimensions())){
            return context;
        }
        // The engine turns the built criteria into a table named by the table-name generator. The
        // returned context uses that table as its source, a clone of the query schema as its
        // schema, and no query schema. Its builder is new and reads from the table.
        Table table = DirectCoreServiceFactory.engine().toTable(context.getQueryBuilder().build(),
                null, context.getTableNameGenerator().generate()).getTable();
        return new JobContext.Builder()
                .table(table)
                .schema(context.getQuerySchema().clone())
                .querySchema(null)
                .queryBuilder(new AnalysisCriteriaBuilder().setTable(table))
                .tableNameGenerator(context.getTableNameGenerator())
                .columnNameGenerator(context.getColumnNameGenerator())
                .howToCreateSchema(context.howToCreateSchema())
                .build();
    }

    boolean needBuildTable(List<Dimension> dimensions) {
        // True when at least one dimension counts as an analysis dimension for DimensionHelper.
        return dimensions.stream().anyMatch(DimensionHelper::isAnalysisDimension);
    }


    IllegalArgumentException buildIllegalArgumentException(String msg) {
        return new IllegalArgumentException("[DIRECT-ETL] " + msg);
    }
}
