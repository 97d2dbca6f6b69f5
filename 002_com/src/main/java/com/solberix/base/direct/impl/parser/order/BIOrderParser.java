/*
 * Builds the list of BIOrder sort criteria for a widget from its dimensions and targets, with
 * dimension orders placed before target orders. Each dimension or target's sort is turned into an
 * order by a fresh visitor: DimensionSortToBIOrderVisitor for dimensions,
 * TargetSortToBIOrderVisitor for targets. Both visitors resolve ids through the shared
 * DimensionParser and TargetParser, so those parsers must already know the ids being looked up.
 * Items without a sort, dimensions not marked used, and sorts whose visitor returns null add
 * nothing to the result.
 */
package com.solberix.base.direct.impl.parser.order;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.sort.CustomSort;
import com.solberix.base.api.widget.sort.DimensionAndTargetSort;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
import com.solberix.base.direct.impl.parser.targets.TargetParser;

import java.util.ArrayList;
import java.util.List;

public class BIOrderParser {
    private List<Dimension> directDimensions;
    private List<Target> directTargets;
    private DimensionParser dimensionParser;
    private TargetParser targetParser;

    public BIOrderParser(List<Dimension> directDimensions,
                         List<Target> directTargets,
                         DimensionParser dimensionParser,
                         TargetParser targetParser) {
        this.directDimensions = directDimensions;
        this.directTargets = directTargets;
        this.dimensionParser = dimensionParser;
        this.targetParser = targetParser;
    }

    /**
     * Each call builds a new list, so repeated calls do not accumulate orders.
     */
    public List<BIOrder> getBIOrders() {
        List<BIOrder> biOrders = new ArrayList<>();
        biOrders.addAll(getDimensionBIOrders());
        biOrders.addAll(getTargetBIOrders());
        return biOrders;
    }

    private List<BIOrder> getTargetBIOrders() {
        List<BIOrder> biOrders = new ArrayList<>();
        for (Target directTarget : directTargets) {
            // The target is resolved before its sort is checked; the visitor compares it with the
            // target named by the sort, so only a sort pointing back at this same target produces
            // an order.
            BITarget biTarget = targetParser.getBITargetByKey(directTarget.getId());
            DimensionAndTargetSort sort = directTarget.getSort();
            if (sort != null) {
                BIOrder biOrder = parseTargetBIOrder(sort, biTarget);
                if (biOrder != null) {
                    biOrders.add(biOrder);
                }
            }
        }
        return biOrders;
    }

    private BIOrder parseTargetBIOrder(DimensionAndTargetSort sort, BITarget biTarget) {
        // A new visitor is created for each target because it carries that target for the equality
        // check.
        TargetSortToBIOrderVisitor sortToBIOrderVisitor = new TargetSortToBIOrderVisitor(biTarget, targetParser);
        return sort.accept(sortToBIOrderVisitor);
    }

    private List<BIOrder> getDimensionBIOrders() {
        List<BIOrder> biOrders = new ArrayList<>();
        for (Dimension fineDimension : directDimensions) {
            // A dimension that is not marked used gets no order, even when it carries a sort.
            if (fineDimension.isUsed()) {
                BIDimension biDimension = dimensionParser.getBIDimensionByKey(fineDimension.getId());
                DimensionAndTargetSort fineDimensionSort = fineDimension.getSort();
                if (fineDimensionSort != null) {
                    BIOrder biOrder = parseDimensionBIOrder(fineDimensionSort, biDimension);
                    if (biOrder != null) {
                        biOrders.add(biOrder);
                    } else {
                        biOrder = parseCustomOrder(fineDimension.getId(), biDimension);
                        if (biOrder != null) {
                            biOrders.add(biOrder);
                        }
                    }
                }
            }
        }
        return biOrders;
    }

    private BIOrder parseCustomOrder(String dimensionId, BIDimension biDimension) {
        // When the parser holds no custom sort for this id, the result is null and the dimension
        // contributes no order.
        CustomSort customSort = dimensionParser.getCustomSort(dimensionId);
        if (customSort != null) {
            return parseDimensionBIOrder(customSort, biDimension);
        }
        return null;
    }

    private BIOrder parseDimensionBIOrder(DimensionAndTargetSort fineDimensionSort, BIDimension biDimension) {
        // The target parser is passed so that a CommonSort can order the dimension by a target's
        // values.
        DimensionSortToBIOrderVisitor sortToBIOrderVisitor = new DimensionSortToBIOrderVisitor(biDimension, dimensionParser, targetParser);
        return fineDimensionSort.accept(sortToBIOrderVisitor);
    }
}
