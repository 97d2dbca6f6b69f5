/*
 * Holds the state that passes from one job to the next: the current source table, its schema, the
 * query builder aimed at that table, the schema of the pending query, two name generators, and a
 * function that builds a schema from dimensions. Each job's execute takes a context and returns
 * one, usually a new instance made through Builder from the old one. The hasBuildTable flag
 * records what kind of job ran last. Join and recursive jobs set it true after swapping in a new
 * table, while select, then-select and limit jobs set it false after adding to the query builder.
 */
package com.solberix.direct.impl.flow.plan.job;

import com.solberix.api.criterion.Table;
import com.solberix.direct.helper.ColumnNameGenerator;
import com.solberix.direct.helper.TableNameGenerator;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.selector.api.AnalysisCriteriaBuilder;
import com.solberix.selector.api.projection.Dimension;

import java.util.List;
import java.util.function.Function;

public class JobContext {
    private Table table;
    private Schema schema;
    private AnalysisCriteriaBuilder queryBuilder;
    private Schema querySchema;
    private ColumnNameGenerator columnNameGenerator;
    private TableNameGenerator tableNameGenerator;
    /**
     * Turns a list of dimensions into a Schema. Every job shown carries it forward unchanged, and
     * the join job also hands it to its join helper.
     */
    private Function<List<Dimension>, Schema> howToCreateSchema;
    /**
     * True when the table is a fresh one with a fresh query builder. Join, recursive and
     * then-select jobs call refreshJobContext when it is false. The limit job calls
     * selectAllFields when it is true.
     */
    private boolean hasBuildTable = false;

    /**
     * Private, so instances come only from Builder, either through build() or through clone().
     */
    private JobContext(Table table, Schema schema, AnalysisCriteriaBuilder queryBuilder,
                       Schema querySchema, ColumnNameGenerator columnNameGenerator,
                       TableNameGenerator tableNameGenerator, Function<List<Dimension>, Schema> howToCreateSchema, boolean hasBuildTable) {
        this.table = table;
        this.schema = schema;
        this.queryBuilder = queryBuilder;
        this.querySchema = querySchema;
        this.columnNameGenerator = columnNameGenerator;
        this.tableNameGenerator = tableNameGenerator;
        this.howToCreateSchema = howToCreateSchema;
        this.hasBuildTable = hasBuildTable;
    }

    public void setHowToCreateSchema(Function<List<Dimension>, Schema> howToCreateSchema) {
        this.howToCreateSchema = howToCreateSchema;
    }

    public Function<List<Dimension>, Schema> howToCreateSchema() {
        return howToCreateSchema;
    }

    public boolean hasBuildTable() {
        return hasBuildTable;
    }

    public void setHasBuildTable(boolean hasBuildTable) {
        this.hasBuildTable = hasBuildTable;
    }

    public ColumnNameGenerator getColumnNameGenerator() {
        return columnNameGenerator;
    }

    public TableNameGenerator getTableNameGenerator() {
        return tableNameGenerator;
    }

    public Table getTable() {
        return table;
    }

    public Schema getSchema() {
        return schema;
    }

    public Schema getQuerySchema() {
        return querySchema;
    }

    public AnalysisCriteriaBuilder getQueryBuilder() {
        return queryBuilder;
    }

    /**
     * Changes this instance in place and returns it for chaining, so every holder of the same
     * context sees the new value. Building a new context through Builder leaves the old one
     * untouched.
     */
    public JobContext setTable(Table table) {
        this.table = table;
        return this;
    }

    public JobContext setSchema(Schema rootSchema) {
        this.schema = rootSchema;
        return this;
    }

    public JobContext setQuerySchema(Schema querySchema) {
        this.querySchema = querySchema;
        return this;
    }

    public JobContext setQueryBuilder(AnalysisCriteriaBuilder queryBuilder) {
        this.queryBuilder = queryBuilder;
        return this;
    }

    /**
     * Makes a copy for separate use. The schema and query builder are replaced by their own
     * clone() results, and so is the query schema unless it is null, in which case null stays
     * null. The table, both name generators, the flag and the schema function are passed over as
     * the same references. schema.clone() and queryBuilder.clone() are called without a null
     * check, so both fields must be set before cloning.
     */
    @Override
    public JobContext clone() {
        return new Builder()
                .table(this.table)
                .schema(this.schema.clone())
                .queryBuilder(this.queryBuilder.clone())
                .querySchema(this.querySchema == null ? null : this.querySchema.clone())
                .columnNameGenerator(this.columnNameGenerator)
                .tableNameGenerator(this.tableNameGenerator)
                .hasBuildTable(hasBuildTable)
                .howToCreateSchema(howToCreateSchema)
                .build();
    }

    /**
     * Gathers values one at a time and creates the context in build(). Any field never set stays
     * null, and hasBuildTable stays false unless it is set.
     */
    public static class Builder {
        private Table table;
        private Schema schema;
        private AnalysisCriteriaBuilder queryBuilder;
        private Schema querySchema;
        private ColumnNameGenerator columnNameGenerator;
        private TableNameGenerator tableNameGenerator;
        private Function<List<Dimension>, Schema> howToCreateSchema;
        private boolean hasBuildTable = false;

        /**
         * Starts from an existing context by copying the references to its table, schema, query
         * builder, query schema, generators and schema function. Callers then override only the
         * values that change.
         */
        public Builder(JobContext context) {
            this.table = context.getTable();
            this.schema = context.getSchema();
            this.queryBuilder = context.getQueryBuilder();
            this.querySchema = context.getQuerySchema();
            this.columnNameGenerator = context.getColumnNameGenerator();
            this.tableNameGenerator = context.getTableNameGenerator();
            this.howToCreateSchema = context.howToCreateSchema();
        }

        public Builder() {
        }

        public Builder table(Table table) {
            this.table = table;
            return this;
        }

        public Builder schema(Schema schema) {
            this.schema = schema;
            return this;
        }

        public Builder queryBuilder(AnalysisCriteriaBuilder queryBuilder) {
            this.queryBuilder = queryBuilder;
            return this;
        }

        public Builder querySchema(Schema querySchema) {
            this.querySchema = querySchema;
            return this;
        }

        public Builder columnNameGenerator(ColumnNameGenerator columnNameGenerator) {
            this.columnNameGenerator = columnNameGenerator;
            return this;
        }

        public Builder tableNameGenerator(TableNameGenerator tableNameGenerator) {
            this.tableNameGenerator = tableNameGenerator;
            return this;
        }

        public Builder hasBuildTable(boolean hasBuildTable) {
            this.hasBuildTable = hasBuildTable;
            return this;
        }

        public Builder howToCreateSchema(Function<List<Dimension>, Schema> howToCreateSchema) {
            this.howToCreateSchema = howToCreateSchema;
            return this;
        }

        /**
         * Hands the gathered values straight to the private constructor with no checks, so null
         * fields pass through.
         */
        public JobContext build() {
            return new JobContext(this.table, schema, queryBuilder, querySchema,
                    columnNameGenerator, tableNameGenerator, howToCreateSchema, hasBuildTable);
        }
    }
}
