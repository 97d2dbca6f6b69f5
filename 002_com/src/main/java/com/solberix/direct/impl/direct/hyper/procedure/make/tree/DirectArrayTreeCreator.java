/*
 * Turns a data model whose rows are grouped by dimension columns into the flat arrays of an
 * ArrayTree. The constructor sizes one layer per dimension plus a root layer. create() then walks
 * the rows recursively through addNodeInfo and getChildSizeAndBuildChild, filling per-layer value,
 * child-start and child-end lists. It then drops the layers below the first layer with one node
 * per row, packs the lists into a TreeArrayInfo, and lastly attaches summaries that
 * DirectSummaryCreator builds from that same info.
 */
package com.solberix.direct.impl.direct.hyper.procedure.make.tree;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.base.list.IntList;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.spider.impl.tree.model.TreeCreator;
import com.solberix.spider.impl.tree.model.array.ArrayTree;
import com.solberix.spider.impl.tree.model.array.Summary;
import com.solberix.spider.impl.tree.model.array.TreeArrayInfo;
import com.solberix.utils.DataModelUtils;

public class DirectArrayTreeCreator implements TreeCreator {
    private DataModel dataModel;
    private HyperCriteria criteria;
    private int dimensionSize;
    /**
     * Index 0 is the root layer and index k holds the nodes grouped on data model column k-1;
     * entry j of each list describes the j-th node of that layer: its first row, and the first and
     * last positions of its children in layer k+1, or -1 for both in the last layer.
     */
    private IntList[] valueList = null;
    private IntList[] startList = null;
    private IntList[] endList = null;

    public DirectArrayTreeCreator(DataModel dataModel, HyperCriteria criteria) {
        // An empty data model gets no dimension layers, so only the childless root is built.
        if (DataModelUtils.isEmpty(dataModel)) {
            dimensionSize = 0;
        } else {
            dimensionSize = criteria.getDimensions() == null ? 0 : criteria.getDimensions().size();
        }
        this.dataModel = dataModel;
        this.criteria = criteria;
        valueList = initList();
        startList = initList();
        endList = initList();
    }

    @Override
    public DataModelTree create() {
        TreeArrayInfo treeArrayInfo = createTreeArrayInfo();
        return ArrayTree.create(treeArrayInfo, 0, 0);
    }

    protected TreeArrayInfo createTreeArrayInfo() {
        // The root has no value row (-1) and spans every row; building it fills all deeper layers.
        addNodeInfo(-1, 0, 0, dataModel.getRowSize() - 1);
        int firstUniqueColumn = findFirstUniqueUColumn(valueList, dataModel.getRowSize());
        clearInfoAfterUniqueColumn(firstUniqueColumn);
        // TreeArrayInfo must exist before the summaries, since DirectSummaryCreator reads it, so
        // they are set on it afterwards.
        TreeArrayInfo treeArrayInfo = new TreeArrayInfo(createIncreaseIntArrays(valueList), toIntArrays(valueList), toIntArrays(startList), toIntArrays(endList), firstUniqueColumn, dataModel, dimensionSize);
        Summary[] summary = createSummary(treeArrayInfo);
        treeArrayInfo.setSummaries(summary);
        return treeArrayInfo;
    }

    protected Summary[] createSummary(TreeArrayInfo info) {
        return new DirectSummaryCreator(criteria, info).create();
    }

    private void clearInfoAfterUniqueColumn(int firstUniqueColumn) {
        clear(firstUniqueColumn, valueList);
        clear(firstUniqueColumn, startList);
        clear(firstUniqueColumn, endList);
    }

    private void clear(int firstUniqueUColumn, IntList[] list) {
        for (int i = firstUniqueUColumn + 1; i < list.length; i++) {
            list[i] = null;
        }
    }

    private static final int NONE_UNIQUE_COLUMN = 2147473647;

    private int findFirstUniqueUColumn(IntList[] list, int rowSize) {
        if (list.length <= 1) {
            return 0;
        }
        // A layer whose node count equals the row count has one node per row; since every node
        // gets at least one child and children split their parent's rows, each deeper layer then
        // also has one node per row, and those deeper layers are the ones cleared.
        for (int i = 1; i < list.length; i++) {
            if (list[i].size() == rowSize) {
                return i;
            }
        }
        // With no such layer, clear starts its loop past the last layer and removes nothing.
        return NONE_UNIQUE_COLUMN;
    }

    private IntList[] initList() {
        IntList[] list = new IntList[dimensionSize + 1];
        for (int i = 0; i < list.length; i++) {
            list[i] = new IntList();
        }
        return list;
    }

    //记录节点的值索引及其子节点区间，并递归构建子节点
    private void addNodeInfo(int valueIndex, int column, int startRow, int endRow) {
        valueList[column].add(valueIndex);
        if (!isLastColumn(column)) {
            // Read before the children are added: a node's children are appended to the next layer
            // back to back, because deeper recursion only touches later layers, so they occupy
            // childStart..childStart+childSize-1.
            int childStart = valueList[column + 1].size();
            int childSize = getChildSizeAndBuildChild(column + 1, startRow, endRow);
            int childEnd = childStart + childSize - 1;
            startList[column].add(childStart);
            endList[column].add(childEnd);
        } else {
            startList[column].add(-1);
            endList[column].add(-1);
        }
    }

    private int getChildSizeAndBuildChild(int childInfoColumn, int startRow, int endRow) {
        int childSize = 0;
        int childDataColumn = childInfoColumn - 1;
        if (isLastColumn(childDataColumn)) {
            return 0;
        }
        int childStartRow = startRow;
        int tmpValueIndex = childStartRow;
        int childEndRow = childStartRow;
        childSize = 1;
        // Rows merge only while adjacent rows compare equal on this column, so the range must
        // already be grouped; e.g. values A,A,B over rows 0..2 give children (row 0, rows 0..1)
        // and (row 2, rows 2..2), childSize 2.
        for (int i = startRow + 1; i <= endRow; i++) {
            if (dataModel.compareValue(childDataColumn, i, tmpValueIndex) == 0) {
                childEndRow++;
            } else {
                addNodeInfo(tmpValueIndex, childInfoColumn, childStartRow, childEndRow);
                childStartRow = i;
                childEndRow = childStartRow;
                tmpValueIndex = childStartRow;
                childSize++;
            }
        }
        // Flushes the last run, so any range yields at least one child.
        addNodeInfo(tmpValueIndex, childInfoColumn, childStartRow, childEndRow);
        return childSize;
    }

    private boolean isLastColumn(int column) {
        return column == dimensionSize;
    }

    private int[][] toIntArrays(IntList[] lists) {
        int[][] intArrays = new int[lists.length][];
        for (int i = 0; i < intArrays.length; i++) {
            intArrays[i] = toIntArray(lists[i]);
        }
        return intArrays;
    }

    private int[][] createIncreaseIntArrays(IntList[] lists) {
        int[] layerSizes = new int[lists.length];
        for (int i = 0; i < layerSizes.length; i++) {
            // Cleared layers count as size 0, so they get an empty index array while toIntArrays
            // gives null for them.
            if (lists[i] != null) {
                layerSizes[i] = lists[i].size();
            }
        }
        return createIncreaseIntArrays(layerSizes);
    }

    private int[][] createIncreaseIntArrays(int... layerSizes) {
        int[][] ret = new int[layerSizes.length][];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = createIncreaseIntArray(layerSizes[i]);
        }
        return ret;
    }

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
        // Copies only the used prefix of the list's backing array.
        System.arraycopy(list.getArray(), 0, ret, 0, ret.length);
        return ret;
    }

}
