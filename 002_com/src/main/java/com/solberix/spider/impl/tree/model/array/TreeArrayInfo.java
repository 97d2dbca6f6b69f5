/*
 * Holds the array encoding of a grouped tree over a DataModel and answers navigation and summary
 * queries on it. For each tree column, valueInfo gives the first data-model row of each distinct
 * value (its infoIndex), infoIndex maps each display pos to an infoIndex, posInfo maps back, and
 * startInfo with lastEndInfo give each node's child range in the next column. Columns at or past
 * firstUniqueDeep reuse that column's arrays, and past it a pos equals its infoIndex. Neighbour
 * lookups recurse up through parents, mergeInfo, realInfo and mergePos flatten the ordering into
 * rows or values, and setSummaries must be called before any summary read.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.api.model.DataModel;
import com.solberix.exception.EngineException;
import com.solberix.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

/**
 * 树计算信息
 *
 */
public class TreeArrayInfo {

    /**
     * 维度数组，主要用于合计数组的index
     */
    private int dimensionSize;
    /**
     * 记录着第一个不重复值的深度
     */
    private int firstUniqueDeep;
    /**
     * 记录每列的父子信息,分为存在重复以及不存在重复
     */
    private int[][] infoIndex;
    /**
     * 对应その第N层的第 M个 父节点下面有N1~N2个子节,保存父节点的 pos （所有节点 index）
     */
    private int[][] valueInfo;
    /**
     * 存储了每个父节点的子节点起始值 M~N(pos)
     */
    private int[][] startInfo;
    /**
     * 最后一个父节点的终结index
     */
    private int[] lastEndInfo;

    /**
     * 存储了每个子节点所属父节点的 pos
     */
    private int[][] posInfo;
    /**
     * 合计结果
     */
    private Summary[] summaries;
    /**
     * Source of rows; its getRowSize closes the last row range of every column and sizes the
     * merged arrays.
     */
    private DataModel dataModel;

    /**
     * Only the last entry of each endInfo row is kept, as the end of that column's last parent; a
     * null row leaves 0 there. posInfo is derived here from infoIndex, so later changes to
     * infoIndex must go through setInfoIndexWithColumn.
     */
    public TreeArrayInfo(int[][] infoIndex, int[][] valueInfo, int[][] startInfo, int[][] endInfo, int firstUniqueDeep, DataModel dataModel, int dimensionSize) {
        this.firstUniqueDeep = firstUniqueDeep;
        this.infoIndex = infoIndex;
        this.valueInfo = valueInfo;
        this.startInfo = startInfo;
        this.lastEndInfo = new int[endInfo.length];
        for (int i = 0; i < lastEndInfo.length; i++) {
            if (endInfo[i] != null) {
                lastEndInfo[i] = endInfo[i][endInfo[i].length - 1];
            }
        }
        initPosInfo(infoIndex);
        this.dataModel = dataModel;
        this.dimensionSize = dimensionSize;
    }

    /**
     * Rebuilds the reverse map for every column; getPosByInfoIndex reads
     * posInfo[column][infoIndex] as the pos that holds that infoIndex.
     */
    private void initPosInfo(int[][] infoIndex) {
        posInfo = new int[infoIndex.length][];
        for (int i = 0; i < infoIndex.length; i++) {
            posInfo[i] = CommonUtils.transposeArray(infoIndex[i]);
        }
    }

    public void setSummaries(Summary[] summaries) {
        this.summaries = summaries;
    }

    public int getDimensionSize() {
        return dimensionSize;
    }

    /**
     * Counts column 0 as well as the dimension columns, so valid columns run from 0 to
     * dimensionSize; getValue shifts by one because column 0 has no data-model column.
     */
    public int getTreeDepth() {
        return dimensionSize + 1;
    }

