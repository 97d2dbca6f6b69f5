/*
 * Turns a BaseCriteria into a FunctionContext. Each public factory makes a creator and runs a
 * fixed chain of adapt steps, each translating one part of the criteria into a context part on the
 * shared builder, then builds. The factories differ only in which steps run: the reduce and memory
 * variants skip the where step, and the reduce variants give every aggregate a full-row filter
 * instead of its own condition. The fast variants choose fast memory and query restrictions
 * instead of the default dashboard one. A step with nothing to translate sets no part, so that
 * part stays null.
 */
package com.solberix.spider.algorithm.context;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.list.IntList;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.spider.filter.FilterFactory;
import com.solberix.spider.restriction.SummaryMemoryRestriction;
import com.solberix.spider.restriction.SummaryMemoryRestrictionFactory;
import com.solberix.spider.utils.VisitorUtils;
import com.solberix.utils.BaseCriteriaUtils;
import com.solberix.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class FunctionContextCreator {
    private final BaseCriteria baseCriteria;
    private final ServiceResource resource;
    /**
     * Filled in by each adapt step; create reads it once at the end.
     */
    private final DefaultFunctionContextBuilder builder;

    private FunctionContextCreator(BaseCriteria baseCriteria, ServiceResource resource) {
        this.baseCriteria = baseCriteria;
        this.resource = resource;
        this.builder = new DefaultFunctionContextBuilder();
    }

    /**
     * create origin function context
     */
    public static FunctionContext createQuery(BaseCriteria baseCriteria, ServiceResource resource, final int mapSize) {
        // A mapSize of exactly 1 is passed to the default memory restriction as true; any other
        // count gives false.
        return new FunctionContextCreator(baseCriteria, resource)
                .adaptSelect()
                .adaptWhere()
                .adaptGroup(() -> SummaryMemoryRestrictionFactory.createDefault(mapSize == 1))
                .adaptOrder()
                .adaptLimit()
                .adaptDefaultRestriction()
                .create();
    }

    /**
     * create reduce function context
     */
    public static FunctionContext createReduceQuery(BaseCriteria baseCriteria, ServiceResource resource) {
        // There is no where step, so the context's where is null, and each aggregate condition is
        // replaced by a full index.
        return new FunctionContextCreator(baseCriteria, resource)
                .adaptSelect()
                .adaptReduceGroup(SummaryMemoryRestrictionFactory::createDefault)
                .adaptOrder()
                .adaptLimit()
                .adaptDefaultRestriction()
                .create();
    }

    /**
     * create fast function context
     */
    public static FunctionContext createFastQuery(BaseCriteria baseCriteria, ServiceResource resource, final int mapSize) {
        return new FunctionContextCreator(baseCriteria, resource)
                .adaptSelect()
                .adaptWhere()
                .adaptGroup(() -> SummaryMemoryRestrictionFactory.createFast(mapSize == 1))
                .adaptOrder()
                .adaptLimit()
                .adaptFastRestriction()
                .create();
    }

    /**
     * create fast reduce function context
     */
    public static FunctionContext createFastReduceQuery(BaseCriteria baseCriteria, ServiceResource resource) {
        return new FunctionContextCreator(baseCriteria, resource)
                .adaptSelect()
                .adaptReduceGroup(SummaryMemoryRestrictionFactory::createFast)
                .adaptOrder()
                .adaptLimit()
                .adaptFastRestriction()
                .create();
    }

    /**
     * create fast function context without where filtering
     */
    public static FunctionContext createFastMemoryQuery(BaseCriteria baseCriteria, ServiceResource resource) {
        // There is neither a where step nor a mapSize flag; the fast memory restriction comes from
        // its no-argument factory.
        return new FunctionContextCreator(baseCriteria, resource)
                .adaptSelect()
                .adaptGroup(SummaryMemoryRestrictionFactory::createFast)
                .adaptOrder()
                .adaptLimit()
                .adaptFastRestriction()
                .create();
    }

    private FunctionContextCreator adaptSelect() {
        // One read service per projection, in projection order, so Select position i matches
        // projection i.
        final List<ColReadService> services = new ArrayList<>();
        baseCriteria.getProjections().forEach(
                projection -> services.add(resource.readOrGet(projection))
        );
        builder.withSelect(new Select(services.toArray(new ColReadService[0])));
        return this;
    }

    private FunctionContextCreator adaptWhere() {
        // Both filters are wrapped in suppliers, so no filter is built here; each is built from
        // the full condition list only when its supplier is called.
        builder.withWhere(new Where(
                () -> FilterFactory.hungryFilter(baseCriteria.getConditions(), resource),
                () -> FilterFactory.lazyFilter(baseCriteria.getConditions(), resource)
        ));
        return this;
    }

    private FunctionContextCreator adaptGroup(Supplier<SummaryMemoryRestriction> memoryRestrictionSupplier) {
        return adaptGroupWithFilter(this::summaryFilter, memoryRestrictionSupplier);
    }

    /**
     * Builds a hungry filter from one aggregate's own condition alone.
     */
    private GroupValueIndex summaryFilter(final Condition condition) {
        return FilterFactory.hungryFilter(Collections.singletonList(condition), resource);
    }

    private FunctionContextCreator adaptReduceGroup(Supplier<SummaryMemoryRestriction> memoryRestrictionSupplier) {
        // Ignores the condition and returns a full index over the mark's row count, so in reduce
        // contexts an aggregate's condition does not narrow its rows.
        return adaptGroupWithFilter(
                condition -> GVIFactory.createFull(resource.readOrGetMark().getRowCount()),
                memoryRestrictionSupplier
        );
    }

    /**
     * Splits projection indexes into summary columns and group columns, adding each aggregate's
     * projection and filter at the same position as its index in summaryList so that the three
     * stay parallel. Example: projections [city, sum(x), count(y) with condition c] give groupList
     * [0], summaryList [1, 2] and filters [full, filterFunction(c)].
     */
    private FunctionContextCreator adaptGroupWithFilter(Function<Condition, GroupValueIndex> filterFunction, Supplier<SummaryMemoryRestriction> memoryRestrictionSupplier) {
        final IntList summaryList = new IntList();
        final IntList groupList = new IntList();
        final List<AggregateBasicFunctionProjection> operations = new ArrayList<>();
        final List<GroupValueIndex> aggFilters = new ArrayList<>();
        for (int index = 0; index < baseCriteria.getProjections().size(); index++) {
            final Projection p = baseCriteria.getProjections().get(index);
            if (VisitorUtils.isAggregateBasicFunctionProjection(p)) {
                final AggregateBasicFunctionProjection summary = (AggregateBasicFunctionProjection) p;
                summaryList.add(index);
                operations.add(summary);
                if (summary.getCondition() != null) {
                    aggFilters.add(filterFunction.apply(summary.getCondition()));
                }else {
                    // With no condition, a full index is added so that aggFilters keeps exactly
                    // one entry per aggregate.
                    aggFilters.add(GVIFactory.createFull(resource.readOrGetMark().getRowCount()));
                }
            } else {
                groupList.add(index);
            }
        }
        // With no aggregates and no explicit groups, no Group is set and the context's group stays
        // null. The group columns themselves come from the non-aggregate projections, not from
        // getGroups.
        if (summaryList.size() == 0 && EmptyUtils.isEmpty(baseCriteria.getGroups())) {
            return this;
        }
        builder.withGroup(new Group(
                groupList,
                summaryList,
                operations,
                aggFilters,
                memoryRestrictionSupplier,
                resource
        ));
        return this;
    }

    private FunctionContextCreator adaptOrder() {
        if (EmptyUtils.isEmpty(baseCriteria.getOrders())) {
            return this;
        }
        // Parallel arrays with one slot per order, in criteria order.
        int[] orderCols = new int[baseCriteria.getOrders().size()];
        boolean[] isAsc = new boolean[baseCriteria.getOrders().size()];
        int cursor = 0;
        for (com.solberix.api.criterion.order.Order o : baseCriteria.getOrders()) {
            // Resolves the ordered projection to a column index through BaseCriteriaUtils. Any
            // type other than ASC is stored as false, so orders [a ASC, b DESC] give isAsc [true,
            // false].
            int index = BaseCriteriaUtils.index(o.getProjection(), baseCriteria);
            orderCols[cursor] = index;
            isAsc[cursor] = o.getType() == OrderType.ASC;
            cursor++;
        }
        builder.withOrder(new Order(
                orderCols,
                isAsc
        ));
        return this;
    }

    private FunctionContextCreator adaptLimit() {
        // With no limit in the criteria, no Limit part is set and the context's limit stays null.
        if (baseCriteria.getLimit() == null) {
            return this;
        }
        builder.withLimit(new Limit(
                baseCriteria.getLimit().getLimit(),
                baseCriteria.getLimit().getOffset()
        ));
        return this;
    }

    private FunctionContextCreator adaptDefaultRestriction() {
        builder.withRestriction(new DashboardRestriction());
        return this;
    }

    private FunctionContextCreator adaptFastRestriction() {
        // Detail queries (no aggregates, no groups) get the detail restriction. Any other query
        // gets the group restriction sized by the projection count, for example 3 for [city,
        // sum(x), count(y)].
        if (isDetailQuery(baseCriteria)) {
            builder.withRestriction(new FastDetailRestriction());
        } else {
            builder.withRestriction(new FastGroupRestriction(baseCriteria.getProjections().size()));
        }
        return this;
    }

    private boolean isDetailQuery(BaseCriteria criteria) {
        // This uses VisitorUtils.isAggregate, while grouping splits on
        // isAggregateBasicFunctionProjection. A query counts as a detail query only when no
        // projection passes this test and the group list is empty.
        return criteria.getProjections().stream().noneMatch(VisitorUtils::isAggregate) && EmptyUtils.isEmpty(criteria.getGroups());
    }

    private FunctionContext create() {
        return builder.build();
    }
}
