/*
 * Turns the dimension conditions of a hyper criteria into BIFilter objects and uses them to find
 * which rows of a data model tree pass every filter.
 */
package com.solberix.direct.impl.direct.hyper.procedure.filter;

import com.solberix.api.model.DataModelTree;
import com.solberix.base.list.IntList;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;
import com.solberix.direct.impl.direct.hyper.procedure.filter.strategy.DimensionConditionToBIFiterVisitor;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.spider.impl.tree.filter.BIFilter;
import com.solberix.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HyperFilterFactory {
    /**
     * Every row starts as kept. For each filter, a tree position that fails the match clears the
     * row range under it, so a row survives only if all filters accept it. Example: 5 rows and one
     * filter whose position 1 fails and spans rows 3 to 5, so rows 3 and 4 are cleared and the
     * result is [0, 1, 2].
     */
    public static int[] getFilterIndex(HyperCriteria hyperCriteria, DataModelTree tree) {
        List<BIFilter> filters = parseDimensionConditionToBIFilters(hyperCriteria);
        boolean[] filterArray = CommonUtils.initTrueArray(tree.getBaseDataModel().getRowSize());
        // When the model has no rows the loops are skipped and an empty index array comes back.
        if (filterArray.length == 0) {
            return new int[0];
        }
        filters.forEach(filter -> {
            int deep = tree.getColumnDeep(filter.getTreeCol());
            for (int pos = 0; pos < deep; pos++) {
                if (!filter.match(pos, tree)) {
                    int rowStart = tree.getRowStart(filter.getTreeCol(), pos);
                    int rowEnd = tree.getRowEnd(filter.getTreeCol(), pos);
                    // rowEnd is exclusive, and a row cleared by an earlier filter stays cleared.
                    for (int i = rowStart; i < rowEnd; i++) {
                        filterArray[i] = false;
                    }
                }
            }
        });
        IntList list = new IntList();
        // Indexes are collected in ascending row order.
        for (int i = 0; i < filterArray.length; i++) {
            if (filterArray[i]) {
                list.add(i);
            }
        }
        return list.toArray();
    }

    private static List<BIFilter> parseDimensionConditionToBIFilters(HyperCriteria hyperCriteria) {
        List<BIFilter> filters = new ArrayList<>();
        for (DimensionCondition dimensionCondition : hyperCriteria.getDimensionConditions()) {
            List<Dimension> dimensions = dimensionCondition.getDimensions();
            // Only the last dimension of each condition is turned into a filter, and an empty
            // dimension list would throw here.
            Dimension dimension = dimensions.get(dimensions.size() - 1);
            BIFilter biFilter = dimensionCondition.getCondition().accept(new DimensionConditionToBIFiterVisitor(dimension, hyperCriteria));
            filters.add(biFilter);
        }
        return filters;
    }
}