    /**
     * Finds the value whose row range contains row by scanning the start rows. Example: starts
     * {0,3,5}, row 4 stops at start 5 (i = 2) and returns 1; row 6 finds no larger start and
     * returns the last index, 2. Past the unique column each row is its own node.
     */
    public int getNodeIndex(int row, int column) {
        if (isAfterUniqueColumn(column)) {
            return row;
        }
        int[] columnInfoIndex = valueInfo[column];
        for (int i = 0; i < columnInfoIndex.length; i++) {
            if (columnInfoIndex[i] > row) {
                return i - 1;
            }
        }

        return columnInfoIndex.length - 1;
    }

    int getFirstUniqueDeep() {
        return firstUniqueDeep;
    }

    int[][] getInfoIndex() {
        return infoIndex;
    }

    /**
     * posInfo is rebuilt for all columns so the two maps stay in step.
     */
    void setInfoIndexWithColumn(int[] index, int column) {
        infoIndex[column] = index;
        initPosInfo(infoIndex);
    }

    /**
     * -1 (no node) passes through unchanged; an infoIndex one past the last value yields
     * getRowSize, so a caller can read the start of value i+1 as the end of value i.
     */
    int getValueInfo(int column, int infoIndex) {
        if (infoIndex == -1) {
            return -1;
        }
        if (isAfterEqualsUniqueColumn(column)) {
            return infoIndex < valueInfo[firstUniqueDeep].length ? valueInfo[firstUniqueDeep][infoIndex] : dataModel.getRowSize();
        }
        return infoIndex < valueInfo[column].length ? valueInfo[column][infoIndex] : dataModel.getRowSize();
    }


    /**
     * 获取当前 column + 1 列的 startinfo属性,即 column 列值在 column + 1列的 startIndex。
     *
     * @param column    当前列
     * @param infoIndex 当前值的 infoIndex
     * @return 子节点的起始 pos,最后一列返回-1
     */
    int getStartInfo(int column, int infoIndex) {
        if (isLastDeep(column)) {
            return -1;
        }
        if (isAfterEqualsUniqueColumn(column)) {
            return startInfo[firstUniqueDeep][infoIndex];
        } else {
            return startInfo[column][infoIndex];
        }
    }

    /**
     * End of the child range is the next parent's start minus one, or lastEndInfo for the last
     * parent. Example: starts {0,2,5}, last end 7: infoIndex 1 gives 4, infoIndex 2 gives 7. The
     * last column has no children and gives 0.
     */
    int getEndInfo(int column, int infoIndex) {
        if (isLastDeep(column)) {
            return 0;
        }
        if (isAfterEqualsUniqueColumn(column)) {
            if (infoIndex == startInfo[firstUniqueDeep].length - 1) {
                return lastEndInfo[firstUniqueDeep];
            }
            return startInfo[firstUniqueDeep][infoIndex + 1] - 1;
        } else {
            if (infoIndex == startInfo[column].length - 1) {
                return lastEndInfo[column];
            }
            return startInfo[column][infoIndex + 1] - 1;

        }
    }

    private boolean isLastDeep(int column) {
        return column == dimensionSize;
    }

    /**
     * summaries must already be set; summaryIndex picks the Summary and column and pos go to it
     * unchanged.
     */
    public double getSummary(int summaryIndex, int column, int pos) {
        return summaries[summaryIndex].getSummary(column, pos);
    }

    /**
     * 是否是在第一个不重复后面的列,如果是包括unique列,则也返回true
     */
    boolean isAfterEqualsUniqueColumn(int column) {
        return column >= firstUniqueDeep;
    }

