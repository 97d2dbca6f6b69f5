/*
 * Builds the list of BI orders for a widget from its direct dimensions and targets. Each sort
 * setting is turned into a BIOrder by a visitor made for one dimension or target, which the
 * DimensionParser or TargetParser first looks up by the item's id. Both parsers and both lists
 * come from the constructor and are shared with the visitors this class creates. The result puts
 * every dimension order before any target order.
 */
package com.solberix.base.spider.impl.parser.order;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.sort.CustomSort;
import com.solberix.base.api.widget.sort.DimensionAndTargetSort;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.base.spider.impl.parser.targets.TargetParser;

import java.util.ArrayList;
import java.util.List;

public class BIOrderParser {

    private List<Dimension> directDimensions;
    private List<Target> directTargets;
    private DimensionParser dimensionParser;
    private TargetParser targetParser;

    public BIOrderParser(List<Dimension> directDimensions, List<Target> directTargets, DimensionParser dimensionParser, TargetParser targetParser) {
        this.directDimensions = directDimensions;
        this.directTargets = directTargets;
        this.dimensionParser = dimensionParser;
        this.targetParser = targetParser;
    }

    /**
     * Each call builds a new list, with dimension orders added first and target orders after them,
     * so list order follows that split and then the order of the input lists.
     */
    public List<BIOrder> getBIOrders() {
        List<BIOrder> biOrders = new ArrayList<BIOrder>();
        biOrders.addAll(getDimensionBIOrders());
        biOrders.addAll(getTargetBIOrders());
        return biOrders;
    }

    /**
     * Targets are not filtered by isUsed. A target whose sort is null, or whose visitor returns
     * null, adds nothing.
     */
    private List<BIOrder> getTargetBIOrders() {
        List<BIOrder> biOrders = new ArrayList<BIOrder>();
        for (Target directTarget : directTargets) {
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

    /**
     * A new visitor is made for each target because the visitor holds the target it compares
     * against. Only a common sort that names that same target gives an order.
     */
    private BIOrder parseTargetBIOrder(DimensionAndTargetSort sort, BITarget biTarget) {
        TargetSortToBIOrderVisitor sortToBIOrderVisitor = new TargetSortToBIOrderVisitor(biTarget, targetParser);
        return sort.accept(sortToBIOrderVisitor);
    }

    /**
     * Only dimensions marked used are read. A dimension with no sort at all adds nothing, and its
     * custom sort in dimensionParser is not tried. That fallback runs only when a sort exists but
     * the visitor returns null, for example a common sort whose type is neither ASC nor DESC.
     */
    private List<BIOrder> getDimensionBIOrders() {
        List<BIOrder> biOrders = new ArrayList<BIOrder>();
        for (Dimension fineDimension : directDimensions) {
            if (fineDimension.isUsed()) {
                BIDimension biDimension = dimensionParser.getBIDimensionByKey(fineDimension.getId());
                DimensionAndTargetSort fineDimensionSort = fineDimension.getSort();
                if (fineDimensionSort != null) {
                    BIOrder biOrder = parseDimensionBIOrder(fineDimensionSort, biDimension);
                    if (biOrder != null) {
                        biOrders.add(biOrder);
                    } else {
                        //未解析出排序时，尝试使用dimensionParser中该维度的自定义排序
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

    /**
     * Returns null when dimensionParser holds no custom sort for the id. Otherwise the custom sort
     * goes through the same dimension visitor, which still returns null if its value list is
     * empty.
     */
    private BIOrder parseCustomOrder(String dimensionId, BIDimension biDimension) {
        CustomSort customSort = dimensionParser.getCustomSort(dimensionId);
        if (customSort != null) {
            return parseDimensionBIOrder(customSort, biDimension);
        }
        return null;
    }

    /**
     * The visitor gets both parsers so that a common sort can order by a target and a field sort
     * can resolve another field's projection.
     */
    private BIOrder parseDimensionBIOrder(DimensionAndTargetSort fineDimensionSort, BIDimension biDimension) {
        DimensionSortToBIOrderVisitor sortToBIOrderVisitor = new DimensionSortToBIOrderVisitor(biDimension, dimensionParser, targetParser);
        return fineDimensionSort.accept(sortToBIOrderVisitor);
    }
}
