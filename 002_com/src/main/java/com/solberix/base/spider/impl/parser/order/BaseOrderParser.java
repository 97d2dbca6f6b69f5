/*
 * Builds plain Orders on dimension projections to serve as a base ordering. The dimensions are
 * walked in the order given by sortSequence when it has entries, otherwise in list order. Each
 * dimension's sort goes through SortToBaseOrderVisitor, so only ascending or descending common
 * sorts add an order. Unlike BIOrderParser, this class does not skip dimensions that are not
 * marked used.
 */
package com.solberix.base.spider.impl.parser.order;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.order.Order;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.sort.DimensionAndTargetSort;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseOrderParser {
    private List<Dimension> directDimensions;
    private DimensionParser dimensionParser;
    /**
     * 如果被赋值，则按照其中维度id的顺序来排列基础排序,
     * 否则，按照directDimensions的顺序
     */
    private List<String> sortSequence;

    /**
     * This constructor leaves sortSequence null, so the dimensions keep the order of
     * directDimensions.
     */
    public BaseOrderParser(List<Dimension> directDimensions, DimensionParser dimensionParser) {
        this.directDimensions = directDimensions;
        this.dimensionParser = dimensionParser;
    }

    public BaseOrderParser(List<Dimension> directDimensions, DimensionParser dimensionParser, List<String> sortSequence) {
        this.directDimensions = directDimensions;
        this.dimensionParser = dimensionParser;
        this.sortSequence = sortSequence;
    }

    public List<Order> getOrders() {
        return getBaseOrders();
    }

    /**
     * A dimension with no sort, or with a sort the visitor maps to null, is skipped. The orders
     * keep the sequence returned by getSortedDirectDimensions.
     */
    private List<Order> getBaseOrders() {
        List<Order> orders = new ArrayList<Order>();
        List<Dimension> directDimensions = getSortedDirectDimensions();
        for (Dimension fineDimension : directDimensions) {
            BIDimension biDimension = dimensionParser.getBIDimensionByKey(fineDimension.getId());
            DimensionAndTargetSort fineDimensionSort = fineDimension.getSort();
            if (fineDimensionSort != null) {
                Order order = parseDimensionOrder(fineDimensionSort, biDimension);
                if (order != null) {
                    orders.add(order);
                }
            }
        }
        return orders;
    }

    /**
     * With dimensions [a, b, c] and sortSequence [c, x, a, c], the result is [c, a]. The unknown
     * id x and the repeated c are skipped, and b is dropped because it is not named. If two
     * dimensions share an id, the later one wins in the map. With a null or empty sequence, the
     * field list itself is returned.
     */
    List<Dimension> getSortedDirectDimensions() {
        if (CollectionUtils.isNotEmpty(sortSequence)) {
            List<Dimension> dimensions = new ArrayList<Dimension>();
            Map<String, Dimension> dimensionMap = new HashMap<String, Dimension>();
            for (Dimension directDimension : directDimensions) {
                dimensionMap.put(directDimension.getId(), directDimension);
            }
            for (String id : sortSequence) {
                Dimension directDimension = dimensionMap.get(id);
                if (directDimension != null && !dimensions.contains(directDimension) ) {
                    dimensions.add(directDimension);
                }
            }
            return dimensions;
        }
        return directDimensions;
    }

    /**
     * A new visitor is made for each dimension because it holds that dimension's projection.
     */
    private Order parseDimensionOrder(DimensionAndTargetSort fineDimensionSort, BIDimension biDimension) {
        SortToBaseOrderVisitor sortToBaseOrderVisitor = new SortToBaseOrderVisitor(biDimension);
        return fineDimensionSort.accept(sortToBaseOrderVisitor);
    }
}
