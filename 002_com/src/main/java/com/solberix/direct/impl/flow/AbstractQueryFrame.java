/*
 * Builds a deferred query as a chain of jobs. Each fluent call such as select, filter, groupBy,
 * join, union, limit or recursive wraps its argument in a JobSeed and appends a job to the Plan
 * without touching any data. The shared state is the JobContext, which is seeded from the root
 * table's fields and carries the column and table name generators and the schema factory. Only
 * tableCollector, and dataCollector through it, runs the plan and replaces the context with the
 * plan's result. Subclasses choose the schema factory and make copies.
 */
package com.solberix.direct.impl.flow;

import com.solberix.api.criterion.Table;
import com.solberix.base.tuple.Pair;
import com.solberix.direct.helper.ColumnNameGenerator;
import com.solberix.direct.helper.TableNameGenerator;
import com.solberix.direct.impl.flow.collector.DataCollector;
import com.solberix.direct.impl.flow.collector.SqlDataCollector;
import com.solberix.direct.impl.flow.collector.SqlTableCollector;
import com.solberix.direct.impl.flow.collector.TableCollector;
import com.solberix.direct.impl.flow.plan.Plan;
import com.solberix.direct.impl.flow.plan.job.AddSelectJob;
import com.solberix.direct.impl.flow.plan.job.CastSelectJob;
import com.solberix.direct.impl.flow.plan.job.FilterJob;
import com.solberix.direct.impl.flow.plan.job.GroupJob;
import com.solberix.direct.impl.flow.plan.job.JobContext;
import com.solberix.direct.impl.flow.plan.job.JobSeed;
import com.solberix.direct.impl.flow.plan.job.JoinJob;
import com.solberix.direct.impl.flow.plan.job.LimitJob;
import com.solberix.direct.impl.flow.plan.job.RecursiveJob;
import com.solberix.direct.impl.flow.plan.job.SelectJob;
import com.solberix.direct.impl.flow.plan.job.ThenSelectJob;
import com.solberix.direct.impl.flow.plan.job.UnionJob;
import com.solberix.direct.impl.flow.schema.ETLSchema;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.direct.performance.PerformanceCube;
import com.solberix.impl.operator.join.MultiJoinInfo;
import com.solberix.impl.operator.union.UnionEtlMeta;
import com.solberix.selector.api.AnalysisCriteriaBuilder;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * T is the concrete subclass: every builder method returns this cast to T, so chained calls keep
 * the subclass type.
 */
public abstract class AbstractQueryFrame<T extends AbstractQueryFrame<T>> implements QueryFrame<T> {
    protected ColumnNameGenerator columnNameGenerator = new ColumnNameGenerator();
    protected TableNameGenerator tableNameGenerator = new TableNameGenerator();
    /**
     * Turns a dimension list into a Schema; it builds the root schema here and is also stored in
     * the context so jobs can create later schemas the same way.
     */
    protected Function<List<Dimension>, Schema> howToCreateSchema;
    protected JobContext context;
    protected Plan plan;


    /**
     * The plan and schema factory are set before initJobContext, which needs the factory; the
     * generator fields already hold their initializer values at this point.
     */
    AbstractQueryFrame(Table rootTable, Plan plan, Function<List<Dimension>, Schema> howToCreateSchema) {
        this.plan = plan;
        this.howToCreateSchema = howToCreateSchema;
        initJobContext(rootTable);
    }

    /**
     * Adopts all state as given and builds no new context; the subclasses' copy constructors pass
     * a cloned context and plan here.
     */
    AbstractQueryFrame(ColumnNameGenerator columnNameGenerator, TableNameGenerator tableNameGenerator,
                       Function<List<Dimension>, Schema> howToCreateSchema,
                       JobContext context, Plan plan) {
        this.columnNameGenerator = columnNameGenerator;
        this.tableNameGenerator = tableNameGenerator;
        this.howToCreateSchema = howToCreateSchema;
        this.context = context;
        this.plan = plan;
    }


    @Deprecated
    AbstractQueryFrame(Table rootTable, Plan plan) {
        this.plan = plan;
        // The lambda reads this.columnNameGenerator when a schema is created, not at construction,
        // so names come from whatever generator the field holds at that time.
        this.howToCreateSchema = dimension -> ETLSchema.create(new ArrayList<>(dimension), () -> this.columnNameGenerator.generate());
        initJobContext(rootTable);
    }

    private void initJobContext(Table rootTable) {
        // Each root field becomes a field dimension from its name and type, with the name passed
        // again as the last argument; a table with no fields gives an empty list.
        List<Dimension> dimensions = rootTable.getFields().stream().map(field -> BaseDimensions.field(field.getName(), field.getType(), field.getName())).collect(Collectors.toList());
        // The starting context has no query schema and a criteria builder on the root table;
        // tableCollector falls back to this builder when no job builds a table.
        this.context = new JobContext.Builder()
                .table(rootTable)
                .schema(howToCreateSchema.apply(new ArrayList<>(dimensions)))
                .querySchema(null)
                .queryBuilder(new AnalysisCriteriaBuilder().setTable(rootTable))
                .columnNameGenerator(columnNameGenerator)
                .tableNameGenerator(tableNameGenerator)
                .howToCreateSchema(howToCreateSchema)
                .build();

    }

