/*
 * Turns a Tree of grouped values into one direct filter, matching each tree level to the filter
 * source of one used dimension, in list order. parseFilter recurses level by level: an inner level
 * becomes an Or over its child nodes, each child giving an And of a single-value belong filter and
 * the child's own filter, and the last level becomes one belong filter holding all its node
 * values. Subclasses supply how a dimension becomes a FilterSource and what an empty level
 * produces.
 */
package com.solberix.base.spider.result;

import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.field.Field;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.StringBelongFilter;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.utils.WidgetFilterUtils;
import com.solberix.utils.CollectionUtils;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

abstract class TreeToDirectFilterTranslator {

    private Tree tree;
    private List<FilterSource> filterSourceList;

    protected String tableId;


    public TreeToDirectFilterTranslator(Tree tree, List<Dimension> directDimensionList, String tableId) {
        this.tree = tree;
        this.tableId = tableId;
        // Dimensions whose isUsed is false get no filter source, so tree depth counts only used
        // dimensions; each parseFilterSource call still receives the full dimension list.
        init(directDimensionList);
    }

    private void init(List<Dimension> dimensionList) {
        List<FilterSource> filterSourceList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(dimensionList)) {
            dimensionList.stream()
                    .filter(Field::isUsed)
                    .forEach(dimension -> filterSourceList.add(parseFilterSource(dimension, dimensionList)));
        }
        this.filterSourceList = filterSourceList;
    }

    public Filter parseFilter() {
        return parseFilter(tree, 0);
    }

    private Filter parseFilter(Tree tree, int deep) {
        // A depth past the last source ends the recursion with null; with no used dimensions the
        // whole result is null.
        if (deep >= filterSourceList.size()) {
            return null;
        }
        FilterSource filterSource = filterSourceList.get(deep);
        if (tree == null || tree.getSize() == 0) {
            return getEmptyFilter(filterSource);
        } else if (isLastFloor(deep)) {
            return parseInFilter(tree, filterSource);
        } else {
            // Example with dimensions A and B: a root with child a1 holding b1 and b2, and child
            // a2 holding b3, gives Or(And(A in [a1], B in [b1, b2]), And(A in [a2], B in [b3])).
            return WidgetFilterUtils.mergeOrDirectFilterList(
                    parseTreeFilter(tree, deep, filterSource));
        }
    }

    /**
     * Null node values become null entries in the value list.
     */
    private Filter parseInFilter(Tree tree, FilterSource filterSource) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < tree.getSize(); i++) {
            values.add(getStringFromValue(tree.getNode(i).getValue()));
        }
        return new StringBelongFilter(filterSource, values, 1);
    }

    private List<Filter> parseTreeFilter(Tree tree, int deep, FilterSource filterSource) {
        List<Filter> filters = new ArrayList<>();
        for (int i = 0; i < tree.getSize(); i++) {
            List<Filter> subFilterList = new ArrayList<>();
            Tree subTree = tree.getNode(i);
            String value = getStringFromValue(subTree.getValue());
            CollectionUtils.putIfNotNull(subFilterList, parseStringBelongFilter(filterSource, value));
            CollectionUtils.putIfNotNull(subFilterList, parseFilter(subTree, deep + 1));
            CollectionUtils.putIfNotNull(filters, WidgetFilterUtils.mergeAndDirectFilterList(subFilterList));
        }
        return filters;
    }

    private Filter parseStringBelongFilter(FilterSource filterSource, String value) {
        return new StringBelongFilter(filterSource, CollectionUtils.toArrayList(new String[]{value}), 1);
    }

    private boolean isLastFloor(int deep) {
        return deep == filterSourceList.size() - 1;
    }

    protected abstract FilterSource parseFilterSource(Dimension dimension, List<Dimension> dimensionList);

    protected abstract Filter getEmptyFilter(FilterSource filterSource);

    /**
     * Timestamps and dates become their epoch milliseconds, so a belong filter on a date level
     * compares against numeric strings; Double and Float use their own toString, so 3.0 gives
     * "3.0".
     */
    private String getStringFromValue(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Double) {
            return Double.toString((double) obj);
        }
        if (obj instanceof Integer) {
            return Integer.toString((int) obj);
        }
        if (obj instanceof Timestamp) {
            return Long.toString(((Timestamp) obj).getTime());
        }
        if (obj instanceof Date) {
            return Long.toString(((Date) obj).getTime());
        }
        if (obj instanceof Float) {
            return Float.toString((float) obj);
        }
        return obj.toString();
    }

}
