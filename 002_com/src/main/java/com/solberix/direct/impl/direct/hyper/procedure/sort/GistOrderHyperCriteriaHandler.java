/*
 * Supports sorting a tree's dimension by the minimum or maximum of another field, for the orders
 * of type DimensionGistHyperOrder. The expand methods run before the tree is built and append one
 * MIN or MAX summary per such order after the existing summaries. Each appended summary is
 * filtered by the criteria's dimension conditions combined with OR. After the tree is built from
 * the expanded criteria, sortGist sorts each order's dimension by its appended summary column. The
 * column positions are found by the same append order, so both steps must see the same gist orders
 * in the same order.
 */
package com.solberix.direct.impl.direct.hyper.procedure.sort;

import com.solberix.api.model.DataModelTree;
import com.solberix.direct.impl.direct.HyperTools;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteriaBuilder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrderType;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionCustomHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionGistHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionMeasureHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.HyperOrderVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.MeasureHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaries;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryType;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.utils.HyperCriteriaUtils;
import com.solberix.impl.bicriteria.bitargets.property.DefaultTargetProperty;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.TimeRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GistOrderHyperCriteriaHandler {
    /**
     * Keeps the criteria's own order, so the n-th result matches the n-th summary appended by
     * expandHyperCriteriaByGistOrder.
     */
    public List<DimensionGistHyperOrder> getGistOrder(HyperCriteria criteria) {
        return filterGistOrder(criteria);
    }

    /**
     * Expects the criteria already expanded by expandHyperCriteriaByGistOrder. The tree is sorted
     * in place, and the same instance is returned.
     */
    public DataModelTree sortGist(final DataModelTree tree, final HyperCriteria expandHyperCriteria) {

        List<DimensionGistHyperOrder> gistOrders = getGistOrder(expandHyperCriteria);
        // The gist summaries sit at the end of the list. For example, with 3 original summaries
        // and 2 gist orders, the expanded list has 5 entries and originTargetSize is 5 - 2 = 3.
        int originTargetSize = expandHyperCriteria.getSummaries().size() - gistOrders.size();
        TimeRecorder.noCatchRecord("tree gist order", () -> sortGist(tree, expandHyperCriteria, gistOrders, originTargetSize));

        return tree;
    }

    private void sortGist(DataModelTree tree, HyperCriteria expandHyperCriteria, List<DimensionGistHyperOrder> gistOrders, int originTargetSize) {
        for (int orderIndex = 0; orderIndex < gistOrders.size(); orderIndex++) {
            DimensionGistHyperOrder order = gistOrders.get(orderIndex);
            int dimensionIndex = HyperCriteriaUtils.index(order.getBasic(), expandHyperCriteria);
            // Continuing the example, order 0 sorts by column 3 and order 1 by column 4. Later
            // orders are applied after earlier ones.
            int targetIndex = originTargetSize + orderIndex;
            tree.dimensionSort(dimensionIndex, targetIndex, order.getType().isAsc());
        }
    }

    /**
     * The original summaries come first and the new ones follow in order, which is the layout
     * sortGist relies on. Only the summaries differ from the input criteria.
     */
    public HyperCriteria expandHyperCriteriaByGistOrder(HyperCriteria criteria, List<DimensionGistHyperOrder> orders) {
        Condition condition = buildGistCondition(criteria);
        List<HyperSummary> biTargetList = castBiGistOrder2BiTarget(orders, condition);
        List<HyperSummary> allBITarget = new ArrayList();
        allBITarget.addAll(criteria.getSummaries());
        allBITarget.addAll(biTargetList);
        return new HyperCriteriaBuilder(criteria).setSummaries(allBITarget).build();
    }

    /**
     * Returns null, meaning no filter, as soon as any dimension has a null condition, or when
     * there are no conditions at all. One condition is used as is. Two or more are joined with OR.
     */
    private Condition buildGistCondition(HyperCriteria criteria) {
        Map<AggDimension, Condition> multiConditions = new HyperTools(criteria).getMultiConditions();
        List<Condition> conditions = new ArrayList<>();
        for (Condition condition : multiConditions.values()) {
            if (condition != null) {
                conditions.add(condition);
            } else {
                return null;
            }
        }
        if (CollectionUtils.isEmpty(conditions)) {
            return null;
        }
        if (conditions.size() == 1) {
            return conditions.get(0);
        } else {
            return BaseDimRestrictions.or(conditions);
        }
    }

    public HyperCriteria expandHyperCriteriaByGistOrder(HyperCriteria criteria) {
        List<DimensionGistHyperOrder> orders = getGistOrder(criteria);
        return expandHyperCriteriaByGistOrder(criteria, orders);
    }

    /**
     * A null first list is treated as empty. The second list must not be null, because addAll
     * rejects null. Neither input is changed.
     */
    public <E> List<E> putAll(List<E> list1, List<E> list2) {
        List<E> result = new ArrayList<>();
        if (list1 == null) {
            list1 = new ArrayList<>();
        }
        result.addAll(list1);
        result.addAll(list2);
        return result;
    }

    /**
     * Ascending orders and any type other than DESC map to MIN over the gist field. DESC maps to
     * MAX.
     */
    private List<HyperSummary> castBiGistOrder2BiTarget(List<DimensionGistHyperOrder> orders, Condition condition) {
        List<HyperSummary> biTargetList = new ArrayList<>();
        for (DimensionGistHyperOrder order : orders) {
            HyperOrderType type = order.getType();
            HyperSummaryType function;
            switch (type) {
                case ASC:
                    function = HyperSummaryType.MIN;
                    break;
                case DESC:
                    function = HyperSummaryType.MAX;
                    break;
                default:
                    function = HyperSummaryType.MIN;
            }
            DefaultTargetProperty targetProperty = new DefaultTargetProperty();
            // Marks the summary as one added for gist sorting rather than one the caller asked
            // for.
            targetProperty.setGistSummary(true);
            AggDimension aggDimension;
            if (function == HyperSummaryType.MIN) {
                aggDimension = BaseDimensions.min(order.getGist(), condition);
            } else {
                aggDimension = BaseDimensions.max(order.getGist(), condition);
            }
            BasicHyperSummary biBasicTarget = HyperSummaries.basic(targetProperty, aggDimension, function);
            biTargetList.add(biBasicTarget);
        }
        return biTargetList;
    }

    /**
     * Returns an empty list when there are no gist orders. The cast is safe because the visitor
     * answers true only for DimensionGistHyperOrder.
     */
    private List<DimensionGistHyperOrder> filterGistOrder(HyperCriteria criteria) {
        List<HyperOrder> biOrders = criteria.getOrders();
        List<DimensionGistHyperOrder> biOrderList = new ArrayList<>();
        for (HyperOrder biOrder : biOrders) {
            if (biOrder.accept(new BIOrderGistVisitor())) {
                biOrderList.add((DimensionGistHyperOrder) biOrder);
            }
        }
        return biOrderList;
    }

    /**
     * Answers true only for gist orders and false for every other order kind.
     */
    class BIOrderGistVisitor implements HyperOrderVisitor<Boolean> {
        @Override
        public Boolean visit(DimensionGistHyperOrder order) {
            return true;
        }

        @Override
        public Boolean visit(DimensionHyperOrder order) {
            return false;
        }

        @Override
        public Boolean visit(MeasureHyperOrder order) {
            return false;
        }

        @Override
        public Boolean visit(DimensionMeasureHyperOrder order) {
            return false;
        }

        @Override
        public Boolean visit(DimensionCustomHyperOrder order) {
            return false;
        }
    }

    /**
     * Lets callers skip expanding the criteria and sorting when there are no gist orders.
     */
    public boolean hasBIGistOrder(HyperCriteria criteria) {
        return CollectionUtils.isNotEmpty(filterGistOrder(criteria));
    }
}
