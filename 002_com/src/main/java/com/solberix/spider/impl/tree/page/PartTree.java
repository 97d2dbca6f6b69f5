/*
 * A tree node that keeps a value, a copy of another tree's summaries, a reference to that origin
 * tree, and the col and pos coordinates that PartCross keys on. Children are appended in order and
 * found by index or by value. Equality and hash cover the whole subtree together with the
 * summaries and the origin.
 */
package com.solberix.spider.impl.tree.page;

import com.solberix.api.model.Tree;
import com.solberix.utils.CompareUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PartTree implements Tree {
    private List<PartTree> list = new ArrayList<PartTree>();
    private Object data;
    private double[] summaries;
    private Tree tree;
    private int col;
    private int pos;

    /**
     * Used for a builder's root: it has no origin, empty summaries and coordinates 0,0.
     */
    public PartTree(Object data) {
        this.data = data;
        this.tree = null;
        this.summaries = new double[0];
        this.col = 0;
        this.pos = 0;
    }

    public PartTree(Object data, Tree tree, int col, int pos) {
        this.data = data;
        this.tree = tree;
        this.summaries = initSummary(tree);
        this.col = col;
        this.pos = pos;
    }

    public Tree getOriginTree() {
        return tree;
    }

    public int getCol() {
        return col;
    }

    public int getPos() {
        return pos;
    }

    /**
     * Copies the summaries once at construction, so later changes to the origin are not reflected;
     * a null origin gives an empty array.
     */
    private double[] initSummary(Tree tree) {
        int summarySize = tree == null ? 0 : tree.getSummarySize();
        double[] summary = new double[summarySize];
        for (int i = 0; i < summarySize; i++) {
            summary[i] = tree.getSummary(i);
        }
        return summary;
    }

    public double getSummary(int index) {
        return summaries[index];
    }

    public int getSummarySize() {
        return summaries.length;
    }

    public Object getValue() {
        return data;
    }

    public PartTree getNode(int i) {
        return list.get(i);
    }

    /**
     * Unlike PageTree, this compares through CompareUtils.isEqual and returns null when no child
     * matches.
     */
    public PartTree getNode(Object value) {
        return list.stream().filter(n -> CompareUtils.isEqual(n.getValue(), value)).findFirst().orElse(null);
    }

    public void addChild(PartTree node) {
        list.add(node);
    }

    @Override
    public int getSize() {
        return list.size();
    }

    /**
     * Compares the child lists recursively, so the cost grows with subtree size; summaries are
     * compared by content.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof PartTree && AssistUtils.equals(list, ((PartTree) o).list)
                && AssistUtils.equals(data, ((PartTree) o).data)
                && AssistUtils.equals(tree, ((PartTree) o).tree)
                && AssistUtils.equals(col, ((PartTree) o).col)
                && AssistUtils.equals(pos, ((PartTree) o).pos)
                && Arrays.equals(summaries, ((PartTree) o).summaries);
    }

    /**
     * Matches equals: it hashes the same fields, with the summaries hashed by content and the
     * children hashed recursively.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(list, data, Arrays.hashCode(summaries), tree, col, pos);
    }
}
