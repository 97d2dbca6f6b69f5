/*
 * Right-outer variant of the hash join. The base class drives the probing and calls these hooks. A
 * right row with no match gets a NOT_FOUND left index, right rows never used are appended at the
 * end, and the final frame is assembled from the two index lists. Each hook adds to the shared
 * currentJoinRow count and checks the memory restriction before adding rows. The join keys are
 * taken from the right schema.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.base.roaringbitmap.RoaringBitmap;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.join.RightJoinDataFrame;
import com.solberix.spider.impl.fast.info.MemJoinInfo;
import com.solberix.spider.impl.fast.utils.ColumnIndex;
import com.solberix.spider.impl.fast.utils.IntListColumnIndex;
import com.solberix.spider.impl.fast.utils.ListRowIndex;
import com.solberix.spider.impl.fast.utils.RowIndex;

import java.util.function.Supplier;

/**
 * Right join built on HashJoinOperator. Every right row appears at least once, and an unmatched
 * one is paired with NOT_FOUND on the left.
 */
public class OptimizedRightHashJoinOperator extends HashJoinOperator {

    public OptimizedRightHashJoinOperator(Supplier<DataFrame> supplier, MemJoinInfo memJoinInfo, Supplier<DataFrame> rightDataFrame) {
        super(supplier, memJoinInfo, rightDataFrame);
    }

    @Override
    protected ListRowIndex getRowIndex() {
        // The row list is sized by the right row count, since the output has at least one row per
        // right row.
        return new ListRowIndex(rightRowSize);
    }

    @Override
    protected void handleRightNull(ListRowIndex leftRowList, ListRowIndex rightRowList, int rightRowIndex) {
        // The count is raised before the restriction check, so the check sees the total including
        // the row about to be added.
        currentJoinRow++;
        // Checked with the new row total and the column count, so an oversized result stops before
        // the row is stored.
        restriction.restrict(currentJoinRow, columnOffset.length, ROW_INDEX_UNIT, memUnitBase);
        leftRowList.add(NOT_FOUND);
        rightRowList.add(rightRowIndex);
    }

    @Override
    protected UsedRow createRightUsedRow() {
        // Right-row usage is kept in a bitmap, the same kind handleRightUnused receives.
        return new BitmapUsedRow();
    }

    @Override
    protected void handleRightUnused(ListRowIndex leftRowList, ListRowIndex rightRowList, RoaringBitmap rightNotUsed) {
        // Right rows not used by any match are appended after the rows already collected, one
        // output row each, in ascending row order.
        int rightNotUsedCount = rightNotUsed.getCardinality();
        // All unused rows are counted at once, so the restriction is checked a single time for the
        // whole batch. For example, 1000 joined rows plus 3 unused right rows are checked as 1003.
        currentJoinRow += rightNotUsedCount;
        restriction.restrict(currentJoinRow, columnOffset.length, ROW_INDEX_UNIT, memUnitBase);
        for (int i = 0; i < rightNotUsedCount; i++) {
            // select(i) returns the i-th smallest set bit, which is the right row index written
            // with a NOT_FOUND left side.
            initLeftIndexNull(leftRowList, rightRowList, rightNotUsed.select(i));
        }
    }

    /**
     * The right frame's join-key positions, as RightJoinDataFrame checks keys against the right
     * frame.
     */
    @Override
    protected ColumnIndex getJoinKey() {
        // Keys are taken in the order of the right column names, so position k of the index list
        // is the k-th join column.
        String[] rightColumns = memJoinInfo.getMultiJoinInfo().getRightColumns();
        ColumnIndex joinedKeys = new IntListColumnIndex(rightColumns.length);
        for (String joinKey : rightColumns) {
            joinedKeys.add(rightSchema.index(joinKey));
        }
        return joinedKeys;
    }

    @Override
    protected DataFrame dataFrame(RowIndex left, RowIndex right, ColumnIndex joinedKeys) {
        // Frame 0 is left and frame 1 is right, matching the order of the index arrays. Both index
        // lists were filled in step, so each has currentJoinRow entries.
        return new RightJoinDataFrame.JoinDataFrameBuilder()
                .setDataFrames(new DataFrame[]{leftDataFrame, rightDataFrame})
                .setColumnOffset(columnOffset)
                .setIndexs(new int[][]{left.toArray(), right.toArray()})
                .setJoinSchema(resultSchema)
                .setRowSize(currentJoinRow)
                .setIndexOffset(indexOffset)
                .setJoinedKeyIndex(joinedKeys)
                .build();
    }
}
