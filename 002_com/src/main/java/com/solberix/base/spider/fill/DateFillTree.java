/*
 * Presents a tree level with its missing dates inserted: the helper decides the visible size and
 * which positions map to real children. Real children are wrapped again with the helper for the
 * next depth, so the tree below is filled lazily as it is walked. Other positions become
 * DateFillNode placeholders. Summaries and the node's own value come straight from the wrapped
 * tree.
 */
package com.solberix.base.spider.fill;

import com.solberix.api.model.Tree;

/**
 * 日期跟非日期算差别的总指挥部
 */
public class DateFillTree implements Tree {
    private Tree tree;
    private DateFillInfo dateFillInfo;
    private int depth;
    private DateFillHelper helper;

    public DateFillTree(Tree tree, DateFillInfo dateFillInfo, int depth, DateFillHelper helper) {
        this.tree = tree;
        this.dateFillInfo = dateFillInfo;
        this.depth = depth;
        this.helper = helper;
    }

    //子类化用
    protected DateFillTree create(Tree tree, DateFillInfo dateFillInfo, int depth, DateFillHelper helper) {
        return new DateFillTree(tree, dateFillInfo, depth, helper);
    }

    @Override
    public int getSize() {
        return helper.getSize();
    }

    @Override
    public Tree getNode(int i) {
        if (helper.containIndex(i)) {
            Tree subTree = tree.getNode(helper.getRealIndex(i));
            DateFillHelper helper = dateFillInfo.createDateFillHelper(subTree, depth + 1);
            return create(subTree, dateFillInfo, depth + 1, helper);
        }
        // Returns null when the helper has no value for the position, such as the null slot.
        return fillNode(helper.createFillNodeValue(i));
    }

    @Override
    public Tree getNode(Object value) {
        // Maps the value to its display position with the helper, then resolves it like an index.
        return getNode(helper.getIndex(value));
    }

    public boolean isFillNode(Object value) {
        return helper.isFillNode(value);
    }

    private Tree fillNode(Object value) {
        return value != null ? new DateFillNode(value, getSummarySize(), depth + 1, dateFillInfo.getDepth()) : null;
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
    public int getSummarySize() {
        return tree.getSummarySize();
    }

    public Tree getTree() {
        return tree;
    }
}
