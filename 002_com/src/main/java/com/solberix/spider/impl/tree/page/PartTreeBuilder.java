/*
 * Builds a PartTree from nodes given in pre-order and tags each node with coordinates: col is its
 * depth plus one, and pos counts the nodes already added at that depth anywhere in the tree.
 */
package com.solberix.spider.impl.tree.page;

import com.solberix.api.model.Tree;

import java.util.ArrayList;
import java.util.List;

public class PartTreeBuilder {
    private PartTree root;
    /**
     * deepLength.get(d) is the number of nodes added so far at depth d.
     */
    private List<Integer> deepLength;

    public PartTreeBuilder() {
        root = new PartTree(null);
        deepLength = new ArrayList<Integer>();
    }

    public PartTreeBuilder(PartTree root) {
        this.root = root;
        deepLength = new ArrayList<Integer>();
    }

    /**
     * For example, adding A at 0, a1 at 1, B at 0 and b1 at 1 gives A(1,0), a1(2,0), B(1,1) and
     * b1(2,1). The counter rises only after the parent is found.
     */
    public void addLastNode(int deep, Tree tree) {
        initDeepLength(deep);
        PartTree pageNode = new PartTree(tree.getValue(), tree, deep + 1, deepLength.get(deep));
        PartTree parent = getLastParent(deep);
        if (parent == null) {
            throw new NullPointerException("can't find parent");
        }
        addDeepLength(deep);
        parent.addChild(pageNode);
    }

    private void addDeepLength(int deep) {
        deepLength.set(deep, deepLength.get(deep) + 1);
    }

    /**
     * Pads with zeros so that get and set work even when depths are skipped.
     */
    private void initDeepLength(int deep) {
        if (deepLength.size() <= deep) {
            for (int i = deepLength.size(); i <= deep; i++) {
                deepLength.add(0);
            }
        }
    }

    private PartTree getLastParent(int deep) {
        PartTree node = root;
        for (int i = 0; i < deep; i++) {
            if (node.getSize() == 0) {
                return null;
            }
            node = node.getNode(node.getSize() - 1);
        }
        return node;
    }

    public PartTree build() {
        return getTree();
    }

    public PartTree getTree() {
        return root;
    }

}
