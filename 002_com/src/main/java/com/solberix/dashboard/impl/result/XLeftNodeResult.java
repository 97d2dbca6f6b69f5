/*
 * Represents a row-header node of a cross table, wrapping one Tree node and sharing a single
 * CrossTableSumHelper across the whole header tree. The constructor builds every descendant
 * eagerly into the childs map, and depth, leaf count and row count with summaries are computed
 * from that map and cached. Navigation through getChild, getFirstChild, getLastChild and
 * getSiblingGroupNode instead builds new node objects from the tree, each of which again builds
 * its own subtree. Cell values and summary rows are not held here; they are fetched from the sum
 * helper, with the node itself passed in.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.api.model.Tree;
import com.solberix.dashboard.utils.ResultShowUtils;
import com.solberix.foundation.api.structure.result.BICrossLeftNode;
import com.solberix.foundation.api.structure.result.BIGroupNode;

import java.util.HashMap;

public class XLeftNodeResult implements BICrossLeftNode, CrossGroupNode<BICrossLeftNode> {
    private final int size;
    private int upDeep;
    private CrossTableSumHelper sumHelper;
    private int downDeep = -1;
    private Tree tree;
    private BICrossLeftNode parent;
    private int childIndex = 0;
    /**
     * Keys are child indexes 0 to size-1, which lets the loops below read childs.get(i) in order.
     */
    private volatile HashMap<Integer, BICrossLeftNode> childs;
    private int totalLength = -1;
    private int totalLengthWithSummary = -1;

    public XLeftNodeResult(Tree tree, XLeftNodeResult parent, int childIndex, int deep, CrossTableSumHelper sumHelper) {
        this.tree = tree;
        this.size = tree.getSize();
        this.parent = parent;
        this.childIndex = childIndex;
        this.upDeep = deep;
        this.sumHelper = sumHelper;
        // Each child builds its own children in its constructor, so creating a node walks its
        // whole subtree.
        createChildren();
    }

    public CrossTableSumHelper getSumHelper() {
        return sumHelper;
    }

    private void createChildren() {
        childs = new HashMap<Integer, BICrossLeftNode>();
        for (int i = 0; i < size; i++) {
            Tree node = tree.getNode(i);
            XLeftNodeResult directGroupNodeResult = new XLeftNodeResult(node, this, i, downDeep + 1, getSumHelper());
            childs.put(i, directGroupNodeResult);
        }
    }

    @Override
    public Number[][] getXValue() {
        // The helper computes the values for this node, and the same helper object is passed down
        // to every child.
        return sumHelper.getXValue(this);
    }

    @Override
    public BICrossLeftNode getChild(int i) {
        if (i < size && i >= 0) {
            Tree node = tree.getNode(i);
            // A new node is built on each call instead of reusing the one stored in childs, so its
            // cached counts start uncomputed.
            return new XLeftNodeResult(node, this, i, upDeep + 1, getSumHelper());
        }
        return null;
    }

    @Override
    public BICrossLeftNode getLastChild() {
        return getChild(size - 1);
    }

    @Override
    public BICrossLeftNode getFirstChild() {
        return getChild(0);
    }

    @Override
    public int getChildLength() {
        return size;
    }

    @Override
    public BICrossLeftNode getSiblingGroupNode() {
        if (parent == null) {
            return null;
        }
        // getChild returns null when out of range, which marks the end of this level; the fallback
        // walks up to the parent's next sibling until the root gives null.
        BICrossLeftNode brother = parent.getChild(childIndex + 1);
        if (brother != null) {
            return brother;
        }
        // 没兄弟，寻找叔叔
        BICrossLeftNode uncle = parent.getSiblingGroupNode();
        if (null != uncle) {
            return uncle;
        }
        return null;
    }

    @Override
    public BICrossLeftNode getParent() {
        return parent;
    }

    @Override
    public int getDeep() {
        // A leaf gets depth 1; any other node gets one more than its deepest stored child, so a
        // node whose children are all leaves has depth 2.
        if (downDeep == -1) {
            if (childs == null || childs.isEmpty()) {
                downDeep = 1;
            }
            int max = 0;
            for (int i = 0; i < childs.size(); i++) {
                BIGroupNode node = childs.get(i);
                int temp = node.getDeep();
                if (max < temp) {
                    max = temp;
                }
            }
            downDeep = max + 1;
        }
        return downDeep;
    }

    @Override
    public int getTotalLength() {
        if (totalLength == -1) {
            // A leaf or an empty root counts 1, while any other node adds up its stored children's
            // counts.
            if (isEmptyRootTree()) {
                totalLength = 1;
            } else if (childs.isEmpty()) {
                totalLength = 1;
            } else {
                int res = 0;
                for (int i = 0; i < childs.size(); i++) {
                    BIGroupNode node = childs.get(i);
                    res += node.getTotalLength();
                }
                totalLength = res;
            }
        }
        return totalLength;
    }


    private boolean isEmptyRootTree() {
        return parent == null && childs.isEmpty();
    }

    @Override
    public int getTotalLengthWithSummary() {
        if (totalLengthWithSummary == -1) {
            //包括自己是1
            int res = 1;
            for (int i = 0; i < childs.size(); i++) {
                BIGroupNode node = childs.get(i);
                res += node.getTotalLengthWithSummary();
            }
            //需要总计节点并且可以展示anchor的那行
            if (!hasMultiChild() || !needSummary()) {
                // The node's own summary row is removed when there are no children or
                // needShowTotal rejects the child count; a leaf thus goes from 1 to 0 and is
                // raised back to 1 below.
                res--;
            }
            totalLengthWithSummary = Math.max(res, 1);
        }
        return totalLengthWithSummary;
    }

    @Override
    public boolean isRoot() {
        return parent == null;
    }

    private boolean hasMultiChild() {
        // A null map is treated as having no total row.
        return childs != null && ResultShowUtils.needShowTotal(childs.size());
    }

    private boolean needSummary() {
        return getChildLength() > 0;
    }

    @Override
    public void setSummaryValue(int index, Number value) {
//        DO NOTHING

    }

    @Override
    public Number getSummaryValue(int index) {
        // Per-index summaries are not provided here; only the array form supplies them, through
        // the sum helper.
        return null;
    }

    @Override
    public Number[] getSummaryValue() {
        return sumHelper.getTargetSummaryValue(this);
    }

    @Override
    public Object getData() {
        // Returns the raw tree value, without the transformation or the empty-string default that
        // GroupNodeResult applies.
        return tree.getValue();
    }

    @Override
    public Tree getTree() {
        return tree;
    }

}
