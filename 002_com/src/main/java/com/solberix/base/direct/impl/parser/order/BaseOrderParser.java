/*
 * Converts widget dimensions into plain Order criteria, optionally rearranged by a list of
 * dimension ids. getOrders walks the dimensions, resolves each one's BIDimension through
 * DimensionParser, and lets SortToBaseOrderVisitor convert its sort. Only a CommonSort of type ASC
 * or DESC produces an order, and unlike BIOrderParser there is no filter on whether a dimension is
 * used.
 */
package com.solberix.base.direct.impl.parser.order;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.order.Order;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.sort.DimensionAndTargetSort;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseOrderParser {
    private List<Dimension> directDimensions;
    private DimensionParser dimensionParser;
    /**
     * Null when the two-argument constructor is used; in that case, or when it is empty, the
     * dimensions keep their given order.
     */
    private List<String> sortSequence;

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

    private List<Order> getBaseOrders() {
        List<Order> orders = new ArrayList<>();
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
     * With dimension ids [a, b, c] and sortSequence [c, x, a, c], the result is [c, a]: x matches
     * no dimension, the second c is skipped by the contains check, and b is dropped because the
     * sequence does not name it.
     */
    List<Dimension> getSortedDirectDimensions() {
        if (CollectionUtils.isNotEmpty(sortSequence)) {
            List<Dimension> sortedDimensions = new ArrayList<>();
            Map<String, Dimension> dimensionMap = new HashMap<>();
            for (Dimension directDimension : directDimensions) {
                // If two dimensions share an id, the later one replaces the earlier in the map, so
                // only the later can appear in the result.
                dimensionMap.put(directDimension.getId(), directDimension);
            }
            for (String id : sortSequence) {
                Dimension directDimension = dimensionMap.get(id);
                if (directDimension != null && !sortedDimensions.contains(directDimension)) {
                    sortedDimensions.add(directDimension);
                }
            }
            return sortedDimensions;
        } else {
            // A missing or empty sequence returns the field's own list, not a copy.
            return directDimensions;
        }
    }


    private Order parseDimensionOrder(DimensionAndTargetSort fineDimensionSort, BIDimension biDimension) {
        // The visitor needs only the dimension, whose projection becomes the ordered expression.
        SortToBaseOrderVisitor sortToBaseOrderVisitor = new SortToBaseOrderVisitor(biDimension);
        return fineDimensionSort.accept(sortToBaseOrderVisitor);
    }
}