    @Override
    public T select(List<Dimension> dimensions) {
        // The dimensions are fixed here: the function ignores the schema it is given.
        SelectJob selectJob = new SelectJob(new JobSeed.Builder()
                .howToGetSelectDimensions(schema -> dimensions)
                .build());
        plan.addJob(selectJob);
        return (T) this;
    }

    @Override
    public T thenSelect(Function<Schema, List<Dimension>> howToGetDimensions) {
        ThenSelectJob thenSelectJob = new ThenSelectJob(new JobSeed.Builder()
                .howToGetSelectDimensions(howToGetDimensions)
                .build());
        plan.addJob(thenSelectJob);
        return (T) this;
    }

    @Override
    public T addSelect(Function<Schema, List<Dimension>> howToGetDimensions) {
        AddSelectJob addSelectJob = new AddSelectJob(new JobSeed.Builder()
                .howToGetSelectDimensions(howToGetDimensions)
                .build());
        plan.addJob(addSelectJob);
        return (T) this;
    }

    @Override
    public T castSelect(Function<Schema, List<Dimension>> howToGetDimensions) {
        CastSelectJob castSelectJob = new CastSelectJob(new JobSeed.Builder()
                .howToGetSelectDimensions(howToGetDimensions)
                .build());
        plan.addJob(castSelectJob);
        return (T) this;
    }

    @Override
    public T filter(Function<Schema, List<Condition>> howToGetConditions) {
        FilterJob filterJob = new FilterJob(new JobSeed.Builder()
                .howToGetConditions(howToGetConditions)
                .build());
        plan.addJob(filterJob);
        return (T) this;
    }

    @Override
    public T order(List<Order> orders) {
        // 暂时没有Order
        return (T) this;
    }

    @Override
    public T groupBy(Function<Schema, List<Dimension>> howToGetGroups, BiFunction<Schema, List<Dimension>, List<Dimension>> howToGetSummaries) {
        GroupJob groupJob = new GroupJob(new JobSeed.Builder()
                .howToGetGroups(howToGetGroups)
                .howToGetSummaries(howToGetSummaries)
                .build());
        plan.addJob(groupJob);
        return (T) this;
    }

    @Override
    public T join(Function<String, Table> howToGetRightTable, MultiJoinInfo joinInfo) {
        // The right table is resolved only when the job runs, from the table name the job
        // supplies; joinInfo is fixed now and paired with that table.
        JoinJob joinJob = new JoinJob(new JobSeed.Builder()
                .howToGetJoinInfo(tableName -> new Pair<>(howToGetRightTable.apply(tableName), joinInfo))
                .build());
        plan.addJob(joinJob);
        return (T) this;
    }

    @Override
    public T union(Function<TableNameGenerator, List<Table>> howToGetRightTables, UnionEtlMeta unionEtlMeta) {
        // The lambda parameter shadows the field, so the right tables come from the generator the
        // job passes at execution, not necessarily this frame's own.
        UnionJob unionJob = new UnionJob(new JobSeed.Builder()
                .howToGetUnionInfo(tableNameGenerator -> new Pair<>(howToGetRightTables.apply(tableNameGenerator), unionEtlMeta))
                .build());
        plan.addJob(unionJob);
        return (T) this;
    }

    @Override
    public T limit(Limit limit) {
        // The supplier yields the same Limit instance on every call.
        LimitJob limitJob = new LimitJob(new JobSeed.Builder()
                .howToGetLimit(() -> limit)
                .build());
        plan.addJob(limitJob);
        return (T) this;
    }

    @Override
    public T recursive(BiFunction<TableNameGenerator, Schema, Table> howToGetRecursiveTable) {
        RecursiveJob recursiveJob = new RecursiveJob(new JobSeed.Builder()
                .howToGetRecursiveTable(howToGetRecursiveTable)
                .build());
        plan.addJob(recursiveJob);
        return (T) this;
    }


    @Override
    public TableCollector tableCollector() {
        // There are three cases. If the context already holds a built table, execution is skipped.
        // Otherwise the plan runs, and if it still built no table, the engine turns the
        // accumulated criteria into a table under a freshly generated name.
        if (!context.hasBuildTable()) {
            executePlan();
            if (!context.hasBuildTable()) {
                return new SqlTableCollector(DirectCoreServiceFactory.engine().
                        toTable(context.getQueryBuilder().build(), null, tableNameGenerator.generate()).getTable());
            }
        }
        return new SqlTableCollector(context.getTable());
    }

    @Override
    public DataCollector dataCollector() {
        // Goes through tableCollector, so the first call also executes any pending plan.
        return new SqlDataCollector(tableCollector().collectAsTable());
    }

    @Override
    public PerformanceCube performance() {
        return null;
    }

    @Override
    public Table getRootTable() {
        // Reads from the context, so after the plan has run this can be the table the plan built
        // rather than the table given to the constructor.
        return context.getTable();
    }

    private void executePlan() {
        // The executed plan's result replaces the context rather than mutating it, and initialize
        // runs only after that result has been taken.
        context = plan.execute(context);
        plan.initialize();
    }
}
