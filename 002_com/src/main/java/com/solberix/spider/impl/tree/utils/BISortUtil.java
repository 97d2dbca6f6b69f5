/*
 * Applies the orders of a BICriteria to a SortableTree, in list order, through a BIOrderVisitor
 * that turns each kind of order into a tree sort call. Each order's gist, or header, is resolved
 * to an index against the same criteria with BICriteriaUtils.index. Dimension orders sort by
 * dimension values, and target orders sort by a target. Dimension-target orders sort a dimension
 * by a target, and custom orders sort with a comparator built from the custom values. Gist orders
 * do nothing.
 */
package com.solberix.spider.impl.tree.utils;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.solberix.api.bicriteria.biorders.BITargetOrder;
import com.solberix.api.model.SortableTree;
import com.solberix.impl.bicriteria.biorders.BIDimensionCustomOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionGistOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionTargetOrder;
import com.solberix.spider.impl.comparator.CustomComparator;
import com.solberix.utils.BICriteriaUtils;

public class BISortUtil {
    public static void sort(final BICriteria biCriteria, final SortableTree tree) {
        // A null or empty order list leaves the tree untouched.
        if (biCriteria.getBIOrders() == null || biCriteria.getBIOrders().size() == 0) {
            return;
        }
        // Each order causes its own sort call, one after another in list order.
        for (final BIOrder biOrder : biCriteria.getBIOrders()) {
            biOrder.accept(new BIOrderVisitor<Void>() {
                @Override
                public Void visit(BIDimensionGistOrder order) {
                    // Gist orders are accepted but do not change the tree.
                    return null;
                }

                @Override
                public Void visit(BIDimensionOrder order) {
                    // The asc flag comes from the order's type.
                    int dimensionIndex = BICriteriaUtils.index(order.getGist(), biCriteria);
                    tree.dimensionSort(dimensionIndex, order.getType().isAsc());
                    return null;
                }

                @Override
                public Void visit(BITargetOrder order) {
                    int targetIndex = BICriteriaUtils.index(order.getGist(), biCriteria);
                    tree.targetSort(targetIndex, order.getType().isAsc());
                    return null;
                }

                @Override
                public Void visit(BIDimensionTargetOrder order) {
                    int dimensionIndex = BICriteriaUtils.index(order.getHeader(), biCriteria);
                    int targetIndex = BICriteriaUtils.index(order.getGist(), biCriteria);
                    // The header selects the dimension to reorder, and the gist selects the target
                    // whose values decide that order.
                    tree.dimensionSort(dimensionIndex, targetIndex, order.getType().isAsc());
                    return null;
                }

                @Override
                public Void visit(BIDimensionCustomOrder order) {
                    int dimensionIndex = BICriteriaUtils.index(order.getGist(), biCriteria);
                    // Custom orders always pass ascending, so the sequence comes entirely from the
                    // comparator built from the configured values.
                    tree.dimensionSort(dimensionIndex, true, CustomComparator.create(order.getCustomValues()));
                    return null;
                }
            });
        }
    }
}
