/*
 * Performs a left outer join that reuses the inner join's column mapping and right-side key map.
 * For every left row with a null key or no match, it appends one output row whose right position
 * is NOT_FOUND. The output keeps left row order, with each matched left row followed by all its
 * right partners. The pairs are wrapped in a LeftJoinDataFrame.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.join.LeftJoinDataFrame;
import com.solberix.spider.impl.fast.info.GroupKey;
import com.solberix.spider.impl.fast.info.MemJoinInfo;
import com.solberix.spider.impl.fast.info.SpiderGroupKey;
import com.solberix.spider.impl.fast.utils.ColumnIndex;
import com.solberix.spider.impl.fast.utils.GroupIndexUtils;
import com.solberix.spider.impl.fast.utils.IntListColumnIndex;
import com.solberix.spider.impl.fast.utils.ListRowIndex;
import com.solberix.spider.impl.fast.utils.RowIndex;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Supplier;

public class OptimizedLeftJoinOperator extends OptimizedInnerJoinOperator {

    public OptimizedLeftJoinOperator(Supplier<DataFrame> supplier, MemJoinInfo memJoinInfo, Supplier<DataFrame> rightDataFrame) {
        super(supplier, memJoinInfo,  rightDataFrame);
    }

    @Override
    public DataFrame doOperate() {
        return createLeftJoinDataFrame();
    }

    /**
     * Follows the same steps as the inner join's probe: group the right rows by the right join
     * columns, build a key from each left row's join columns, and look it up. The only difference
     * is the else branch, which keeps left rows that have no partner.
     */
    private DataFrame createLeftJoinDataFrame() {
        ListRowIndex leftRowList = new ListRowIndex(leftDataFrame.getRowSize());
        ListRowIndex rightRowList = new ListRowIndex(leftDataFrame.getRowSize());
        Map<GroupKey, RowIndex> rightGroupMap = GroupIndexUtils.createGroupMapWithMemoryRestrict(rightDataFrame, Arrays.asList(memJoinInfo.getMultiJoinInfo().getRightColumns()));
        String[] leftJoinColumns = memJoinInfo.getMultiJoinInfo().getLeftColumns();
        ColumnIndex joinedKeys = new IntListColumnIndex(leftJoinColumns.length);
        Arrays.stream(leftJoinColumns).forEach(joinKey -> joinedKeys.add(leftSchema.index(joinKey)));
        int[] groupProjectionsIndex = GroupIndexUtils.getGroupProjectionIndexInSchema(leftDataFrame.getSchema(), Arrays.asList(leftJoinColumns));
        for (int leftRowIndex = 0; leftRowIndex < leftDataFrame.getRowSize(); leftRowIndex++) {
            GroupKey groupKey = new SpiderGroupKey(leftJoinColumns.length);
            for (int i = 0; i < leftJoinColumns.length; i++) {
                // leftDataFrame是底层的dataFrame，读它的时候也是按照它的index去读
                groupKey.addKeyElement(leftDataFrame.getObject(leftRowIndex, groupProjectionsIndex[i]));
            }
            // Example: for left rows 0, 1 and 2, where only row 1 matches right rows 3 and 5, the
            // output is (0,NOT_FOUND), (1,3), (1,5), (2,NOT_FOUND) and currentJoinRow ends at 4.
            RowIndex rightRows = rightGroupMap.get(groupKey);
            if (!groupKey.isNull() && rightRows != null) {
                currentJoinRow += rightRows.size();
                restriction.restrict(currentJoinRow, columnOffset.length, ROW_INDEX_UNIT, memUnitBase);
                initIndex(leftRowList, rightRowList, leftRowIndex, rightRows);
            } else {
                // Covers both a null key and a key absent from the map; each adds exactly one
                // output row, checked before it is written.
                currentJoinRow = currentJoinRow + 1;
                restriction.restrict(currentJoinRow, columnOffset.length, ROW_INDEX_UNIT, memUnitBase);
                initRightIndexNull(leftRowList, rightRowList, leftRowIndex);
            }
        }
        return new LeftJoinDataFrame.JoinDataFrameBuilder()
                .setDataFrames(new DataFrame[]{leftDataFrame, rightDataFrame})
                .setColumnOffset(columnOffset)
                .setIndexs(new int[][]{leftRowList.toArray(), rightRowList.toArray()})
                .setJoinSchema(resultSchema)
                .setRowSize(currentJoinRow)
                .setIndexOffset(indexOffset)
                .setJoinedKeyIndex(joinedKeys)
                .build();
    }


    /**
     * Pairs a left row with NOT_FOUND on the right so the result has a row for it with no
     * right-side values.
     */
    protected void initRightIndexNull(ListRowIndex leftIndex, ListRowIndex rightIndex, int leftRowIndex) {
        leftIndex.add(leftRowIndex);
        rightIndex.add(NOT_FOUND);
    }


}
