/*
 * Serves tier summary indices from its own array tree data and passes every other summary request
 * to the full tree. It is the per-column counterpart to TierSplitDataModelTree, which routes tier
 * indices to trees like this one. The routing is the same in each override: a membership test on
 * tierTargetIndex.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.api.model.DataModelTree;

import java.util.List;

public class TierSubDataModelTree extends ArrayTree {
    private final DataModelTree fullTree;
    private final List<Integer> tierTargetIndex;

    public TierSubDataModelTree(DataModelTree fullTree, List<Integer> tierTargetIndex, TreeArrayInfo treeArrayInfo) {
        // The tree is built over the given array info, starting at column 0 and position 0.
        super(treeArrayInfo, 0, 0);
        this.fullTree = fullTree;
        this.tierTargetIndex = tierTargetIndex;
    }

    @Override
    public double getSummary(int column, int pos, int summaryIndex) {
        // A non-tier index is answered by the full tree, so this tree's own arrays are only read
        // for tier indices.
        if (isNotTierColumn(summaryIndex)) {
            return fullTree.getSummary(column, pos, summaryIndex);
        }
        return super.getSummary(column, pos, summaryIndex);
    }

    @Override
    public double[] getAvgSummary(int column, int summaryIndex) {
        if (isNotTierColumn(summaryIndex)) {
            return fullTree.getAvgSummary(column, summaryIndex);
        }
        return super.getAvgSummary(column, summaryIndex);
    }

    @Override
    public boolean[] getTopNSummary(int column, int summaryIndex, int n) {
        if (isNotTierColumn(summaryIndex)) {
            return fullTree.getTopNSummary(column, summaryIndex, n);
        }
        return super.getTopNSummary(column, summaryIndex, n);
    }

    /**
     * Uses List.contains, so each call scans the whole list of tier indices.
     */
    private boolean isNotTierColumn(int column) {
        return !tierTargetIndex.contains(column);
    }

    @Override
    public boolean[] getBottomNSummary(int column, int summaryIndex, int n) {
        if (isNotTierColumn(summaryIndex)) {
            return fullTree.getBottomNSummary(column, summaryIndex, n);
        }
        return super.getBottomNSummary(column, summaryIndex, n);
    }

    @Override
    public boolean[] getGlobalTopNSummary(int column, int summaryIndex, int n) {
        if (isNotTierColumn(summaryIndex)) {
            return fullTree.getGlobalTopNSummary(column, summaryIndex, n);
        }
        return super.getGlobalTopNSummary(column, summaryIndex, n);
    }

    @Override
    public boolean[] getGlobalBottomNSummary(int column, int summaryIndex, int n) {
        if (isNotTierColumn(summaryIndex)) {
            return fullTree.getGlobalBottomNSummary(column, summaryIndex, n);
        }
        return super.getGlobalBottomNSummary(column, summaryIndex, n);
    }
}
