/*
 * Turns a tree of selected values into one nested filter, with tree depth i matching the i-th used
 * dimension. The constructor stores the tree and table id, then builds two lists indexed by depth:
 * the subclass's filter source and the dimension's custom group column, or null. parseFilter walks
 * the tree from depth 0. At the last depth, when it has no custom group, it makes one belong
 * filter over all node values. Otherwise it ANDs each node's custom-group filter with its
 * subtree's filter and ORs the node results together. Subclasses decide the filter source and what
 * an empty level returns.
 */
package com.solberix.dashboard.impl.widget.parser.filter;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.StringBelongFilter;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.impl.utils.DimensionCustomGroupVisitor;
import com.solberix.base.utils.WidgetFilterUtils;
import com.solberix.utils.CollectionUtils;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public abstract class TreeToDirectFilterTranslator {
    private Tree tree;
    private List<FilterSource> filterSourceList;
    private List<CustomGroupColumn> customGroupColumnList;
    protected String tableId;

    public TreeToDirectFilterTranslator(Tree tree, List<Dimension> directDimensionList,String tableId) {
        this.tree = tree;
        // tableId is set before init because init calls the subclass's parseFilterSource, which
        // may read it.
        this.tableId = tableId;
        init(directDimensionList);
    }

    private void init(List<Dimension> directDimensionList) {
        List<FilterSource> filterSourceList = new ArrayList();
        List<CustomGroupColumn> customGroupColumnList = new ArrayList();
        if (CollectionUtils.isNotEmpty(directDimensionList)) {
            for (Dimension dimension : directDimensionList) {
                // Unused dimensions are skipped in both lists, so the lists stay the same length
                // and each depth lines up with a used dimension only.
                if (dimension.isUsed()) {
                    filterSourceList.add(parseFilterSource(dimension));
                    customGroupColumnList.add(dimension.accept(new DimensionCustomGroupVisitor()).orElse(null));
                }
            }
        }
        this.filterSourceList = filterSourceList;
        this.customGroupColumnList = customGroupColumnList;
    }


    public Filter parseFilter() {
        return parseFilter(tree, 0);
    }


    private Filter parseFilter(Tree tree, int deep) {
        // Tree levels deeper than the used dimensions add nothing; with no used dimensions the
        // whole result is null.
        if (deep >= filterSourceList.size()) {
            return null;
        }
        FilterSource filterSource = filterSourceList.get(deep);
        if (tree == null || tree.getSize() == 0) {
            return getEmptyFilter(filterSource);
        }
        if (isLastFloor(deep) && !hasCustomGroup(deep)) {
            // Flat case: last-level nodes "a" and "b" become a single belong filter on the values
            // a and b.
            return translateFilter(parseInFilter(tree, filterSource), deep);
        } else {
            return translateFilter(WidgetFilterUtils.mergeOrDirectFilterList(parseTreeFilter(tree, deep, filterSource)), deep);
        }
    }

    private boolean hasCustomGroup(int deep) {
        return customGroupColumnList.get(deep) != null;
    }

    private Filter parseInFilter(Tree tree, FilterSource filterSource) {
        List<String> values = new ArrayList();
        for (int i = 0; i < tree.getSize(); i++) {
            values.add(getStringFromValue(tree.getNode(i).getValue()));
        }
        return new StringBelongFilter(filterSource, values, 1);
    }

    private List<Filter> parseTreeFilter(Tree tree, int deep, FilterSource filterSource) {
        List<Filter> filters = new ArrayList();
        CustomGroupFilterParser parser = new CustomGroupFilterParser(customGroupColumnList.get(deep));
        for (int i = 0; i < tree.getSize(); i++) {
            List<Filter> subFilterList = new ArrayList();
            Tree subTree = tree.getNode(i);
            String value = getStringFromValue(subTree.getValue());
            // The node's own condition and its subtree's filter are ANDed, and null results are
            // left out before merging.
            CollectionUtils.putIfNotNull(subFilterList, parser.parseFilter(filterSource, value));
            CollectionUtils.putIfNotNull(subFilterList, parseFilter(subTree, deep + 1));
            CollectionUtils.putIfNotNull(filters, WidgetFilterUtils.mergeAndDirectFilterList(subFilterList));
        }
        return filters;
    }

    private boolean isLastFloor(int deep) {
        return deep == filterSourceList.size() - 1;
    }

    private Filter translateFilter(Filter filter, int deep) {
        return filter;
    }

    protected abstract FilterSource parseFilterSource(Dimension directDimension);

    protected abstract Filter getEmptyFilter(FilterSource filterSource);

    /**
     * Timestamps and SQL dates become epoch milliseconds as text and numbers use their Java string
     * forms, so Integer 5 gives "5" and Double 5 gives "5.0"; null stays null.
     */
    private String getStringFromValue(Object obj) {
        if (obj == null) {
            return null;
        } else if (obj instanceof Double) {
            return Double.toString((Double) obj);
        } else if (obj instanceof Integer) {
            return Integer.toString((Integer) obj);
        } else if (obj instanceof Timestamp) {
            return Long.toString(((Timestamp) obj).getTime());
        } else if (obj instanceof Date) {
            return Long.toString(((Date) obj).getTime());
        } else if (obj instanceof Float) {
            return Float.toString((Float) obj);
        } else {
            return obj.toString();
        }
    }
}
