/*
 * Wraps one node of a DataModelTree and exposes only the children that pass every filter set on
 * the children's column. Kept indices are found once in the constructor. getNode maps a visible
 * index to the wrapped one and wraps that child in a new FilterTree with the same filters, so
 * filtering repeats level by level down the walk.
 */
package com.solberix.spider.impl.tree.model;

import com.solberix.api.model.DataModelTree;
import com.solberix.api.model.Tree;
import com.solberix.spider.impl.tree.filter.BIFilter;
import com.solberix.spider.impl.tree.filter.BIFilterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class FilterTree implements Tree {

    private DataModelTree tree;
    private List<BIFilter> biFilters;
    /**
     * Wrapped child indices that passed, in ascending order; visible child i is wrapped child
     * offset[i].
     */
    private int[] offset;
    private int size;

    public FilterTree(DataModelTree tree, List<BIFilter> biFilters) {
        this.tree = tree;
        this.biFilters = biFilters;
        doFilter();
    }

    private void doFilter() {
        int treeSize = tree.getSize();
        int column = tree.getColumn() + 1;
        List<Integer> list = new ArrayList<>();
        // Only filters on this node's column plus one, the children's level, apply. With none,
        // allMatch on an empty stream is true and all children stay. Five children where only 1
        // and 3 pass give offset [1, 3] and size 2.
        List<BIFilter> realFilters = biFilters.stream().filter(f -> f.getTreeCol() == column).map(f -> BIFilterFactory.getRealBIFilter(f, tree)).collect(Collectors.toList());
        for (int i = 0; i < treeSize; i++) {
            DataModelTree node = tree.getNode(i);
            if (realFilters.stream().allMatch(r -> r.match(node.getPos(), tree))) {
                list.add(i);
            }
        }
        offset = list.stream().mapToInt(i1 -> i1).toArray();
        size = offset.length;
    }

    private int realPos(int i) {
        if (offset == null || offset.length == 0) {
            return i;
        }
        return offset[i];
    }

    @Override
    public double getSummary(int index) {
        return tree.getSummary(index);
    }

    @Override
    public Object getValue() {
        return tree.getValue();
    }

    @Override
    public Tree getNode(int i) {
        DataModelTree node = tree.getNode(realPos(i));
        return new FilterTree(node, biFilters);
    }

    @Override
    public Tree getNode(Object value) {
        return null;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public int getSummarySize() {
        return tree.getSummarySize();
    }
}
