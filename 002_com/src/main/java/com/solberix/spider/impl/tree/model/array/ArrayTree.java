/*
 * Presents one node of a grouped tree as a light (pos, column) view over a shared TreeArrayInfo,
 * where column 0 is the root and tree column c reads data column c - 1. Navigation, values, row
 * ranges and summaries all turn a position into an info index and then into the first data row of
 * the node's group. The sort methods rebuild one column's info-index array group by group under
 * each parent, store it, then call flushSummary, so every node built from the same info sees the
 * new order. Top/bottom-N and average helpers work per column, either within each parent's
 * children or across the whole column.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.impl.model.AbstractTree;
import com.solberix.spider.impl.tree.model.TreeDataModel;
import com.solberix.spider.impl.tree.utils.BIRankTopUtils;
import com.solberix.utils.AggUtils;
import com.solberix.utils.CommonUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.MathUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.stable.ArrayUtils;

import java.util.Arrays;
import java.util.Comparator;

public class ArrayTree extends AbstractTree {
    /**
     * Shared by every node reached from the same root; getNode hands the same instance on, so a
     * sort started from any node reorders what all of them see.
     */
    TreeArrayInfo treeArrayInfo;
    //本层的索引值
    private final int pos;
    // 本层的列
    private final int column;

    public static ArrayTree create(TreeArrayInfo info, int pos, int column) {
        return new ArrayTree(info, pos, column);
    }

    ArrayTree(TreeArrayInfo info, int pos, int column) {
        this.treeArrayInfo = info;
        this.pos = pos;
        this.column = column;
    }

    /**
     * Sorts info indices in the half-open range [from, to) by the dimension value of each node's
     * first row; the data column is sortCol - 1 because tree column 0 is the root. Arrays.sort on
     * an Integer array is stable, so equal values keep their earlier relative order.
     */
    private void indexSort(Integer[] array, int from, int to, final int sortCol, final boolean isAsc) {
        Arrays.sort(array, from, to, (o1, o2) -> {
            int result = treeArrayInfo.getDataModel().compareValue(sortCol - 1, treeArrayInfo.getValueInfo(sortCol, o1), treeArrayInfo.getValueInfo(sortCol, o2));
            return isAsc ? result : -result;
        });
    }

    /**
     * Same range sort as indexSort, but values are turned into strings and compared with the
     * caller's comparator; a null value is passed as null, so the comparator must accept nulls.
     */
    private void valueSort(Integer[] array, int from, int to, final int sortCol, final boolean isAsc, Comparator<String> comparator) {
        Arrays.sort(array, from, to, (o1, o2) -> {
            int valueInfo1 = treeArrayInfo.getValueInfo(sortCol, o1);
            int valueInfo2 = treeArrayInfo.getValueInfo(sortCol, o2);
            Object object1 = treeArrayInfo.getValue(valueInfo1, sortCol);
            Object object2 = treeArrayInfo.getValue(valueInfo2, sortCol);
            String value1 = object1 == null ? null : String.valueOf(object1);
            String value2 = object2 == null ? null : String.valueOf(object2);
            int result = comparator.compare(value1, value2);
            return isAsc ? result : -result;
        });
    }

    /**
     * Reorders the children of every parent in tree column sortCol by dimension value. Example:
     * from the root (column 0) with dimensionIndex 1, sortCol is 2, and each parent in column 1
     * has its own child range in column 2 sorted separately, so no node moves to another parent.
     */
    @Override
    public void dimensionSort(int dimensionIndex, boolean isAsc) {
        int sortCol = dimensionIndex + column + 1;
        // Columns past the first unique column hold no node arrays, because the creator clears
        // them, so there is nothing to sort.
        if (treeArrayInfo.isAfterUniqueColumn(sortCol)) {
            return;
        }
        Integer[] array = CommonUtils.toObject(treeArrayInfo.getInfoIndex()[sortCol]);
        // One pass per entry of the parent column; i is used as the parent's info index to find
        // its child range, and to is made exclusive for Arrays.sort.
        int groupSize = treeArrayInfo.getInfoIndex()[sortCol - 1].length;
        for (int i = 0; i < groupSize; i++) {
            int from = treeArrayInfo.getStartInfo(sortCol - 1, i);
            int to = treeArrayInfo.getEndInfo(sortCol - 1, i) + 1;
            indexSort(array, from, to, sortCol, isAsc);
        }
        // Store the reordered column, then flushSummary; the same two steps close every sort in
        // this class.
        treeArrayInfo.setInfoIndexWithColumn(CommonUtils.toPrimitive(array), sortCol);
        treeArrayInfo.flushSummary();
    }

    @Override
    public void dimensionSort(int dimensionIndex, boolean isAsc, Comparator<String> comparator) {
        // A null comparator falls back to the data model's own value comparison.
        if (null == comparator) {
            dimensionSort(dimensionIndex, isAsc);
        } else {
            int sortCol = dimensionIndex + column + 1;
            if (treeArrayInfo.isAfterUniqueColumn(sortCol)) {
                return;
            }
            Integer[] array = CommonUtils.toObject(treeArrayInfo.getInfoIndex()[sortCol]);
            int groupSize = treeArrayInfo.getInfoIndex()[sortCol - 1].length;
            for (int i = 0; i < groupSize; i++) {
                int from = treeArrayInfo.getStartInfo(sortCol - 1, i);
                int to = treeArrayInfo.getEndInfo(sortCol - 1, i) + 1;
                valueSort(array, from, to, sortCol, isAsc, comparator);
            }
            treeArrayInfo.setInfoIndexWithColumn(CommonUtils.toPrimitive(array), sortCol);
            treeArrayInfo.flushSummary();
        }
    }

    /**
     * Like dimensionSort, but the data model compares with gistIndex as its column argument
     * instead of sortCol - 1, while the rows still come from the nodes of sortCol.
     */
    @Override
    public void dimensionSortByGist(int dimensionIndex, int gistIndex, boolean isAsc) {
        int sortCol = dimensionIndex + column + 1;
        if (treeArrayInfo.isAfterUniqueColumn(sortCol)) {
            return;
        }
        Integer[] array = CommonUtils.toObject(treeArrayInfo.getInfoIndex()[sortCol]);
        int groupSize = treeArrayInfo.getInfoIndex()[sortCol - 1].length;
        for (int i = 0; i < groupSize; i++) {
            int to = treeArrayInfo.getEndInfo(sortCol - 1, i) + 1;
            int from = treeArrayInfo.getStartInfo(sortCol - 1, i);
            indexSort(array, from, to, sortCol, gistIndex, isAsc);
        }
        treeArrayInfo.setInfoIndexWithColumn(CommonUtils.toPrimitive(array), sortCol);
        treeArrayInfo.flushSummary();
    }

    private void indexSort(Integer[] array, int from, int to, final int sortCol, final int gistIndex, final boolean isAsc) {
        Arrays.sort(array, from, to, (o1, o2) -> {
            int result = treeArrayInfo.getDataModel().compareValue(gistIndex, treeArrayInfo.getValueInfo(sortCol, o1), treeArrayInfo.getValueInfo(sortCol, o2));
            return isAsc ? result : -result;
        });
    }

    /**
     * Orders the nodes of one dimension column by a target summary instead of by value; it does
     * nothing when the tree has no dimensions or the column lies past the first unique column.
     */
    @Override
    public void dimensionSort(int dimensionIndex, int targetIndex, boolean isAsc) {
        if (treeArrayInfo.isDimensionEmpty()) return;
        if (treeArrayInfo.isAfterUniqueColumn(dimensionIndex + column + 1)) return;
        targetSortByIndexAndColumn(targetIndex, isAsc, dimensionIndex + column + 1);
        treeArrayInfo.flushSummary();
    }

    /**
     * Sorts by a target from this node's column downward. At or below the first unique column only
     * that column is sorted; otherwise each column from column + 1 through the first unique column
     * is sorted in turn. For example, column 0 with first unique column 2 sorts columns 1 and 2.
     */
    @Override
    public void targetSort(int targetIndex, boolean isAsc) {
        if (treeArrayInfo.isDimensionEmpty()) return;
        if (column >= treeArrayInfo.getFirstUniqueDeep()) {
            targetSortByIndexAndColumn(targetIndex, isAsc, treeArrayInfo.getFirstUniqueDeep());
        } else {
            for (int sortColumnIndex = column + 1; sortColumnIndex <= treeArrayInfo.getFirstUniqueDeep(); sortColumnIndex++) {
                targetSortByIndexAndColumn(targetIndex, isAsc, sortColumnIndex);
            }
        }
        treeArrayInfo.flushSummary();
    }

    /**
     * 对统计值进行排序
     */
    private void targetSortByIndexAndColumn(final int summaryIndex, final boolean isAsc, int sortColumnIndex) {
        // Positions 0..deep-1 are sorted rather than info indices, because summaries are read by
        // position; the sorted positions are mapped back to info indices afterwards.
        Integer[] posArray = CommonUtils.initIndexArray(treeArrayInfo.getColumnDeep(sortColumnIndex));
        int groupSize = treeArrayInfo.getInfoIndex()[sortColumnIndex - 1].length;
        for (int i = 0; i < groupSize; i++) {
            int from = treeArrayInfo.getStartInfo(sortColumnIndex - 1, i);
            int to = treeArrayInfo.getEndInfo(sortColumnIndex - 1, i) + 1;
            Arrays.sort(posArray, from, to, (o1, o2) -> {
                double d1 = getSummary(sortColumnIndex, o1, summaryIndex);
                double d2 = getSummary(sortColumnIndex, o2, summaryIndex);
                // Doubles are boxed and compared through CompareUtils; descending order only
                // negates the result.
                int r = CompareUtils.compare(Double.valueOf(d1), Double.valueOf(d2));
                return isAsc ? r : -r;
            });
        }
        // newInfoIndex[i] is the info index that sat at sorted position i. For example, if
        // positions [0,1,2] sort to [2,0,1], the new array holds the old entries 2, 0, 1.
        int[] newInfoIndex = new int[posArray.length];
        for (int i = 0; i < newInfoIndex.length; i++) {
            newInfoIndex[i] = treeArrayInfo.getInfoIndex(sortColumnIndex, posArray[i]);
        }
        treeArrayInfo.setInfoIndexWithColumn(newInfoIndex, sortColumnIndex);
    }

    /**
     * This node's summary for one target, read by its own column and position.
     */
    @Override
    public double getSummary(int index) {
        return treeArrayInfo.getSummary(index, column, pos);
    }

    @Override
    public Object getValue() {
        // The root carries no dimension value.
        if (isRoot(column)) {
            return null;
        }
        // The value info is the first data row of the node's group, and the value is read from
        // that row.
        int valueIndex = treeArrayInfo.getValueInfo(column, getInfoIndex());
        return treeArrayInfo.getValue(
                valueIndex,
                column);
    }

    @Override
    public DataModelTree getNode(int i) {
        // Only the upper bound is checked; children occupy contiguous positions in the next
        // column, so child i sits at childStart + i.
        if (i >= getSize()) {
            throw new ArrayIndexOutOfBoundsException("child node max index is:" + (getSize() - 1) + ", require index:" + i);
        }
        int childStart = getChildStart();
        int childPos = childStart + i;
        return create(treeArrayInfo, childPos, column + 1);
    }

    /**
     * Linear scan over the children comparing values with CompareUtils.isEqual; returns the first
     * match, or null if none matches.
     */
    @Override
    public DataModelTree getNode(Object value) {
        for (int i = 0; i < getSize(); i++) {
            DataModelTree node = getNode(i);
            if (CompareUtils.isEqual(value, node.getValue())) return node;
        }
        return null;
    }

    @Override
    public int getSize() {
        int childStart = getChildStart();
        // -1 marks a node in the deepest column, which has no children.
        if (childStart == -1) {
            return 0;
        }
        int childEnd = getChildEnd();
        return childEnd - childStart + 1;
    }

    @Override
    public int getSummarySize() {
        return treeArrayInfo.getSummarySize();
    }

    /**
     * Start is the node's first row. The matching end is the first row of info index + 1, which
     * gives a half-open range; the root spans 0 to the data model's row count.
     */
    @Override
    public int getRowStart() {
        return isRoot(column) ? 0 : treeArrayInfo.getValueInfo(column, getInfoIndex());
    }

    /**
     * Same lookup for any column and position; the parameter hides the field.
     */
    @Override
    public int getRowStart(int column, int pos) {
        return isRoot(column) ? 0 : treeArrayInfo.getValueInfo(column, getInfoIndex(column, pos));
    }

    @Override
    public int getRowEnd() {
        return isRoot(column) ? treeArrayInfo.getDataModel().getRowSize() : treeArrayInfo.getValueInfo(column, getInfoIndex() + 1);
    }

    @Override
    public int getRowEnd(int column, int pos) {
        return isRoot(column) ? treeArrayInfo.getDataModel().getRowSize() : treeArrayInfo.getValueInfo(column, getInfoIndex(column, pos) + 1);
    }

    @Override
    public int getPos() {
        return pos;
    }

    @Override
    public int getColumn() {
        return column;
    }

    @Override
    public int getDimensionSize() {
        return treeArrayInfo.getDimensionSize();
    }

    @Override
    public int getAbovePos(int column, int pos) {
        return treeArrayInfo.getAbovePos(column, pos);
    }

    @Override
    public int getGroupAbovePos(int column, int pos) {
        return treeArrayInfo.getGroupAbovePos(column, pos);
    }

    @Override
    public int getBelowPos(int column, int pos) {
        return treeArrayInfo.getBelowPos(column, pos);
    }

    @Override
    public int getFirstPos(int column) {
        return treeArrayInfo.getFirstPos(column);
    }

    @Override
    public int getPosByInfo(int column, int info) {
        return treeArrayInfo.getPosByInfoIndex(column, info);
    }

    /**
     * Returns -1 for the root, which has no parent.
     */
    @Override
    public int getFatherInfo(int column, int pos) {
        if (isRoot(column)) {
            return -1;
        }
        return treeArrayInfo.getFatherInfoIndex(column, getInfoIndex(column, pos));
    }

    @Override
    public int getChildStart(int column, int info) {
        return treeArrayInfo.getStartInfo(column, info);
    }

    @Override
    public int getChildEnd(int column, int info) {
        return treeArrayInfo.getEndInfo(column, info);
    }

    /**
     * Compares two nodes of a tree column through their first rows, using data column column - 1.
     */
    @Override
    public int compareValue(int column, int info1, int info2) {
        int valueInfo1 = treeArrayInfo.getValueInfo(column, info1);
        int valueInfo2 = treeArrayInfo.getValueInfo(column, info2);
        return treeArrayInfo.getDataModel().compareValue(column - 1, valueInfo1, valueInfo2);
    }

    @Override
    public int getInfoByPos(int column, int pos) {
        return getInfoIndex(column, pos);
    }

    @Override
    public int getColumnDeep(int column) {
        return treeArrayInfo.getColumnDeep(column);
    }

    @Override
    public Object getValue(int column, int pos) {
        if (isRoot(column)) {
            return null;
        }
        int valueIndex = treeArrayInfo.getValueInfo(column, getInfoIndex(column, pos));
        return treeArrayInfo.getValue(
                valueIndex,
                column);
    }

    @Override
    public double getSummary(int column, int pos, int summaryIndex) {
        return treeArrayInfo.getSummary(summaryIndex, column, pos);
    }

    /**
     * Gives every child the average of its siblings' summaries. For each parent in column - 1, the
     * children's summaries are summed with AggUtils.sum starting from -Double.MAX_VALUE, and null
     * summaries are left out of the count. Example: children with 10, null and 20 give count 3 - 1
     * = 2, and all three positions get the same result. Positions not under any parent's range
     * stay 0.0.
     */
    @Override
    public double[] getAvgSummary(int column, int summaryIndex) {
        int size = getColumnDeep(column);
        double[] avg = new double[size];
        for (int fatherInfo = 0; fatherInfo < getColumnDeep(column - 1); fatherInfo++) {
            int childStart = getChildStart(column - 1, fatherInfo);
            // A negative start means this parent has no children in the column.
            if (childStart >= 0) {
                int childEnd = getChildEnd(column - 1, fatherInfo);
                double sum = -Double.MAX_VALUE;
                int nullCount = 0;
                for (int pos = childStart; pos <= childEnd; pos++) {
                    double summary = getSummary(column, pos, summaryIndex);
                    sum = AggUtils.sum(sum, summary);
                    if (NullUtils.isNull(summary)) {
                        nullCount++;
                    }
                }
                int count = childEnd - childStart + 1 - nullCount;
                for (int pos = childStart; pos <= childEnd; pos++) {
                    avg[pos] = MathUtils.divide(sum, count);
                }
            }
        }
        return avg;
    }


    /**
     * Flags the positions that BIRankTopUtils.topN picks within each parent's child range, so
     * ranking restarts under every parent; a null result leaves that group unflagged.
     */
    @Override
    public boolean[] getTopNSummary(int column, int summaryIndex, int n) {
        boolean[] array = CommonUtils.initFalseArray(getColumnDeep(column));
        for (int fatherInfo = 0; fatherInfo < getColumnDeep(column - 1); fatherInfo++) {
            int childStart = getChildStart(column - 1, fatherInfo);
            if (childStart >= 0) {
                int childEnd = getChildEnd(column - 1, fatherInfo);
                int[] topN = BIRankTopUtils.topN(this, column, n, summaryIndex, childStart, childEnd);
                if (topN != null) {
                    for (int aTopN : topN) {
                        array[aTopN] = true;
                    }
                }
            }
        }
        return array;
    }

    /**
     * Mirror of getTopNSummary using bottomN.
     */
    @Override
    public boolean[] getBottomNSummary(int column, int summaryIndex, int n) {
        boolean[] array = CommonUtils.initFalseArray(getColumnDeep(column));
        for (int fatherInfo = 0; fatherInfo < getColumnDeep(column - 1); fatherInfo++) {
            int childStart = getChildStart(column - 1, fatherInfo);
            if (childStart >= 0) {
                int childEnd = getChildEnd(column - 1, fatherInfo);
                int[] topN = BIRankTopUtils.bottomN(this, column, n, summaryIndex, childStart, childEnd);
                if (topN != null) {
                    for (int aTopN : topN) {
                        array[aTopN] = true;
                    }
                }
            }
        }
        return array;
    }

    /**
     * Ranks the whole column as one group, positions 0 to deep - 1, ignoring parents; a column
     * beyond the dimension count gives an empty array.
     */
    @Override
    public boolean[] getGlobalTopNSummary(int column, int summaryIndex, int n) {
        if (column > getDimensionSize()) {
            return ArrayUtils.EMPTY_BOOLEAN_ARRAY;
        } else {
            boolean[] array = CommonUtils.initFalseArray(getColumnDeep(column));
            int posEnd = treeArrayInfo.getColumnDeep(column) - 1;
            int[] topN = BIRankTopUtils.topN(this, column, n, summaryIndex, 0, posEnd);
            if (topN != null) {
                for (int aTopN : topN) {
                    array[aTopN] = true;
                }
            }
            return array;
        }
    }

    /**
     * Bottom-N counterpart of getGlobalTopNSummary.
     */
    @Override
    public boolean[] getGlobalBottomNSummary(int column, int summaryIndex, int n) {
        if (column > getDimensionSize()) {
            return ArrayUtils.EMPTY_BOOLEAN_ARRAY;
        } else {
            boolean[] array = CommonUtils.initFalseArray(getColumnDeep(column));
            int posEnd = treeArrayInfo.getColumnDeep(column) - 1;
            int[] topN = BIRankTopUtils.bottomN(this, column, n, summaryIndex, 0, posEnd);
            if (topN != null) {
                for (int aTopN : topN) {
                    array[aTopN] = true;
                }
            }
            return array;
        }
    }

    @Override
    public DataModel getBaseDataModel() {
        return treeArrayInfo.getDataModel();
    }

    /**
     * Flattens the tree into the row order of the deepest dimension column via mergeInfo, then
     * wraps it over the base data in a TreeDataModel with the summaries for that order.
     */
    @Override
    public DataModel toDataModel() {
        int[] mergedIndex = treeArrayInfo.mergeInfo(treeArrayInfo.getDimensionSize());
        return new TreeDataModel(treeArrayInfo.getDataModel(), mergedIndex, treeArrayInfo.getDimensionSize(), treeArrayInfo.getSummary(mergedIndex));
    }

    /**
     * Same merged row order as toDataModel, without the wrapping.
     */
    @Override
    public int[] getRowIndex() {
        return treeArrayInfo.mergeInfo(treeArrayInfo.getDimensionSize());
    }

    /**
     * Maps this node's position in its column to an info index; once a column is sorted the two no
     * longer match.
     */
    private int getInfoIndex() {
        return treeArrayInfo.getInfoIndex(column, pos);
    }

    private int getInfoIndex(int column, int pos) {
        return treeArrayInfo.getInfoIndex(column, pos);
    }

    /**
     * Child range, as entries of column + 1, of this node's info index.
     */
    private int getChildStart() {
        return treeArrayInfo.getStartInfo(column, getInfoIndex());
    }

    private int getChildEnd() {
        return treeArrayInfo.getEndInfo(column, getInfoIndex());
    }

    /**
     * Column 0 is the root; the parameter, not the field, is tested.
     */
    private boolean isRoot(int column) {
        return column == 0;
    }
}
