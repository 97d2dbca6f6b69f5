/*
 * Builds tree arrays by scanning the data model's rows in order: depth first, adjacent rows with
 * equal values in a dimension column form one node. Each node records its first row and the
 * inclusive range of its children in the next column. Recursion under one child writes only to
 * deeper columns, so each parent's children land contiguously. Columns below the first column with
 * one node per row are dropped, then the lists are frozen into a TreeArrayInfo with identity index
 * arrays and summaries, and create returns its root node.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.base.list.IntList;
import com.solberix.spider.impl.tree.model.TreeCreator;
import com.solberix.utils.DataModelUtils;

public class ArrayTreeCreator implements TreeCreator {

    /**
     * One list per tree column, index 0 being the root. valueList holds each node's first data
     * row; startList and endList hold the child range in the next column, or -1 for leaves.
     */
    private IntList[] valueList = null;
    private IntList[] startList = null;
    private IntList[] endList = null;
    private DataModel dataModel;
    private BICriteria biCriteria;
    private int dimensionSize;
    /**
     * Sentinel for no unique column; adding one still fits in an int, so clear then removes
     * nothing.
     */
    private static final int NONE_UNIQUE_COLUMN = 2147473647;

    public ArrayTreeCreator(DataModel dataModel, BICriteria biCriteria) {
        if (DataModelUtils.isEmpty(dataModel)) {
            this.dimensionSize = 0;
        } else {
            // Empty data, or no dimension list, gives a tree with only the root.
            this.dimensionSize = biCriteria.getBIDimensions() == null ? 0 : biCriteria.getBIDimensions().size();
        }
        this.dataModel = dataModel;
        this.biCriteria = biCriteria;
        valueList = initList();
        startList = initList();
        endList = initList();
    }

    @Override
    public DataModelTree create() {
        TreeArrayInfo treeArrayInfo = createTreeArrayInfo();
        return ArrayTree.create(treeArrayInfo, 0, 0);
    }


    private int[][] toIntArrays(IntList[] lists) {
        int[][] ret = new int[lists.length][];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = toIntArray(lists[i]);
        }
        return ret;
    }

    protected TreeArrayInfo createTreeArrayInfo() {
        // The root covers rows 0 to rowSize - 1 with value index -1. Order matters here: the lists
        // must be complete before the unique column is searched, and the TreeArrayInfo must exist
        // before summaries are built from it.
        addNodeInfo(-1, 0, 0,
                dataModel.getRowSize() - 1);

        int firstUniqueUColumn = findFirstUniqueUColumn(
                valueList, dataModel.getRowSize()
        );
        clearInfoAfterUniqueColumn(
                firstUniqueUColumn);
        TreeArrayInfo treeArrayInfo = new TreeArrayInfo(
                createIncreaseIntArrays(valueList),
                toIntArrays(valueList),
                toIntArrays(startList),
                toIntArrays(endList),
                firstUniqueUColumn,
                dataModel,
                dimensionSize);
        Summary[] summary = createSummary(treeArrayInfo);
        treeArrayInfo.setSummaries(summary);
        return treeArrayInfo;
    }

    protected Summary[] createSummary(TreeArrayInfo treeArrayInfo) {
        return new DefaultSummaryCreator(biCriteria, treeArrayInfo).create();
    }

    protected BICriteria getBiCriteria() {
        return biCriteria;
    }

    private void clearInfoAfterUniqueColumn(int firstUniqueUColumn) {
        clear(firstUniqueUColumn, valueList);
        clear(firstUniqueUColumn, startList);
        clear(firstUniqueUColumn, endList);
    }

    private void clear(int firstUniqueUColumn,  IntList[] list) {
        for (int i = firstUniqueUColumn + 1; i < list.length; i++) {
            list[i] = null;
        }
    }

    /**
     *
     * @return 找到第一个唯一列的列数
     */
    private int findFirstUniqueUColumn(IntList[] list, int rowSize) {
        // With only the root list, 0 is returned. From column 1 on, a column with one node per row
        // cannot split any further. Example: with 5 rows, if column 2 has 5 nodes, 2 is returned.
        if (list.length <= 1) {
            return 0;
        }
        for (int i = 1; i < list.length; i++) {
            if (list[i].size() == rowSize) {
                return i;
            }
        }
        return NONE_UNIQUE_COLUMN;
    }

    /**
     * 为根及每个维度各初始化一个列表
     */
    private IntList[] initList() {
        IntList[] list = new IntList[dimensionSize + 1];
        for (int i = 0; i < list.length; i++) {
            list[i] = new IntList();
        }
        return list;
    }

    /**
     * 记录节点的值索引及其子节点的起止位置
     */
    private void addNodeInfo(
            int valueIndex, int column, int startRow, int endRow) {
        valueList[column].add(valueIndex);
        if (!isLastColumn(column)) {
            // The child range starts at the next column's current size, read before any child is
            // appended.
            int childStart = valueList[column + 1].size();
            int childSize = getChildSizeAndBuildChild(
                    column + 1,
                    startRow, endRow);
            int childEnd = childStart + childSize - 1;
            startList[column].add(childStart);
            endList[column].add(childEnd);
        } else {
            // The deepest column has no children.
            startList[column].add(-1);
            endList[column].add(-1);
        }
    }

    /**
     * 按相邻行的值分组构建子节点，返回子节点个数
     */
    private int getChildSizeAndBuildChild(int childInfoColumn,
                                          int startRow, int endRow) {
        int childSize = 0;
        int childDataColumn = childInfoColumn - 1;
        if (this.isLastColumn(childDataColumn)) {
            return 0;
        } else {
            int childStartRow = startRow;
            int tmpValueIndex = childStartRow;
            int childEndRow = childStartRow;
            childSize = 1;
            for (int i = startRow + 1; i <= endRow; i++) {
                // 同样的列做比较
                if (dataModel.compareValue(childDataColumn, i, tmpValueIndex) == 0) {
                    childEndRow++;
                } else {
                    // A change of value closes the current group as a node and starts the next
                    // group at row i.
                    addNodeInfo(tmpValueIndex, childInfoColumn, childStartRow, childEndRow);
                    childStartRow = i;
                    childEndRow = childStartRow;
                    tmpValueIndex = childStartRow;
                    childSize++;
                }
            }
            // The last group is closed after the loop; when startRow equals endRow, exactly one
            // child is built.
            addNodeInfo(tmpValueIndex, childInfoColumn, childStartRow, childEndRow);
            return childSize;
        }

    }

    /**
     * 当前列是否是最后一列
     *
     * @param childDataColumn
     * @return
     */
    private boolean isLastColumn(int childDataColumn) {
        return childDataColumn == dimensionSize;
    }

    private int[][] createIncreaseIntArrays(IntList[] list) {
        int[] layerSizes = new int[list.length];
        for (int i = 0; i < layerSizes.length; i++) {
            // Cleared columns get empty index arrays, while toIntArray keeps them null.
            if (list[i] != null) {
                layerSizes[i] = list[i].size();
            }
        }
        return createIncreaseIntArrays(layerSizes);
    }

    private int[][] createIncreaseIntArrays(int ... layerSizes) {
        int[][] ret = new int[layerSizes.length][];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = createIncreaseIntArray(layerSizes[i]);
        }
        return ret;
    }

    /**
     * Identity order 0..n-1 gives each position its starting info index.
     */
    private int[] createIncreaseIntArray(int layerSize) {
        int[] ret = new int[layerSize];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = i;
        }
        return ret;
    }

    private int[] toIntArray(IntList list) {
        if (list == null) {
            return null;
        }
        int[] ret = new int[list.size()];
        System.arraycopy(list.getArray(), 0, ret, 0, ret.length);
        return ret;
    }
}
