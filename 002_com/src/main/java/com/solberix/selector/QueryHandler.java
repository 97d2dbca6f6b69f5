/*
 * Translates a BaseCriteria into a DirectCriteria and then, through the engine from
 * DirectCoreServiceFactory, into SQL. Groups become dimensions first, and a group with a
 * custom-group column is wrapped as case-when. Then every projection that is not itself a group
 * becomes a summary built against those group dimensions; formula and function-field dimensions
 * are wrapped as FixedDimension. Orders, limit and the source table follow. Summaries and orders
 * read builder.getGroups(), so groups must be set on the builder before them.
 */
package com.solberix.selector;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.ComplexEntity;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.api.DirectCriteria;
import com.solberix.selector.api.DirectCriteriaBuilder;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.api.projection.FixedAggregateFunction;
import com.solberix.selector.helper.DimensionHelper;
import com.solberix.selector.helper.OrderHelper;
import com.solberix.selector.impl.limit.LimitImpl;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.stream.Collectors;

public class QueryHandler {

    /**
     * Table name given to the nested criteria built when the query has conditions.
     */
    private static final String DEFAULT_BASE_CRITERIA_TABLE_NAME = "base";

    public String getSql(BaseCriteria baseCriteria) {
        return DirectCoreServiceFactory.engine().toSql(buildDirectCriteria(baseCriteria));
    }

    private Dimension projectToDimension(BaseCriteria baseCriteria, Group group) {
        // The cast requires every group projection to be disaggregate; any other kind throws
        // ClassCastException.
        DisaggregateProjection projection = (DisaggregateProjection) group.getProjection();
        CustomGroupInfo customGroupInfo = baseCriteria.getCustomGroupInfo();
        // Custom-group info is keyed by position in the projection list; indexOf compares with
        // equals, takes the first equal entry, and gives -1 when the projection is absent.
        int index = baseCriteria.getProjections().indexOf(projection);

        if (customGroupInfo != null && customGroupInfo.hasCustomGroup(index)) {
            // Example: a group whose projection sits at index 2 with a custom group is replaced by
            // caseWhen(projection, custom column for index 2).
            projection = BaseProjections.caseWhen(projection, customGroupInfo.getCustomGroupColumn(index));
        }
        return DimensionHelper.fromDisProjection(projection);
    }

    public DirectCriteria buildDirectCriteria(BaseCriteria baseCriteria) {
        DirectCriteriaBuilder builder = new DirectCriteriaBuilder();
        List<Group> groups = baseCriteria.getGroups();
        if (CollectionUtils.isNotEmpty(groups)) {
            List<Dimension> dimensionGroups = groups.stream()
                    .map(groupField -> projectToDimension(baseCriteria, groupField))
                    .collect(Collectors.toList());
            // Set before summaries and orders because both convert their projections against
            // builder.getGroups().
            builder.setGroups(dimensionGroups);
        }
        List<Projection> projections = baseCriteria.getProjections();
        if (CollectionUtils.isNotEmpty(projections)) {
            // Example: projections [region, sum(sales)] grouped on region keep only sum(sales) as
            // a summary.
            List<Dimension> summaries = projections.stream()
                    .filter(projection -> isAgg(projection, groups))
                    .map(aggProjection -> DimensionHelper.fromProjection(aggProjection, builder.getGroups()))
                    .map(dimension -> dimension.accept(new DimensionVisitor<Dimension>() {
                        @Override
                        public Dimension visit(FieldDimension dimension) {
                            return dimension;
                        }

                        @Override
                        public Dimension visit(ConstantDimension dimension) {
                            return dimension;
                        }

                        @Override
                        public Dimension visit(FixedDimension dimension) {
                            return dimension;
                        }

                        @Override
                        public Dimension visit(FormulaDimension dimension) {
                            return new FixedDimension(builder.getGroups(), dimension, FixedAggregateFunction.FORMULA_AGG);
                        }

                        @Override
                        public Dimension visit(CaseWhenDimension dimension) {
                            return dimension;
                        }

                        @Override
                        public Dimension visit(FunctionFieldDimension dimension) {
                            return new FixedDimension(builder.getGroups(), dimension, FixedAggregateFunction.FORMULA_AGG);
                        }

                        @Override
                        public Dimension visit(AggDimension dimension) {
                            return dimension;
                        }
                    }))
                    .collect(Collectors.toList());
            builder.setSummaries(summaries);

        }
        List<Order> orders = baseCriteria.getOrders();
        if (CollectionUtils.isNotEmpty(orders)) {
            // Fully qualified because Order here already names the criterion order; each order's
            // projection is converted against the same groups, and OrderHelper maps its direction.
            List<com.solberix.selector.api.order.Order> orderDimensions = orders.stream()
                    .map(order -> BaseDimRestrictions.orderBy(DimensionHelper.fromProjection(order.getProjection(), builder.getGroups()), OrderHelper.fromOrder(order)))
                    .collect(Collectors.toList());
            builder.setOrders(orderDimensions);
        }
        if (baseCriteria.getLimit() != null) {
            Limit limit = baseCriteria.getLimit();
            // The criterion Limit is copied into the selector's LimitImpl as limit and offset.
            builder.setLimit(new LimitImpl(limit.getLimit(), limit.getOffset()));
        }
        Entity entity = baseCriteria.getEntity();
        if (entity != null) {
            // With conditions, the table becomes a nested criteria named "base" that projects
            // every entity field and applies the conditions; without them, the entity itself is
            // the table. A null entity sets no table.
            if (CollectionUtils.isNotEmpty(baseCriteria.getConditions())) {
                BaseCriteriaBuilder baseCriteriaBuilder = new BaseCriteriaBuilder().setEntity(entity);
                List<Field> fields = getFields(entity);
                if (CollectionUtils.isNotEmpty(fields)) {
                    // Each field becomes a field projection with the same name and type.
                    List<Projection> fieldProjections = fields.stream().map(field -> BaseProjections.field(field.getName(), field.getType())).collect(Collectors.toList());
                    baseCriteriaBuilder.setProjections(fieldProjections);
                }
                baseCriteriaBuilder.setConditions(baseCriteria.getConditions());
                baseCriteriaBuilder.setTableName(DEFAULT_BASE_CRITERIA_TABLE_NAME);
                builder.setTable(baseCriteriaBuilder.build());
            } else {
                builder.setTable(entity);
            }
        }
        return builder.build();
    }

    private List<Field> getFields(Entity entity) {
        // A ComplexEntity supplies the fields of its underlying table rather than its own.
        if (entity instanceof ComplexEntity) {
            return ((ComplexEntity) entity).getTable().getFields();
        }
        return entity.getFields();
    }

    /**
     * A projection is a summary when no group's projection equals it; with no groups, every
     * projection is a summary.
     */
    private boolean isAgg(Projection projection, List<Group> groups) {
        if (CollectionUtils.isNotEmpty(groups)) {
            return groups.stream().noneMatch(group -> group.getProjection().equals(projection));
        }
        return true;
    }
}
