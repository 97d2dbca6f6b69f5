/*
 * Static helpers that convert conditions and comparators between the selector's condition model
 * and the base criterion and BI models, and that turn filter conditions into queryable tables. The
 * comparator conversions are plain enum mappings. Condition work is handed to visitors (transform,
 * simple-filter check, having conversion, alias dropping) or to
 * DimensionConditionRelyMeasureProcessor. createTableByCondition builds a DirectCriteria for a
 * top/bottom-N filter and runs it through the engine obtained from DirectCoreServiceFactory.
 */
package com.solberix.selector.helper;

import com.solberix.api.bicriteria.bicondition.BIComparator;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.api.DirectCriteria;
import com.solberix.selector.api.DirectCriteriaBuilder;
import com.solberix.selector.api.condition.Comparator;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.SingleCondition;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.api.order.OrderType;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.helper.visitor.DropAliasConditionVisitor;
import com.solberix.selector.helper.visitor.HavingConditionVisitor;
import com.solberix.selector.helper.visitor.SimpledDimensionFilterVisitor;
import com.solberix.selector.helper.visitor.TransformConditionVisitor;
import com.solberix.selector.impl.condition.CombinedCondition;
import com.solberix.selector.impl.condition.TopBottomNCondition;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.translator.SelectorNode;
import com.solberix.selector.translator.helper.DirectCounter;
import com.solberix.selector.translator.helper.TableMergeHelper;
import com.solberix.utils.CollectionUtils;
import com.fr.general.ComparatorUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public class ConditionHelper {
    /**
     * Converts a base criterion condition into the selector model by walking it with
     * TransformConditionVisitor.
     */
    public static Condition fromCondition(com.solberix.api.criterion.condition.Condition condition) {
        return condition.accept(new TransformConditionVisitor());
    }

    /**
     * Maps the twelve listed comparators by identical name; any other constant throws
     * UnsupportedEngineException carrying its name.
     */
    public static Comparator fromComparator(com.solberix.api.criterion.condition.Comparator comparator) {
        switch (comparator) {
            case EQUALS:
                return Comparator.EQUALS;
            case NOT_EQUALS:
                return Comparator.NOT_EQUALS;
            case GREATER:
                return Comparator.GREATER;
            case GREATER_OR_EQUALS:
                return Comparator.GREATER_OR_EQUALS;
            case LESS:
                return Comparator.LESS;
            case LESS_OR_EQUALS:
                return Comparator.LESS_OR_EQUALS;
            case BEGIN_WITH:
                return Comparator.BEGIN_WITH;
            case END_WITH:
                return Comparator.END_WITH;
            case CONTAINS:
                return Comparator.CONTAINS;
            case NOT_BEGIN_WITH:
                return Comparator.NOT_BEGIN_WITH;
            case NOT_END_WITH:
                return Comparator.NOT_END_WITH;
            case NOT_CONTAINS:
                return Comparator.NOT_CONTAINS;
            default:
                throw new UnsupportedEngineException(comparator.toString());

        }
    }

    /**
     * Inverse of fromComparator over the same twelve constants, with the same exception for
     * anything else.
     */
    public static com.solberix.api.criterion.condition.Comparator toBaseComparator(Comparator comparator) {
        switch (comparator) {
            case EQUALS:
                return com.solberix.api.criterion.condition.Comparator.EQUALS;
            case NOT_EQUALS:
                return com.solberix.api.criterion.condition.Comparator.NOT_EQUALS;
            case GREATER:
                return com.solberix.api.criterion.condition.Comparator.GREATER;
            case GREATER_OR_EQUALS:
                return com.solberix.api.criterion.condition.Comparator.GREATER_OR_EQUALS;
            case LESS:
                return com.solberix.api.criterion.condition.Comparator.LESS;
            case LESS_OR_EQUALS:
                return com.solberix.api.criterion.condition.Comparator.LESS_OR_EQUALS;
            case BEGIN_WITH:
                return com.solberix.api.criterion.condition.Comparator.BEGIN_WITH;
            case END_WITH:
                return com.solberix.api.criterion.condition.Comparator.END_WITH;
            case CONTAINS:
                return com.solberix.api.criterion.condition.Comparator.CONTAINS;
            case NOT_BEGIN_WITH:
                return com.solberix.api.criterion.condition.Comparator.NOT_BEGIN_WITH;
            case NOT_END_WITH:
                return com.solberix.api.criterion.condition.Comparator.NOT_END_WITH;
            case NOT_CONTAINS:
                return com.solberix.api.criterion.condition.Comparator.NOT_CONTAINS;
            default:
                throw new UnsupportedEngineException(comparator.toString());

        }
    }

    /**
     * Same twelve-way mapping as toBaseComparator, but into the BI comparator enum.
     */
    public static BIComparator toBIComparator(Comparator comparator){
        switch (comparator) {
            case EQUALS:
                return BIComparator.EQUALS;
            case NOT_EQUALS:
                return BIComparator.NOT_EQUALS;
            case GREATER:
                return BIComparator.GREATER;
            case GREATER_OR_EQUALS:
                return BIComparator.GREATER_OR_EQUALS;
            case LESS:
                return BIComparator.LESS;
            case LESS_OR_EQUALS:
                return BIComparator.LESS_OR_EQUALS;
            case BEGIN_WITH:
                return BIComparator.BEGIN_WITH;
            case END_WITH:
                return BIComparator.END_WITH;
            case CONTAINS:
                return BIComparator.CONTAINS;
            case NOT_BEGIN_WITH:
                return BIComparator.NOT_BEGIN_WITH;
            case NOT_END_WITH:
                return BIComparator.NOT_END_WITH;
            case NOT_CONTAINS:
                return BIComparator.NOT_CONTAINS;
            default:
                throw new UnsupportedEngineException(comparator.toString());

        }
    }

    /**
     * SimpledDimensionFilterVisitor decides, using the selector node and base table, whether the
     * condition counts as a simple group filter.
     */
    public static boolean isSimpleGroupFilter(Condition condition, SelectorNode selectorNode, Table baseTable) {
        SimpledDimensionFilterVisitor visitor = new SimpledDimensionFilterVisitor(selectorNode, baseTable);
        return condition.accept(visitor);
    }

    /**
     * A null condition yields null. Otherwise the callback turns each dimension the visitor meets
     * into a base projection, and groups together with baseTable give the context of the having
     * clause.
     */
    public static com.solberix.api.criterion.condition.Condition convertHavingCondition(Condition handleCondition, Function<Dimension, Projection> callback, Table baseTable, List<Dimension> groups) {
        if (handleCondition == null) {
            return null;
        }
        HavingConditionVisitor visitor = new HavingConditionVisitor(callback, baseTable, groups);
        return handleCondition.accept(visitor);
    }

    /**
     * Delegates to a processor built for these groups; a null condition returns null from process.
     */
    public static TableMergeHelper.TableWrapper buildConditionTable(List<Dimension> groups, Condition condition, Table baseTable, DirectCounter counter) {
        DimensionConditionRelyMeasureProcessor processor = new DimensionConditionRelyMeasureProcessor(groups, baseTable, counter);
        return processor.process(condition);
    }

    /**
     * Top-N sorts descending and bottom-N ascending. An aggregate dimension becomes a fixed
     * summary over the groups, ordered by itself and limited to N. A plain dimension is accepted
     * only when it equals the first group; any other case throws UnsupportedOperationException.
     * For example, top 3 by an aggregate with groups [region, city] orders by the aggregate
     * descending, then by region and city ascending, and keeps 3 rows.
     */
    public static Table createTableByCondition(TopBottomNCondition topN, Table baseTable, List<Dimension> groups) {
        OrderType orderType = topN.isTop() ? OrderType.DESC : OrderType.ASC;
        Dimension dimension = topN.getDimension();
        DirectCriteriaBuilder builder;
        if (DimensionHelper.isAgg(dimension)) {
            AggDimension aggDimension = (AggDimension) dimension;
            builder = new DirectCriteriaBuilder().setTable(baseTable)
                    .setGroups(groups)
                    .addSummary(BaseDimensions.fixed(groups, aggDimension))
                    .addOrder(BaseDimRestrictions.orderBy(aggDimension, orderType))
                    .setLimit(BaseDimRestrictions.limit((int) topN.getN()));

        } else if (ComparatorUtils.equals(groups.get(0), dimension)) {
            builder = new DirectCriteriaBuilder().setTable(baseTable).setGroups(groups)
                    .addOrder(BaseDimRestrictions.orderBy(dimension, orderType))
                    .setLimit(BaseDimRestrictions.limit((int) topN.getN()));
        } else {
            throw new UnsupportedOperationException();
        }
        // Adds every group other than the ranked dimension as an ascending secondary order, after
        // the primary order already set above.
        for (Dimension group : groups) {
            if (!ComparatorUtils.equals(dimension, group)) {
                builder = builder.addOrder(BaseDimRestrictions.orderBy(group, OrderType.ASC));
            }
        }
        DirectCriteria build = builder.build();
        // Runs the criteria through the engine and returns the resulting table.
        return DirectCoreServiceFactory.engine().toTable(build);
    }

    /**
     * Collects the dimensions a condition filters on. A combined condition merges its children's
     * lists in visiting order through CollectionUtils.putIfAbsent, and a single condition
     * contributes the dimension of its FieldCondition.
     */
    public static List<Dimension> parseDimensionFromCondition(Condition condition) {
        List<Dimension> dimensions = new ArrayList<>();
        // Copying into an ArrayList means the caller gets a modifiable list even when the visitor
        // returns an immutable singleton list.
        dimensions.addAll(condition.accept(new ConditionVisitor<List<Dimension>>() {
            @Override
            public List<Dimension> visit(CombinedCondition condition) {
                List<Dimension> tmp = new ArrayList<>();
                condition.getConditions().stream().forEach(child -> child.accept(this).stream().forEach(dimension -> {
                    CollectionUtils.putIfAbsent(tmp, dimension);
                }));
                return tmp;
            }

            @Override
            public List<Dimension> visit(SingleCondition condition) {
                return Collections.singletonList(condition.accept(new SingleConditionVisitor<Dimension>() {
                    @Override
                    public Dimension visit(FieldCondition condition) {
                        return condition.getDimension();
                    }

                }));
            }
        }));
        return dimensions;
    }

    /**
     * Strips aliases from both conditions with DropAliasConditionVisitor before using equals, so
     * two conditions that differ only in alias compare equal.
     */
    public static boolean equalsWithOutAlias(Condition condition1, Condition condition2) {
        return condition1.accept(new DropAliasConditionVisitor()).equals(condition2.accept(new DropAliasConditionVisitor()));
    }

    /**
     * Returns false for an empty collection; otherwise it is true as soon as one element matches
     * under equalsWithOutAlias.
     */
    public static boolean containsWithOutAlias(Collection<Condition> conditions, Condition condition){
        return conditions.stream().anyMatch(value -> equalsWithOutAlias(value, condition));
    }
}
