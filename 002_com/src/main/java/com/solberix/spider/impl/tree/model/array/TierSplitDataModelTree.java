/*
 * Presents several per-column data model trees as one tree, for summary targets that are computed
 * separately at each tier. Structure, positions, values and ordinary summaries come from the last
 * tree in the list (the full tree). Summaries whose index is listed in tierTargetIndex come from
 * the list element whose index equals the column being asked about. Sorting by a tier summary does
 * not reorder the full tree; it rewrites the child order in the shared TierTreeInfo. realInfo then
 * translates each local child index through that order before the full tree is queried.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.base.list.IntList;
import com.solberix.impl.model.AbstractTree;
import com.solberix.utils.CommonUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.IntStream;

public class TierSplitDataModelTree extends AbstractTree {
    /**
     * Indexed by column: element k answers tier summaries for column k, and the last element is
     * the full tree.
     */
    private List<DataModelTree> dataModelTrees;
    private DataModelTree fullTree;
    private int dimensionSize;
    private List<Integer> tierTargetIndex;
    /**
     * One instance is shared by this tree and every node view built by getNode, so a tier sort
     * made through any of them changes the order all of them see.
     */
    private TierTreeInfo tierTreeInfo;

    private TierSplitDataModelTree(List<DataModelTree> dataModelTrees, List<Integer> tierTargetIndex, TierTreeInfo tierTreeInfo) {
        this.dataModelTrees = dataModelTrees;
        this.tierTargetIndex = tierTargetIndex;
        // The list must be non-empty; an empty list throws IndexOutOfBoundsException here.
        this.fullTree = dataModelTrees.get(dataModelTrees.size() - 1);
        this.tierTreeInfo = tierTreeInfo;
        dimensionSize = fullTree.getDimensionSize();
    }

    public static TierSplitDataModelTree create(List<DataModelTree> dataModelTrees, List<Integer> tierTargetIndex,
                                                TierTreeInfo tierTreeInfo) {
        return new TierSplitDataModelTree(dataModelTrees, tierTargetIndex, tierTreeInfo);
    }

    @Override
    public double getSummary(int index) {
        // For a tier target the value comes from the tree for the full tree's current column
        // rather than from the full tree itself.
        if (isTierColumn(index)) {
            return getTierSummary(index);
        }
        return fullTree.getSummary(index);
    }

    private double getTierSummary(int index) {
        int column = fullTree.getColumn();
        DataModelTree columnTree = getDataModelTreeByColumn(column);
        return columnTree.getSummary(index);
    }

    private DataModelTree getDataModelTreeByColumn(int column) {
        return dataModelTrees.get(column);
    }

    @Override
    public Object getValue() {
        return fullTree.getValue();
    }

    @Override
    public int getSize() {
        return fullTree.getSize();
    }

    @Override
    public int getSummarySize() {
        return fullTree.getSummarySize();
    }

    @Override
    public void dimensionSort(int dimensionIndex, int targetIndex, boolean isAsc) {
        // A tier target rebuilds only the order of children one level below the sorted dimension
        // (column dimensionIndex + 1). Otherwise the sort is passed to each list element whose
        // index is greater than dimensionIndex.
        if (isTierColumn(targetIndex)) {
            int col = dimensionIndex + 1;
            tierTreeInfo.updateNodeInfo(col, targetSortByIndexAndColumn(targetIndex, isAsc, col));
        } else {
            IntStream.range(0, dataModelTrees.size()).forEach(index -> {
                if (dimensionIndex < index) {
                    dataModelTrees.get(index).dimensionSort(dimensionIndex, targetIndex, isAsc);
                }
            });
        }
    }

    /**
     * Returns, for every parent in the column above sortColumnIndex, its children's offsets from
     * that parent's first child, sorted by the given summary and joined parent after parent.
     * Example: two parents with children 0..2 (summaries 5, 9, 1) and 3..4 (summaries 2, 7),
     * ascending, give [2, 0, 1, 0, 1].
     */
    private int[] targetSortByIndexAndColumn(int summaryIndex, boolean isAsc, int sortColumnIndex) {
        IntList intList = new IntList();
        // The number of parents is taken from the current length of the parent column's row in
        // TierTreeInfo, not from the full tree.
        int groupSize = tierTreeInfo.getColumnLength(fatherColumn(sortColumnIndex));
        TierSplitDataModelTree dataModelTree=this;
        for (int i = 0; i < groupSize; i++) {
            int from = fullTree.getChildStart(fatherColumn(sortColumnIndex), i);
            // getChildEnd is inclusive, so one is added to make the range half-open.
            int to = fullTree.getChildEnd(fatherColumn(sortColumnIndex), i) + 1;
            Integer[] array = CommonUtils.initIndexArray(to - from);
            // Elements are offsets inside the group, so from is added back before reading the
            // summary. getSummary routes tier indices to the tree for sortColumnIndex.
            Arrays.sort(array, (o1, o2) -> {
                double d1 = dataModelTree.getSummary(sortColumnIndex, o1 + from, summaryIndex);
                double d2 = dataModelTree.getSummary(sortColumnIndex, o2 + from, summaryIndex);
                int r = CompareUtils.compare(d1, d2);
                // Descending order negates the comparison result instead of reversing the array
                // afterwards.
                return isAsc ? r : -r;
            });
            Arrays.stream(array).forEach(intList::add);
        }
        return intList.toArray();
    }

    private int fatherColumn(int column) {
        return column - 1;
    }

    private int getGroupSize(int column) {
        if (column == 0 && fullTree.getSize() != 0) {
            return 1;
        }
        return getDataModelTreeByColumn(column).getSize();

    }

    @Override
    public void dimensionSort(int dimensionIndex, boolean isAsc) {
        IntStream.range(0, dataModelTrees.size()).forEach(index -> {
            if (dimensionIndex < index) {
                dataModelTrees.get(index).dimensionSort(dimensionIndex, isAsc);
            }
        });
    }

    @Override
    public void dimensionSort(int dimensionIndex, boolean isAsc, Comparator<String> comparator) {
        IntStream.range(0, dataModelTrees.size()).forEach(index -> {
            if (dimensionIndex < index) {
                dataModelTrees.get(index).dimensionSort(dimensionIndex, isAsc, comparator);
            }
        });
    }

    @Override
    public void dimensionSortByGist(int dimensionIndex, int gistIndex, boolean isAsc) {
        dataModelTrees.forEach(value -> value.dimensionSortByGist(dimensionIndex, gistIndex, isAsc));
    }

    /**
     * A tier sort rebuilds the order of every column below the current one, from getColumn() + 1
     * through dimensionSize inclusive. A non-tier sort is passed to all the trees.
     */
    @Override
    public void targetSort(int targetIndex, boolean isAsc) {
        int column = getColumn();
        if (isTierColumn(targetIndex)) {
            for (int sortColumnIndex = column + 1; sortColumnIndex <= dimensionSize; sortColumnIndex++) {
                tierTreeInfo.updateNodeInfo(sortColumnIndex, targetSortByIndexAndColumn(targetIndex, isAsc, sortColumnIndex));
            }
        } else {
            for (DataModelTree tree : dataModelTrees) {
                tree.targetSort(targetIndex, isAsc);
            }
        }
    }

    /**
     * Builds the child view by stepping each tree down to child i. Trees with no children stay as
     * they are, and every other tree moves to the node whose index realInfo maps i to. The new
     * view keeps the same tier targets and TierTreeInfo.
     */
    @Override
    public DataModelTree getNode(int i) {
        List<DataModelTree> childDataModelTrees = new ArrayList<>();
        for (int j = 0; j < dataModelTrees.size(); j++) {
            DataModelTree dataModelTree = dataModelTrees.get(j);
            // A tree with size zero is treated as the last column and cannot be stepped into.
            if (isLastColumn(dataModelTree)) {
                childDataModelTrees.add(dataModelTree);
            } else {
                int column = dataModelTree.getColumn();
                DataModelTree node = dataModelTree.getNode(realInfo(childColumn(column), i));
                childDataModelTrees.add(node);
            }
        }
        // The last element of the new list becomes the child's full tree, so element order must
        // match the parent's.
        return new TierSplitDataModelTree(childDataModelTrees, tierTargetIndex, tierTreeInfo);
    }

    private boolean isLastColumn(DataModelTree dataModelTree) {
        return dataModelTree.getSize() == 0;
    }

    @Override
    public DataModelTree getNode(Object value) {
        return null;
    }

    @Override
    public int getRowStart() {
        return fullTree.getRowStart();
    }

    @Override
    public int getRowStart(int column, int pos) {
        return fullTree.getRowStart(column, pos);
    }

    @Override
    public int getRowEnd() {
        return fullTree.getRowEnd();
    }

    @Override
    public int getRowEnd(int column, int pos) {
        return fullTree.getRowEnd(column, pos);
    }

    @Override
    public int getPos() {
        return fullTree.getPos();
    }

    @Override
    public int getColumn() {
        return fullTree.getColumn();
    }

    @Override
    public int getDimensionSize() {
        return dimensionSize;
    }

    @Override
    public int getAbovePos(int column, int pos) {
        return fullTree.getAbovePos(column, pos);
    }

    @Override
    public int getGroupAbovePos(int column, int pos) {
        return fullTree.getGroupAbovePos(column, pos);
    }

    @Override
    public int getBelowPos(int column, int pos) {
        return fullTree.getBelowPos(column, pos);
    }

    @Override
    public int getFirstPos(int column) {
        return fullTree.getFirstPos(column);
    }

    @Override
    public int getPosByInfo(int column, int info) {
        return fullTree.getPosByInfo(column, realInfo(column, info));
    }

    /**
     * Column 0 is never reordered, so its index passes through unchanged.
     */
    private int realInfo(int column, Integer info) {
        if (column == 0) {
            return info;
        }
        // start is the first child slot of the current node in the current column. Local index
        // info is shifted by it and then looked up in the sorted order stored for the target
        // column.
        int start = tierTreeInfo.getChildStart(getColumn(), getInfoByPos(getColumn(), getPos()));
        return tierTreeInfo.getNodeInfo(column, info + start);
    }

    @Override
    public int getFatherInfo(int column, int pos) {
        return fullTree.getFatherInfo(column, pos);
    }

    /**
     * The index is mapped through the child column's order, because info names a child of this
     * node.
     */
    @Override
    public int getChildStart(int column, int info) {
        return fullTree.getChildStart(column, realInfo(childColumn(column), info));
    }

    private int childColumn(int column) {
        return column + 1;
    }

    @Override
    public int getChildEnd(int column, int info) {
        return fullTree.getChildEnd(column, realInfo(childColumn(column), info));
    }

    /**
     * Both indices are mapped through the tier order before comparison, so results follow the
     * sorted order rather than the stored one.
     */
    @Override
    public int compareValue(int column, int info1, int info2) {
        return fullTree.compareValue(column, realInfo(column, info1), realInfo(column, info2));
    }

    private boolean isTierColumn(int column) {
        return tierTargetIndex.contains(column);
    }

    @Override
    public int getInfoByPos(int column, int pos) {
        return fullTree.getInfoByPos(column, pos);
    }

    @Override
    public int getColumnDeep(int column) {
        return fullTree.getColumnDeep(column);
    }

    @Override
    public Object getValue(int column, int pos) {
        return fullTree.getValue(column, pos);
    }

    @Override
    public double getSummary(int column, int pos, int summaryIndex) {
        // Tier summaries at a given column come from the tree stored at that column's index; all
        // others come from the full tree.
        if (isTierColumn(summaryIndex)) {
            return getDataModelTreeByColumn(column).getSummary(column, pos, summaryIndex);
        }
        return fullTree.getSummary(column, pos, summaryIndex);
    }

    @Override
    public double[] getAvgSummary(int column, int summaryIndex) {
        if (isTierColumn(summaryIndex)) {
            return getDataModelTreeByColumn(column).getAvgSummary(column, summaryIndex);
        }
        return fullTree.getAvgSummary(column, summaryIndex);
    }

    @Override
    public boolean[] getTopNSummary(int column, int summaryIndex, int n) {
        if (isTierColumn(summaryIndex)) {
            return getDataModelTreeByColumn(column).getTopNSummary(column, summaryIndex, n);
        }
        return fullTree.getTopNSummary(column, summaryIndex, n);
    }

    @Override
    public boolean[] getBottomNSummary(int column, int summaryIndex, int n) {
        if (isTierColumn(summaryIndex)) {
            return getDataModelTreeByColumn(column).getBottomNSummary(column, summaryIndex, n);
        }
        return fullTree.getBottomNSummary(column, summaryIndex, n);
    }

    @Override
    public boolean[] getGlobalTopNSummary(int column, int summaryIndex, int n) {
        if (isTierColumn(summaryIndex)) {
            return getDataModelTreeByColumn(column).getGlobalTopNSummary(column, summaryIndex, n);
        }
        return fullTree.getGlobalTopNSummary(column, summaryIndex, n);
    }

    @Override
    public boolean[] getGlobalBottomNSummary(int column, int summaryIndex, int n) {
        if (isTierColumn(summaryIndex)) {
            return getDataModelTreeByColumn(column).getGlobalBottomNSummary(column, summaryIndex, n);
        }
        return fullTree.getGlobalBottomNSummary(column, summaryIndex, n);
    }

    @Override
    public DataModel getBaseDataModel() {
        return fullTree.getBaseDataModel();
    }

    @Override
    public DataModel toDataModel() {
        return fullTree.toDataModel();
    }
}
