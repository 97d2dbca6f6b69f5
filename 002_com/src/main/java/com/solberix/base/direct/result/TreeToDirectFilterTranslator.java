/*
 * Builds one filter from a tree of selected values, with one tree level per pushed-down dimension.
 * The constructor has the subclass map each used dimension to a FilterSource, in list order.
 * parseFilter then walks the tree: each inner node becomes its value's belong filter AND the
 * filter of its children, siblings are OR-merged, and the last level becomes a single IN-style
 * belong filter. Subclasses also decide what an empty level becomes.
 */
package com.solberix.base.direct.result;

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

/**
 * 下推加载树的转化基类
 *
 */
abstract class TreeToDirectFilterTranslator {
    private Tree tree;
    /**
     * One source per used dimension; index i is the source for tree depth i.
     */
    private List<FilterSource> filterSourceList;
    /**
     * Source table id, kept for subclasses.
     */
    protected String tableId;

    /**
     * 构造方法，注意这里dimensionList是下推的维度
     *
     * @param tree
     * @param directDimensionList 下推的维度
     * @param tableId             源表id
     */
    public TreeToDirectFilterTranslator(Tree tree, List<Dimension> directDimensionList, String tableId) {
        this.tree = tree;
        this.tableId = tableId;
        init(directDimensionList);
    }

    private void init(List<Dimension> dimensionList) {
        List<FilterSource> filterSourceList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(dimensionList)) {
            // Unused dimensions get no source, so depth counts only used dimensions, while the
            // full list is still passed to the subclass.
            dimensionList.stream().filter(Field::isUsed).forEach(dimension -> filterSourceList.add(parseFilterSource(dimension, dimensionList)));
        }
        this.filterSourceList = filterSourceList;
    }

    /**
     * 将整棵树解析为筛选条件
     */
    public Filter parseFilter() {
        return parseFilter(tree, 0);
    }

    private Filter parseFilter(Tree tree, int deep) {
        // Past the last source the result is null, so with no used dimensions parseFilter()
        // returns null. In parseTreeFilter a null child result is dropped by putIfNotNull.
        if (deep >= filterSourceList.size()) {
            return null;
        }
        FilterSource filterSource = filterSourceList.get(deep);
        // A missing or empty subtree becomes the subclass's empty filter for that level's source.
        if (tree == null || tree.getSize() == 0) {
            return getEmptyFilter(filterSource);
        }
        // 最后一层直接用IN筛选类型
        if (isLastFloor(deep)) {
            return parseInFilter(tree, filterSource);
        } else {
            // For sources [region, city] and a tree with A→{x, y} and B→{z}, this gives (region in
            // [A] AND city in [x, y]) OR (region in [B] AND city in [z]).
            return WidgetFilterUtils.mergeOrDirectFilterList(parseTreeFilter(tree, deep, filterSource));
        }
    }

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
            // The node's own value and its subtree's filter are AND-merged, and a null subtree
            // result simply leaves the value filter alone.
            CollectionUtils.putIfNotNull(subFilterList, parseStringBelongFilter(filterSource, value));
            CollectionUtils.putIfNotNull(subFilterList, parseFilter(subTree, deep + 1));
            CollectionUtils.putIfNotNull(filters, WidgetFilterUtils.mergeAndDirectFilterList(subFilterList));
        }
        return filters;
    }

    private Filter parseStringBelongFilter(FilterSource filterSource, String value) {
        return new StringBelongFilter(filterSource, CollectionUtils.toArrayList(value), 1);
    }

    private boolean isLastFloor(int deep) {
        // With one used dimension, depth 0 is already the last level, so the whole tree becomes
        // one belong filter.
        return deep == filterSourceList.size() - 1;
    }

    protected abstract FilterSource parseFilterSource(Dimension dimension, List<Dimension> dimensionList);

    protected abstract Filter getEmptyFilter(FilterSource filterSource);

    /**
     * Timestamp and java.sql.Date values become epoch milliseconds, so a timestamp one second
     * after the epoch gives "1000". Numbers use their wrapper's toString, so Double 3 gives "3.0".
     * Null stays null.
     */
    private String getStringFromValue(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Double) {
            return Double.toString((Double) obj);
        }
        if (obj instanceof Integer) {
            return Integer.toString((Integer) obj);
        }
        if (obj instanceof Timestamp) {
            return Long.toString(((Timestamp) obj).getTime());
        }
        if (obj instanceof Date) {
            return Long.toString(((Date) obj).getTime());
        }
        if (obj instanceof Float) {
            return Float.toString((Float) obj);
        }
        return obj.toString();
    }
}
