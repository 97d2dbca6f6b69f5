/*
 * Supports dimension orders that sort by a "gist" value. It picks these orders out of a criteria,
 * then appends one MAX (descending) or MIN (otherwise) aggregate per order to the base projections
 * and to the BI targets. Each aggregate is filtered by the OR of the conditions the existing
 * targets use. After the query runs, sortGist sorts each dimension of the result tree by its
 * matching appended target. sortGist expects a criteria that is already expanded, because it finds
 * these targets by their position at the end of the target list.
 */
package com.solberix.spider.impl.tree.order;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BIOrderType;
import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.solberix.api.bicriteria.biorders.BITargetOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetFunction;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.model.DataModelTree;
import com.solberix.constant.Type;
import com.solberix.impl.bicriteria.biorders.BIDimensionCustomOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionGistOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionTargetOrder;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.property.DefaultTargetProperty;
import com.solberix.utils.BICriteriaUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.TimeRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class GistOrderBICriteriaHandler {
    public List<BIDimensionGistOrder> getGistOrder(BICriteria criteria) {
        return filterGistOrder(criteria);
    }

    /**
     * The criteria must already carry the appended gist targets at the end, in filterGistOrder
     * order. For example, 3 original targets and 2 gist orders give 5 targets, so originTargetSize
     * is 3.
     */
    public DataModelTree sortGist(DataModelTree tree, BICriteria expandBiCriteria) {
        List<BIDimensionGistOrder> gistOrders = getGistOrder(expandBiCriteria);
        int originTargetSize = expandBiCriteria.getBITargets().size() - gistOrders.size();
        TimeRecorder.noCatchRecord("tree gist order", () -> sortGist(tree, expandBiCriteria, gistOrders, originTargetSize));
        return tree;
    }

    private void sortGist(DataModelTree tree, BICriteria expandBiCriteria, List<BIDimensionGistOrder> gistOrders, int originTargetSize) {
        for (int orderIndex = 0; orderIndex < gistOrders.size(); orderIndex++) {
            BIDimensionGistOrder order = gistOrders.get(orderIndex);
            int dimensionIndex = BICriteriaUtils.index(order.getHeader(), expandBiCriteria);
            // Gist targets follow the original ones in the same order as the orders, so with
            // origin size 3 the second order (index 1) sorts by target 4.
            int targetIndex = originTargetSize + orderIndex;
            tree.dimensionSort(dimensionIndex, targetIndex, order.getType().isAsc());
        }
    }

    /**
     * Base projections and BI targets receive matching aggregates in the same order. This keeps
     * the base projection list and the target list aligned, and sortGist relies on that order.
     */
    public BICriteria expandBiCriteriaByGistOrder(BICriteria criteria, List<BIDimensionGistOrder> orders) {
        BaseCriteria baseCriteria = criteria.getBaseCriteria();
        // The supplier is only called when some targets have conditions and others have none, so
        // the first field is looked up only in that case.
        Condition condition = getConditionInTarget(criteria.getBITargets(),
                () -> BaseRestrictions.isTrue(getFirstFieldInEntity(baseCriteria.getEntity())));
        List<Projection> projections = castBiGistOrder2BaseProjection(orders, condition);
        List<BITarget> biTargetList = castBiGistOrder2BiTarget(orders, condition);
        BaseCriteria expandBaseCriteria = new BaseCriteriaBuilder(baseCriteria)
                .setProjections(putAll(baseCriteria.getProjections(), projections))
                .build();
        List<BITarget> allBITarget = new ArrayList<>();
        allBITarget.addAll(criteria.getBITargets());
        allBITarget.addAll(biTargetList);
        return new BICriteriaBuilder(criteria)
                .setBaseCriteria(expandBaseCriteria)
                .setBITargets(allBITarget)
                .build();
    }

    /**
     * If the entity has no fields, a constant 1 of type Int stands in, so a projection can still
     * be built for the true condition.
     */
    private Projection getFirstFieldInEntity(Entity entity) {
        Field field = CollectionUtils.getFirstElement(entity.getFields());
        if (field == null) {
            return BaseProjections.constant(1, Type.Int);
        }
        return BaseProjections.field(field.getName(), field.getType());
    }

    public BICriteria expandBiCriteriaByGistOrder(BICriteria criteria) {
        List<BIDimensionGistOrder> orders = getGistOrder(criteria);
        return expandBiCriteriaByGistOrder(criteria, orders);
    }

    /**
     * Returns a new list rather than changing either argument. A null first list counts as empty,
     * but a null second list makes addAll throw a NullPointerException.
     */
    public <E> List<E> putAll(List<E> list1, List<E> list2) {
        List<E> result = new ArrayList<E>();
        if (list1 == null) {
            list1 = new ArrayList<>();
        }
        result.addAll(list1);
        result.addAll(list2);
        return result;
    }

    /**
     * Each order's gist projection must be a DisaggregateProjection, otherwise the cast throws a
     * ClassCastException.
     */
    private List<BITarget> castBiGistOrder2BiTarget(List<BIDimensionGistOrder> orders, Condition condition) {
        List<BITarget> biTargetList = new ArrayList<>();
        for (BIDimensionGistOrder order : orders) {
            DisaggregateProjection projection = (DisaggregateProjection) order.getGist().getProjection();

            BIOrderType type = order.getType();
            BIBasicTargetFunction function;
            Projection expandProjection;
            // Descending sorts use MAX and every other order type uses MIN, matching
            // castBiGistOrder2BaseProjection.
            if (type == BIOrderType.DESC) {
                function = BIBasicTargetFunction.MAX;
                expandProjection = BaseProjections.max(projection, projection.getType(), condition);
            } else {
                function = BIBasicTargetFunction.MIN;
                expandProjection = BaseProjections.min(projection, projection.getType(), condition);
            }
            DefaultTargetProperty targetProperty = new DefaultTargetProperty();
            // Marks the target as a gist summary, which sets it apart from the targets the user
            // asked for.
            targetProperty.setGistSummary(true);
            BIBasicTarget biBasicTarget = new BIBasicTarget(expandProjection, function, targetProperty);
            biTargetList.add(biBasicTarget);
        }
        return biTargetList;
    }

    /**
     * Returns null when there are no targets or no target contributes a condition, so the
     * aggregates are then left unfiltered.
     */
    private Condition getConditionInTarget(List<BITarget> biTargetList, Supplier<Condition> trueConditionSupplier) {
        if (CollectionUtils.isEmpty(biTargetList)) {
            return null;
        }
        BITargetConditionVisitor visitor = new BITargetConditionVisitor();
        List<Condition> conditionList = new ArrayList<>();
        boolean hasEmptyConditions = false;
        for (BITarget biTarget : biTargetList) {
            List<Condition> targetConditions = biTarget.accept(visitor);
            if (CollectionUtils.isEmpty(targetConditions)) {
                hasEmptyConditions = true;
            }
            CollectionUtils.putAllIfNotNull(conditionList, targetConditions);
        }
        if (CollectionUtils.isEmpty(conditionList)) {
            return null;
        }
        // If some targets are unconditioned, rows they count must not be excluded. For example, a
        // target filtered by c1 plus a plain field target give or(c1, isTrue(firstField)).
        if (hasEmptyConditions) {
            CollectionUtils.putIfNotNull(conditionList, trueConditionSupplier.get());
        }
        return BaseRestrictions.or(conditionList);
    }

    private List<Projection> castBiGistOrder2BaseProjection(List<BIDimensionGistOrder> orders, Condition condition) {
        List<Projection> gistOrderAggregateProjection = new ArrayList<>();
        for (BIDimensionGistOrder order : orders) {
            DisaggregateProjection projection = (DisaggregateProjection) order.getGist().getProjection();

            BIOrderType type = order.getType();
            if (type == BIOrderType.DESC) {
                gistOrderAggregateProjection.add(BaseProjections.max(projection, projection.getType(), condition));
            } else {
                gistOrderAggregateProjection.add(BaseProjections.min(projection, projection.getType(), condition));
            }
        }
        return gistOrderAggregateProjection;
    }

    /**
     * Keeps only BIDimensionGistOrder instances, in their original order. This order decides the
     * target positions used by sortGist.
     */
    private List<BIDimensionGistOrder> filterGistOrder(BICriteria criteria) {
        List<BIOrder> biOrders = criteria.getBIOrders();
        List<BIDimensionGistOrder> biOrderList = new ArrayList<>();
        for (BIOrder biOrder : biOrders) {
            // The visitor has no state, so a fresh one for each order gives the same result as
            // sharing one.
            if (biOrder.accept(new BIOrderGistVisitor())) {
                biOrderList.add((BIDimensionGistOrder) biOrder);
            }
        }
        return biOrderList;
    }

    static class BIOrderGistVisitor implements BIOrderVisitor<Boolean> {
        @Override
        public Boolean visit(BIDimensionGistOrder order) {
            return true;
        }

        @Override
        public Boolean visit(BIDimensionOrder order) {
            return false;
        }

        @Override
        public Boolean visit(BITargetOrder order) {
            return false;
        }

        @Override
        public Boolean visit(BIDimensionTargetOrder order) {
            return false;
        }

        @Override
        public Boolean visit(BIDimensionCustomOrder order) {
            return false;
        }
    }

    /**
     * True when at least one order in the criteria is a gist order.
     */
    public boolean hasBIGistOrder(BICriteria criteria) {
        return CollectionUtils.isNotEmpty(filterGistOrder(criteria));
    }
}