    /**
     * 是否是在第一个不重复后面的列,如果是unique列,则返回false
     */
    boolean isAfterUniqueColumn(int column) {
        return column > firstUniqueDeep;
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    /**
     * @param column 树中的列数,对应datamodel中的第 column - 1 列
     */
    public Object getValue(int rowOfDataModel, int column) {
        return dataModel == null ? null : dataModel.getObject(rowOfDataModel, column - 1);
    }

    public int getSummarySize() {
        return summaries.length;
    }

    /**
     * Number of distinct values in the column, which bounds pos; columns past firstUniqueDeep
     * share its count.
     */
    int getColumnDeep(int column) {
        if (isAfterUniqueColumn(column)) {
            return valueInfo[firstUniqueDeep].length;
        }
        return valueInfo[column].length;
    }

    /**
     * 判断维度是否为空
     */
    boolean isDimensionEmpty() {
        // A single entry means only column 0 exists, with no dimension columns.
        return valueInfo.length <= 1;
    }

    protected int[] getInfoIndex(int column) {
        if (isAfterEqualsUniqueColumn(column)) {
            return infoIndex[firstUniqueDeep];
        }
        return infoIndex[column];
    }

    /**
     * 根据当前列数返回maxdeep的posInfo
     * 分析：因为首次不重复的column之后的列都是以该列的pos来计算，假设首次不重复的column为firstUniqueDeep，
     * 且当前列为m,如果m>=firstUniqueDeep,那么pos的最大值肯定不超过column_firstUniqueDeep的最大值
     * 这样一层层判断,直到当前深度的列小于firstUniqueDeep
     *
     * @param column 当前列
     */
    private int[] getPosInfo(int column) {
        if (isAfterEqualsUniqueColumn(column)) {
            return posInfo[firstUniqueDeep];
        }
        return posInfo[column];
    }

    /**
     * 以treeDatamodel存放数据,所以需要根据首个不重复列数返回infoIndex
     */
    private int[] getInfoIndexForTreeDataModel(int column) {
        // Past the unique column pos and infoIndex coincide, so an identity array of that column's
        // length stands in for infoIndex.
        if (isAfterUniqueColumn(column)) {
            int[] index = new int[infoIndex[firstUniqueDeep].length];
            for (int i = 0; i < index.length; i++) {
                index[i] = i;
            }
            return index;
        }
        return infoIndex[column];
    }

    /**
     * 类似 posInfo
     * 首先分析startInfo的通项公式，startInfo的列下标是column,该列的元素值是infoIndex[column+1]，即小一级的column列满足infoIndex<infoIndex[column+1]
     */
    private int[] getStartInfo(int column) {
        if (isAfterEqualsUniqueColumn(column)) {
            return startInfo[firstUniqueDeep];
        }
        return startInfo[column];
    }

    /**
     * 根据子节点属于第childColumn列第childPos个，根据startInfo，找到current_column-1列对应的pos
     */
    int getFatherInfoIndex(int childColumn, int childInfoIndex) {
        // Binary search for the parent whose child interval [start, next start) holds the child.
        // Example: starts {0,2,5}, child 3: middle 0 fails (3 is not below 2), low becomes 1,
        // middle 1 matches and returns 1; child 6 leaves the loop and returns 2.
        int[] index = getStartInfo(childColumn - 1);
        int low = 0;
        // high stops at length-2 so index[middle+1] stays in bounds; children at or past the last
        // start fall through to the last parent.
        int high = index.length - 2;
        int middle;
        while (low <= high) {
            middle = (low + high) / 2;
            if (childInfoIndex >= index[middle]
                    && childInfoIndex < index[middle + 1]) {
                return middle;
            } else if (childInfoIndex < index[middle]) {
                high = middle - 1;
            } else {
                low = middle + 1;
            }
        }
        return index.length - 1;
    }

    /**
     * 假设infoIndex 为 0 1 1 2, pos 第四个对应的infoIndex是2，然后取到2这个值的pos
     */
    int getPosByInfoIndex(int column, int infoIndex) {
        if (isAfterUniqueColumn(column)) {
            return infoIndex;
        }
        return posInfo[column][infoIndex];
    }

    int getInfoIndex(int column, int pos) {
        if (isAfterUniqueColumn(column)) {
            return pos;
        }
        return infoIndex[column][pos];
    }

    void flushSummary() {
        if (summaries == null || summaries.length == 0) {
            return;
        }
        for (Summary s : summaries) {
            s.flush();
        }
    }

    /**
     * Returns the pos shown just above in the same column, crossing parent boundaries; -1 means
     * none.
     */
    int getAbovePos(final int column, int pos) {
        if (pos == -1) {
            return -1;
        }
        // Columns 0 and 1 are treated as one flat sequence, so pos 0 gives -1.
        if (column <= 1) {
            return pos - 1;
        }
        if (pos > 0) {
            int myFatherInfo = getFatherInfoIndex(column, getInfoIndex(column, pos));
            int yourFatherInfo = getFatherInfoIndex(column, getInfoIndex(column, pos - 1));
            if (myFatherInfo == yourFatherInfo) {
                return pos - 1;
            }
            // Parents differ, so step the parent up one in its own column and take that parent's
            // last child; -1 from the parent propagates.
            int myFatherPos = getPosByInfoIndex(column - 1, myFatherInfo);
            int myFatherAbovePos = getAbovePos(column - 1, myFatherPos);
            if (myFatherAbovePos == -1) {
                return -1;
            }
            return getEndChildPos(column - 1, myFatherAbovePos);
        } else {
            // pos 0 always belongs to a new group, so only the parent route applies.
            int myFatherInfo = getFatherInfoIndex(column, getInfoIndex(column, pos));
            int myFatherPos = getPosByInfoIndex(column - 1, myFatherInfo);
            int myFatherAbovePos = getAbovePos(column - 1, myFatherPos);
            if (myFatherAbovePos == -1) {
                return -1;
            }
            return getEndChildPos(column - 1, myFatherAbovePos);
        }
    }

    /**
     * 得到当前列pos之下的一个Pos,如果pos不存在或者pos就是当前列的最后一个Pos,那么返回-1
     *
     * @return 下一个pos
     */
    int getBelowPos(final int column, int pos) {
        // Mirror of getAbovePos: next pos in the same parent, otherwise the first child of the
        // parent's next sibling, or -1 when the last pos is reached.
        if (column <= 1) {
            return pos == getColumnDeep(column) - 1 ? -1 : pos + 1;
        }
        if (pos < getColumnDeep(column) - 1) {
            //不是当前列最后一个pos
            //判断pos的父节点与其下一个pos的的父节点是否相同
            //如果相同,那就是本父节点下面的下一个
            //如果不同,那就是下一个父节点下面的第一个
            int myFatherInfo = getFatherInfoIndex(column, getInfoIndex(column, pos));
            int yourFatherInfo = getFatherInfoIndex(column, getInfoIndex(column, pos + 1));
            if (myFatherInfo == yourFatherInfo) {
                return pos + 1;
            }
            //需要判断父节点的下一个是否合理
            int myFatherPos = getPosByInfoIndex(column - 1, myFatherInfo);
            int myFatherBelowPos = getBelowPos(column - 1, myFatherPos);
            if (myFatherBelowPos == -1) {
                return -1;
            }
            return getStartChildPos(column - 1, myFatherBelowPos);
        } else {
            int myFatherInfo = getFatherInfoIndex(column, getInfoIndex(column, pos));
            int myFatherPos = getPosByInfoIndex(column - 1, myFatherInfo);
            int myFatherBelowPos = getBelowPos(column - 1, myFatherPos);
            if (myFatherBelowPos == -1) {
                return -1;
            }
            return getStartChildPos(column - 1, myFatherBelowPos);
        }
    }


    /**
     * 返回该列中第一个没有上一个pos的pos
     */
    int getFirstPos(int column) {
        // Probes pos from 0 and returns the first one with nothing above; each probe can recurse
        // through all parent columns. If every probe finds a predecessor an EngineException is
        // thrown.
        if (column <= 1) {
            return 0;
        }
        int[] array = getInfoIndex(column);
        for (int i = 0; i < array.length; i++) {
            if (getAbovePos(column, i) == -1) {
                return i;
            }
        }
        throw new EngineException("Error on find First Pos!");
    }

    /**
     * 获取同一父节点下的上一个兄弟节点的pos
     * 当前的pos的父节点与上一个pos的父节点不同时,返回-1
     */
    int getGroupAbovePos(final int column, int pos) {
        // Like getAbovePos but stops at the parent boundary instead of moving into the previous
        // parent's children.
        if (pos == -1) {
            return -1;
        }
        if (column <= 1) {
            return pos - 1;
        }
        if (pos > 0) {
            int myFatherInfo = getFatherInfoIndex(column, getInfoIndex(column, pos));
            int yourFatherInfo = getFatherInfoIndex(column, getInfoIndex(column, pos - 1));
            if (myFatherInfo == yourFatherInfo) {
                return pos - 1;
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * 返回最后一个子节点的pos
     */
    int getEndChildPos(int column, int pos) {
        // Converts pos to infoIndex first, then reads the child-range end through getEndInfo.
        int info = getInfoIndex(column, pos);
        return getEndInfo(column, info);
    }

    /**
     * 当前节点的第一个子节点的pos
     */
    int getStartChildPos(int column, int pos) {
        // Converts pos to infoIndex first; the last column gives -1.
        int info = getInfoIndex(column, pos);
        return getStartInfo(column, info);
    }

    /**
     * 将父节点一层层进行合并
     *
     * @param column 当前位置的pos
     * @return 合并之后的info
     */
    int[] mergeInfo(int column) {
        // Reorders row indices level by level, from the deepest merged column up to column 1,
        // appending each pos's row range in pos order. Example: 4 rows, one level with starts
        // {0,2} and infoIndex {1,0}: pos 0 takes rows 2 and 3, pos 1 takes rows 0 and 1, giving
        // base[2], base[3], base[0], base[1].
        int mergedDeep = Math.min(column, firstUniqueDeep);
        int[] trans = new int[dataModel.getRowSize()];
        int[] base = CommonUtils.initPrimitiveIndexArray(dataModel.getRowSize());
        for (int deep = mergedDeep; deep > 0; deep--) {
            int cursor = 0;
            for (int i = 0; i < infoIndex[deep].length; i++) {
                int startIndex = infoIndex[deep][i];
                int endIndex = startIndex + 1;
                int start = valueInfo[deep][startIndex];
                int end = endIndex == valueInfo[deep].length ? dataModel.getRowSize() : valueInfo[deep][endIndex];
                for (int j = start; j < end; j++) {
                    trans[cursor] = base[j];
                    cursor++;
                }
            }
            // base now aliases trans, so trans must be a fresh array before the next level writes
            // into it.
            base = trans;
            trans = new int[dataModel.getRowSize()];
        }
        return base;
    }

    /**
     * 计算当前column的值在不展开的时候的真实值,也就是真实value中的index
     */
    private int[] realInfo(int column) {
        // Same level-by-level reordering as mergeInfo, but over the distinct values of the merged
        // column rather than rows, using starts rebased by refactorValueInfo.
        int mergedDeep = Math.min(column, firstUniqueDeep);
        int[] trans = new int[infoIndex[mergedDeep].length];
        int[] base = CommonUtils.initPrimitiveIndexArray(infoIndex[mergedDeep].length);
        int[][] realValueInfo = refactorValueInfo(mergedDeep);
        for (int deep = mergedDeep; deep > 0; deep--) {
            int cursor = 0;
            for (int i = 0; i < infoIndex[deep].length; i++) {
                int startIndex = infoIndex[deep][i];
                int endIndex = startIndex + 1;
                int start = realValueInfo[deep][startIndex];
                // The last value's range ends at the value count of the merged column, matching
                // the rebased starts.
                int end = endIndex == valueInfo[deep].length ? infoIndex[mergedDeep].length : realValueInfo[deep][endIndex];
                for (int j = start; j < end; j++) {
                    trans[cursor] = base[j];
                    cursor++;
                }
            }
            base = trans;
            trans = new int[infoIndex[mergedDeep].length];
        }
        return base;

    }

    /**
     * 得到当前列没有展开的时候的真实的value值
     * 规则: 如果展开,真实的列数为:
     * 当前列为a:a是unique列，那么返回原始value
     * a不是unique列,a==b的时候,为原始value
     * a不是unique列,a!=b的时候,为重构后的value
     * 不然,返回原始value
     */
    private int[][] refactorValueInfo(int column) {
        // Rebases each shallower column's start rows onto value indices of column through a map
        // from start row to index. Example: starts of column {0,2,3,5} give map {0→0,2→1,3→2,5→3},
        // so shallower starts {0,3} become {0,2}. Every shallower start row must also start a
        // value in column, otherwise get returns null and unboxing throws NullPointerException.
        int[][] newValueInfo = new int[column + 1][];
        // At firstUniqueDeep the original valueInfo is returned unchanged; newValueInfo is not
        // used.
        if (column == firstUniqueDeep) {
            return valueInfo;
        }
        newValueInfo[0] = valueInfo[0];
        newValueInfo[column] = CommonUtils.initPrimitiveIndexArray(valueInfo[column].length);
        Map<Integer, Integer> indexMap = buildIndexMap(valueInfo[column]);
        for (int i = column - 1; i > 0; i--) {
            int[] ints = new int[valueInfo[i].length];
            for (int j = 0; j < valueInfo[i].length; j++) {
                ints[j] = indexMap.get(valueInfo[i][j]);
            }
            newValueInfo[i] = ints;
        }
        return newValueInfo;
    }

    private Map<Integer, Integer> buildIndexMap(int[] columnIndex) {
        Map<Integer, Integer> indexMap = new HashMap<>();
        for (int i = 0; i < columnIndex.length; i++) {
            indexMap.put(columnIndex[i], i);
        }
        return indexMap;
    }

    /**
     * 当前column的pos如果展开之后真实展示的value值
     * 首先计算出当前column之下所有的父节点的真实值:realInfo
     * 获取当前所在的列的每个维度对应数据模型datamodel中的值的位置的值
     * 最后获取realInfo中每一个值对应的实际值
     */
    int[] mergePos(int column) {
        // Turns the merged value order of realInfo into display pos: an infoIndex-to-pos map is
        // built from this column's pos list, then each merged value index is looked up in it.
        int[] info = realInfo(column);
        int infoLength = getInfoIndex(column).length;
        int[] array = IntStream.range(0, infoLength).map(pos -> getInfoIndex(column, pos)).toArray();
        int[] indexArray = CommonUtils.transposeArray(array);
        int[] posArray = new int[info.length];
        for (int i = 0; i < posArray.length; i++) {
            posArray[i] = indexArray[info[i]];
        }
        return posArray;
    }

    /**
     * Maps each entry of infoArray to a pos in the last column, then builds one row per summary
     * with one value per data-model row. infoArray needs at least getRowSize entries, since j runs
     * to that size.
     */
    double[][] getSummary(int[] infoArray) {
        int column = dimensionSize;
        int[] array = getInfoIndexForTreeDataModel(column);
        int[] indexArray = CommonUtils.transposeArray(array);
        int[] posArray = new int[infoArray.length];
        for (int i = 0; i < posArray.length; i++) {
            posArray[i] = indexArray[infoArray[i]];
        }
        double[][] result = new double[summaries.length][];
        for (int i = 0; i < result.length; i++) {
            // Row j reads the summary of the last-column node at posArray[j].
            result[i] = new double[dataModel.getRowSize()];
            for (int j = 0; j < result[i].length; j++) {
                result[i][j] = getSummary(i, column, posArray[j]);
            }
        }
        return result;
    }
}
