/*
 * Performs a left outer join on top of HashJoinOperator's matching. It supplies a bitmap that
 * records which left rows found a partner. After matching, it appends one output row for every
 * left row that never matched, and also for each left row whose key is null, with NOT_FOUND as the
 * right position. The pairs are wrapped in a LeftJoinDataFrame that reads from both frames.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.base.roaringbitmap.RoaringBitmap;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.join.LeftJoinDataFrame;
import com.solberix.spider.impl.fast.info.MemJoinInfo;
import com.solberix.spider.impl.fast.utils.ColumnIndex;
import com.solberix.spider.impl.fast.utils.ListRowIndex;
import com.solberix.spider.impl.fast.utils.RowIndex;

import java.util.function.Supplier;

public class OptimizedLeftHashJoinOperator extends HashJoinOperator {

    public OptimizedLeftHashJoinOperator(Supplier<DataFrame> supplier, MemJoinInfo memJoinInfo, Supplier<DataFrame> rightDataFrame) {
        super(supplier, memJoinInfo, rightDataFrame);
    }

    @Override
    protected ListRowIndex getRowIndex() {
        // The capacity is the left row count, since every left row yields at least one output row;
        // the list grows beyond that when needed.
        return new ListRowIndex(leftRowSize);
    }

    @Override
    protected void handleLeftUnused(ListRowIndex leftRowList, ListRowIndex rightRowList, RoaringBitmap leftNotUsed) {
        // The unmatched count is added and checked before any row is written. select(i) returns
        // the i-th smallest set position, so unmatched rows come out in ascending left order; for
        // example, the bitmap {1, 4} appends the pairs (1, NOT_FOUND) and (4, NOT_FOUND).
        int leftNotUsedCount = leftNotUsed.getCardinality();
        currentJoinRow += leftNotUsedCount;
        restriction.restrict(currentJoinRow, columnOffset.length, ROW_INDEX_UNIT, memUnitBase);
        for (int i = 0; i < leftNotUsedCount; i++) {
            initRightIndexNull(leftRowList, rightRowList, leftNotUsed.select(i));
        }
    }


    @Override
    protected void handleLeftNull(ListRowIndex leftRowList, ListRowIndex rightRowList, int leftRowIndex) {
        // A null-key left row still yields exactly one output row, counted and checked before it
        // is appended.
        currentJoinRow++;
        restriction.restrict(currentJoinRow, columnOffset.length, ROW_INDEX_UNIT, memUnitBase);
        leftRowList.add(leftRowIndex);
        rightRowList.add(NOT_FOUND);
    }

    @Override
    protected UsedRow createLeftUsedRow() {
        return new BitmapUsedRow();
    }

    @Override
    protected DataFrame dataFrame(RowIndex left, RowIndex right, ColumnIndex joinedKeys) {
        // Uses the same column mapping and schema as the inner join; the NOT_FOUND entries in the
        // right array mark rows that have no right values.
        return new LeftJoinDataFrame.JoinDataFrameBuilder()
                .setDataFrames(new DataFrame[]{leftDataFrame, rightDataFrame})
                .setColumnOffset(columnOffset)
                .setIndexs(new int[][]{left.toArray(), right.toArray()})
                .setJoinSchema(resultSchema)
                .setRowSize(currentJoinRow)
                .setIndexOffset(indexOffset)
                .setJoinedKeyIndex(joinedKeys).build();
    }
}
