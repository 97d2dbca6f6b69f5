/*
 * Applies the criteria's sort orders to an already built tree, and extends criteria so those sorts
 * can find their columns. extendSort runs before the tree is built. It appends any summary named
 * by a dimension-by-measure order that the criteria do not already contain. sort then walks the
 * orders and uses a visitor to send each order kind to the matching tree sort, with columns found
 * by their index in the criteria. Gist orders are left to GistOrderHyperCriteriaHandler.
 */
package com.solberix.direct.impl.direct.hyper.procedure.sort;

import com.solberix.api.model.SortableTree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteriaBuilder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionCustomHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionGistHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionMeasureHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.HyperOrderVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.MeasureHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.utils.HyperCriteriaUtils;
import com.solberix.spider.impl.comparator.CustomComparator;
import com.fr.cert.token.lang.Collections;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class HyperSortUtil {
    /**
     * The orders are applied one after another, in list order. Indexes are looked up in
     * biCriteria, so it must be the criteria the tree was built from, including any summaries
     * added by extendSort.
     */
    public static void sort(final HyperCriteria biCriteria, final SortableTree tree) {
        // Null or empty orders leave the tree unchanged.
        if (biCriteria.getOrders() == null || biCriteria.getOrders().size() == 0) {
            return ;
        }
        for (HyperOrder biOrder : biCriteria.getOrders()) {
            HyperOrderVisitor<Void> visitor = new HyperOrderVisitor<Void>() {
                @Override
                public Void visit(DimensionGistHyperOrder order) {
                    return null;
                }

                @Override
                public Void visit(DimensionHyperOrder order) {
                    int dimensionIndex = HyperCriteriaUtils.index(order.getBasic(), biCriteria);
                    tree.dimensionSort(dimensionIndex, order.getType().isAsc());
                    return null;
                }

                @Override
                public Void visit(MeasureHyperOrder order) {
                    int targetIndex = HyperCriteriaUtils.index(order.getSummary(), biCriteria);
                    tree.targetSort(targetIndex, order.getType().isAsc());
                    return null;
                }

                @Override
                public Void visit(DimensionMeasureHyperOrder order) {
                    int dimensionIndex = HyperCriteriaUtils.index(order.getBasic(), biCriteria);
                    // Sorts the dimension's members by the values in the gist summary's column.
                    // That summary must be present in the criteria, which extendSort ensures.
                    int targetIndex = HyperCriteriaUtils.index(order.getGist(), biCriteria);
                    tree.dimensionSort(dimensionIndex, targetIndex, order.getType().isAsc());
                    return null;
                }

                @Override
                public Void visit(DimensionCustomHyperOrder order) {
                    int dimensionIndex = HyperCriteriaUtils.index(order.getBasic(), biCriteria);
                    // Always ascending, so the order of the custom values alone sets the member
                    // order.
                    tree.dimensionSort(dimensionIndex, true, CustomComparator.create(order.getCustomValues()));
                    return null;
                }
            };
            biOrder.accept(visitor);
        }
    }

    /**
     * Returns the same criteria object when nothing needs adding. Otherwise it returns new
     * criteria with the missing summaries appended after the existing ones.
     */
    public static HyperCriteria extendSort(HyperCriteria criteria) {
        List<HyperSummary> needExtend = getNeedExtendDimensionMeasureOrders(criteria);
        if (!Collections.isEmpty(needExtend)) {
            List<HyperSummary> summaries = new ArrayList<>(criteria.getSummaries());
            summaries.addAll(needExtend);
            return new HyperCriteriaBuilder(criteria).setSummaries(summaries).build();
        }
        return criteria;
    }

    private static List<HyperSummary> getNeedExtendDimensionMeasureOrders(HyperCriteria criteria) {
        List<HyperOrder> orders = criteria.getOrders();
        if (Collections.isEmpty(orders)) {
            return new ArrayList<>();
        }

        List<HyperSummary> summaries = criteria.getSummaries();
        // Each order is checked against the original summaries only. If two orders name the same
        // missing summary, it is added twice.
        return orders.stream().filter(dim -> {
            if (dim instanceof DimensionMeasureHyperOrder) {
                HyperSummary gist = ((DimensionMeasureHyperOrder) dim).getGist();
                return !summaries.contains(gist);
            } else {
                return false;
            }
        }).map(dim -> ((DimensionMeasureHyperOrder) dim).getGist()).collect(Collectors.toList());
    }
}
