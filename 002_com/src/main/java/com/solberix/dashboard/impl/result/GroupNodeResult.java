/*
 * Wraps one node of a Tree as a BIGroupNode so a grouped table result can be walked node by node.
 * Children are not stored: getChild builds a fresh GroupNodeResult for the tree's child at that
 * index on each call, passing this node as parent along with the index. getSiblingGroupNode later
 * uses that parent and index to step to the next sibling. Depth, leaf count and row count with
 * summaries are each computed recursively over such fresh children and cached in fields that start
 * at -1, so each new child object recomputes its own subtree.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.api.model.Tree;
import com.solberix.dashboard.utils.ResultShowUtils;
import com.solberix.foundation.api.structure.result.BIGroupNode;
import com.solberix.utils.ValueTransformUtils;

public class GroupNodeResult implements GroupNode {
    private int size;
    private int summarySize;
    private int upDeep;
    /**
     * -1 means not computed yet for downDeep, totalLength and totalLengthWithSummary; every
     * computed value is at least 1.
     */
    private int downDeep = -1;
    private Tree tree;
    private BIGroupNode parent;
    private int childIndex = 0;
    private int totalLength = -1;
    private int totalLengthWithSummary = -1;

    public GroupNodeResult(Tree tree, BIGroupNode parent, int childIndex, int deep) {
        this.tree = tree;
        // size is read once here, and later child lookups check indexes against it.
        this.size = getChildrenLength(tree);
        this.summarySize = tree.getSummarySize();
        this.parent = parent;
        this.childIndex = childIndex;
        this.upDeep = deep;
    }

    @Override
    public void setSummaryValue(int index, Number value) {
        //DO NOTHING
    }

    @Override
    public Number getSummaryValue(int index) {
        double summary = tree.getSummary(index);
        return ResultValueUtils.getValidSummary(summary);
    }

    @Override
    public Number[] getSummaryValue() {
        // Slots whose summary is null or illegal stay null, so the array length always equals the
        // tree's summary size.
        Number[] doubles = new Number[summarySize];
        for (int i = 0; i < summarySize; i++) {
            Number summaryValue = getSummaryValue(i);
            if(summaryValue!=null) {
                doubles[i] = summaryValue;
            }
        }
        return doubles;
    }

    @Override
    public Object getData() {
        Object data = tree.getValue();
        if(data!=null) {
            return ValueTransformUtils.getDataValueFromObject(data);
        }
        // A missing tree value is reported as an empty string instead of null.
        return "";
    }

    @Override
    public BIGroupNode getChild(int i) {
        // Out-of-range indexes give null, including -1 from getLastChild on a node without
        // children.
        if(i<size && i>=0) {
            Tree node = tree.getNode(i);
            return new GroupNodeResult(node, this, i, upDeep + 1);
        }
        return null;
    }

    @Override
    public BIGroupNode getLastChild() {
        return getChild(size-1);
    }

    @Override
    public BIGroupNode getFirstChild() {
        return getChild(0);
    }

    @Override
    public int getChildLength() {
        return size;
    }

    @Override
    public BIGroupNode getSiblingGroupNode() {
        if(parent == null) {
            return null;
        }
        // getChild returns null past the last child, which is how the end of this level is
        // detected; the fallback then climbs to the parent's next sibling, recursing upward until
        // the root returns null.
        BIGroupNode brother = parent.getChild(childIndex + 1);
        if(brother != null) {
            return brother;
        }
        // 没兄弟，寻找叔叔
        return parent.getSiblingGroupNode();
    }

    @Override
    public BIGroupNode getParent() {
        return parent;
    }

    @Override
    public int getDeep() {
        // Depth counts this node and the levels below it: a leaf is 1, and a node whose deepest
        // child has depth 2 is 3.
        if(downDeep==-1){
            if(getChildrenLength(tree)==0){
                downDeep = 1;
            }
            int max = 0;
            for (int i = 0; i< getChildrenLength(tree); i++){
                BIGroupNode node = getChild(i);
                int temp = node.getDeep();
                if (max < temp){
                    max = temp;
                }
            }
            downDeep = max + 1;
        }
        return downDeep;
    }

    @Override
    public int getTotalLength() {
        // Counts leaves: a leaf, or a root with no children, counts 1; otherwise the children's
        // counts are summed, so children with 2 and 3 leaves give 5.
        if(totalLength==-1){
            if (isEmptyRootTree()) {
                totalLength = 1;
            } else if (getChildrenLength(tree) == 0) {
                totalLength = 1;
            } else {
                int res = 0;
                for (int i = 0; i < getChildrenLength(tree); i++) {
                    BIGroupNode node = getChild(i);
                    res += node.getTotalLength();
                }
                totalLength = res;
            }
        }
        return totalLength;
    }
    private int getChildrenLength(Tree tree){
        return tree.getSize();
    }
    private boolean isEmptyRootTree() {
        return parent == null && getChildrenLength(tree) == 0;
    }

    @Override
    public int getTotalLengthWithSummary() {
        if(totalLengthWithSummary==-1){
            //包括自己是1
            int res = 1;
            for (int i = 0; i < getChildLength(); i++) {
                BIGroupNode node = getChild(i);
                res += node.getTotalLengthWithSummary();
            }
            //需要总计节点并且可以展示anchor的那行
            if (!hasMultiChild() || !needSummary()) {
                // The node's own summary row is dropped when it has no children or needShowTotal
                // rejects its child count; a leaf gives 1-1=0, raised to 1 below, and a node with
                // three leaf children gives 4 if the total is shown and 3 if not.
                res--;
            }
            totalLengthWithSummary = Math.max(res, 1);
        }
        return totalLengthWithSummary;
    }

    @Override
    public boolean isRoot() {
        return parent==null;
    }

    private boolean hasMultiChild() {
        // The decision is handed to ResultShowUtils.needShowTotal with the tree's child count.
        return ResultShowUtils.needShowTotal(tree.getSize());
    }

    private boolean needSummary() {
        return getChildLength() > 0;
    }



    @Override
    public Tree getTree() {
        return tree;
    }
}
