/*
 * Wraps a real Tree so that, at each level, its helper can present extra filler positions among
 * the real children. getNode(int) asks the helper whether an index maps to a real child. If so, it
 * wraps that child with a helper that dateFillInfo builds for the next depth; otherwise it returns
 * a DateFillNode carrying the helper's fill value. Summaries and the value come straight from the
 * wrapped node, while the size comes from the helper.
 */
package com.solberix.base.direct.impl.executor.datefill;

import com.solberix.api.model.Tree;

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

    /**
     * A protected factory, so a subclass that overrides it keeps wrapping every child with its own
     * type.
     */
    protected DateFillTree create(Tree tree, DateFillInfo dateFillInfo, int depth, DateFillHelper helper) {
        return new DateFillTree(tree, dateFillInfo, depth, helper);
    }

    @Override
    public int getSize() {
        return helper.getSize();
    }

    @Override
    public Tree getNode(int index) {
        if (helper.containIndex(index)) {
            Tree node = tree.getNode(helper.getRealIndex(index));
            DateFillHelper helper = dateFillInfo.createDateFillHelper(node, depth + 1);
            return create(node, dateFillInfo, depth + 1, helper);
        } else {
            return fillNode(helper.createFillNodeValue(index));
        }
    }

    @Override
    public Tree getNode(Object value) {
        // The helper turns the value into a fill-aware index, which then takes the same
        // real-or-filler path as an index lookup.
        return getNode(helper.getIndex(value));
    }

    public boolean isFillNode(Object value) {
        return helper.isFillNode(value);
    }

    private Tree fillNode(Object key) {
        // A null fill value yields no node at all, and the leaf depth for the filler comes from
        // dateFillInfo.
        return key != null ? new DateFillNode(key, getSummarySize(), depth + 1, dateFillInfo.getDepth()) : null;
    }

    @Override
    public double getSummary(int targetIndex) {
        return tree.getSummary(targetIndex);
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
