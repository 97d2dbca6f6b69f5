/*
 * Computes how many display slots a group-node tree takes and the depth of each slot, where a slot
 * is a leaf or a total row. Both public methods choose a total predicate from the ShowType and
 * then recurse from the wrapped node. getNodeLength counts one slot for each leaf plus one for
 * each node the predicate accepts. getSummaryDepth lists the depth of those same slots in display
 * order, placing each total before or after its children depending on isTotalRight. Both methods
 * use the same predicate for a given ShowType, so the array length equals the count; for example,
 * a root with two leaf children under ALL_SUMMARY_TOTAL gives 3 and [1,1,0] with totals on the
 * right.
 */
package com.solberix.dashboard.utils;

import com.solberix.exception.UnsupportedEngineException;
import com.solberix.foundation.api.structure.result.BIGroupNode;

import java.util.function.Predicate;

public class GroupNodeInfoHelper {
    private final BIGroupNode<?> node;

    public GroupNodeInfoHelper(BIGroupNode<?> node) {
        this.node = node;
    }

    /**
     * Picks the total predicate and returns the slot count of the whole tree: false for none, root
     * only, or every node with children.
     */
    public int getNodeLength(ShowType showType) {
        switch (showType) {
            case NO_SUMMARY_TOTAL:
                return getSummaryLength(node, n -> false);
            case NO_INNER_SUMMARY_TOTAL:
                return getSummaryLength(node, this::needRootTotal);
            case ALL_SUMMARY_TOTAL:
                return getSummaryLength(node, this::needTotal);
            default:
                throw new UnsupportedEngineException("unsupported group node show type");
        }
    }

    //只需要根节点的总计
    private boolean needRootTotal(BIGroupNode<?> node) {
        // Accepts only a node with no parent and at least one child, so inner groups never get a
        // total row.
        return hasMultiChild(node) && needSummary(node) && isRootTree(node);
    }

    private boolean needTotal(BIGroupNode<?> node) {
        return hasMultiChild(node) && needSummary(node);
    }

    private int getSummaryLength(BIGroupNode<?> node, Predicate<BIGroupNode<?>> totalJudge) {
        // A leaf counts as one slot, so even a root with no children yields 1 rather than 0.
        if (getChildrenLength(node) == 0) {
            return 1;
        }
        int length = 0;
        for (int i = 0; i < getChildrenLength(node); i++) {
            BIGroupNode<?> child = getChild(node, i);
            length += getSummaryLength(child, totalJudge);
        }
        // Added after the children, so each accepted node contributes exactly one extra slot on
        // top of its subtree.
        if (totalJudge.test(node)) {
            length += 1;
        }
        return length;
    }

    /**
     * Depth starts at 0 for the wrapped node; its children are 1, and so on.
     */
    public int[] getSummaryDepth(ShowType showType, boolean isTotalRight) {
        switch (showType) {
            case NO_SUMMARY_TOTAL:
                return getSummaryDepth(node, 0, isTotalRight, n -> false);
            case NO_INNER_SUMMARY_TOTAL:
                return getSummaryDepth(node, 0, isTotalRight, this::needRootTotal);
            case ALL_SUMMARY_TOTAL:
                return getSummaryDepth(node, 0, isTotalRight, this::needTotal);
            default:
                throw new UnsupportedEngineException("unsupported group node show type");
        }
    }

    private int[] getSummaryDepth(BIGroupNode<?> node, int depth, boolean isTotalRight, Predicate<BIGroupNode<?>> totalJudge) {
        // A childless root yields a single slot at depth 0, matching the leaf case below.
        if (isEmptyRootTree(node)) {
            return new int[]{depth};
        }
        if (getChildrenLength(node) == 0) {
            return new int[]{depth};
        }
        int[] flags = new int[0];
        // With totals on the left, the node's own depth comes first; for example, a root with
        // leaves a and b gives [0,1,1].
        if (!isTotalRight && totalJudge.test(node)) {
            flags = mergeArray(flags, new int[]{depth});
        }
        for (int i = 0; i < getChildrenLength(node); i++) {
            BIGroupNode<?> child = getChild(node, i);
            int[] childFlags = getSummaryDepth(child, depth + 1, isTotalRight, totalJudge);
            flags = mergeArray(flags, childFlags);
        }
        // With totals on the right, the node's depth goes after all child slots, giving [1,1,0]
        // for the same tree.
        if (isTotalRight && totalJudge.test(node)) {
            flags = mergeArray(flags, new int[]{depth});
        }
        return flags;
    }

    /**
     * Returns a new array holding array1 followed by array2; neither input is changed.
     */
    private int[] mergeArray(int[] array1, int[] array2) {
        int[] array = new int[array1.length + array2.length];
        System.arraycopy(array1, 0, array, 0, array1.length);
        System.arraycopy(array2, 0, array, array1.length, array2.length);
        return array;
    }

    private static BIGroupNode<?> getChild(BIGroupNode<?> node, int i) {
        return node.getChild(i);
    }

    private static boolean isEmptyRootTree(BIGroupNode<?> node) {
        return isRootTree(node) && getChildrenLength(node) == 0;
    }

    private static boolean isRootTree(BIGroupNode<?> node) {
        return node.getParent() == null;
    }

    private static int getChildrenLength(BIGroupNode<?> node) {
        return node.getChildLength();
    }

    private static boolean hasMultiChild(BIGroupNode<?> node) {
        return ResultShowUtils.needShowTotal(node.getChildLength());
    }

    private boolean needSummary(BIGroupNode<?> node) {
        return getChildrenLength(node) > 0;
    }

    public enum ShowType {
        ALL_SUMMARY_TOTAL,
        NO_INNER_SUMMARY_TOTAL,
        NO_SUMMARY_TOTAL;

        /**
         * Inner totals need both flags; showChildColTotal alone, without showColTotal, falls back
         * to NO_SUMMARY_TOTAL.
         */
        public static ShowType getShowType(boolean showColTotal, boolean showChildColTotal) {
            if (showColTotal && showChildColTotal) {
                return ALL_SUMMARY_TOTAL;
            }
            return showColTotal ? NO_INNER_SUMMARY_TOTAL : NO_SUMMARY_TOTAL;
        }
    }
}
