/*
 * Combines child filters with OR or AND to decide whether one tree position passes; treeCol is
 * kept only for getTreeCol.
 */
package com.solberix.spider.impl.tree.filter;

import com.solberix.api.model.DataModelTree;

import java.util.List;

class BICombineFilter implements BIFilter{
    private List<BIFilter> filters;

    private boolean isOr;

    private int treeCol;

    @Override
    public boolean match(int pos, DataModelTree tree) {
        // A null or empty child list matches every position, in both OR and AND mode.
        if (null == filters || filters.isEmpty()) {
            return true;
        }
        // The short-circuit operators stop calling children once the result is settled: after the
        // first match under OR, after the first miss under AND.
        if (isOr) {
            boolean isMatch = false;
            for (BIFilter filter : filters) {
                isMatch = isMatch || filter.match(pos, tree);
            }
            return isMatch;
        } else {
            boolean isMatch = true;
            for (BIFilter filter : filters) {
                isMatch = isMatch && filter.match(pos, tree);
            }
            return isMatch;
        }
    }

    @Override
    public int getTreeCol() {
        return treeCol;
    }

    public List<BIFilter> getFilters() {
        return filters;
    }

    public boolean isOr() {
        return isOr;
    }

    BICombineFilter(List<BIFilter> filters, boolean isOr, int treeCol) {
        this.filters = filters;
        this.isOr = isOr;
        this.treeCol = treeCol;
    }
}
