/*
 * Performs a full outer join on top of HashJoinOperator's matching. Bitmaps record the matched
 * rows on both sides, and the unused handlers append unmatched left rows with NOT_FOUND on the
 * right and unmatched right rows with NOT_FOUND on the left. rowSplitLine holds the row count at
 * which the most recent unused handler began appending. The result is a MergeJoinDataFrame given
 * two column mappings: the regular one, and one that reads left join-key columns from the right
 * frame. Once handleLeftUnused has run, exchange makes dataFrame swap every left/right pair so the
 * right frame comes first.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.base.roaringbitmap.RoaringBitmap;
import com.solberix.impl.operator.join.JoinColumnInfo;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.join.MergeJoinDataFrame;
import com.solberix.spider.impl.fast.info.MemJoinInfo;
import com.solberix.spider.impl.fast.utils.ColumnIndex;
import com.solberix.spider.impl.fast.utils.IntListColumnIndex;
import com.solberix.spider.impl.fast.utils.ListRowIndex;
import com.solberix.spider.impl.fast.utils.RowIndex;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

public class OptimizedLeftRightMergeHashJoinOperator extends HashJoinOperator {
    /**
     * Positions in the right schema of the right join columns that are paired with left join-key
     * columns appearing in totalColumns, added in totalColumns order.
     */
    protected ColumnIndex rightJoinedKeyIndex;
    private int[] columnOffsetRight;
    private int[] indexOffsetRight;

    /**
     * Output row count reached just before the latest unused handler appended its rows.
     */
    private int rowSplitLine;
    /**
     * Set only by handleLeftUnused; when true, dataFrame builds the result with the right frame in
     * slot 0.
     */
    private boolean exchange;

    public OptimizedLeftRightMergeHashJoinOperator(Supplier<DataFrame> supplier, MemJoinInfo memJoinInfo, Supplier<DataFrame> rightDataFrame) {
        super(supplier, memJoinInfo, rightDataFrame);
    }

    /**
     * Builds the second mapping in totalColumns order. A left output column that is a left join
     * key is redirected to the right join column at the same position in the right key list, and
     * to the right frame's slot. Every other column keeps its own frame and position. Example:
     * with left keys [id] and right keys [rid], the output column from left id maps to rid's
     * position in the right schema and to slot 1.
     */
    private void buildRightAsJoinKey() {
        columnOffsetRight = new int[totalColumns.length];
        indexOffsetRight = new int[totalColumns.length];
        List<String> leftJoinedKeys = Arrays.asList(memJoinInfo.getMultiJoinInfo().getLeftColumns());
        List<String> rightJoinedKeys = Arrays.asList(memJoinInfo.getMultiJoinInfo().getRightColumns());
        rightJoinedKeyIndex = new IntListColumnIndex(rightJoinedKeys.size());
        for (int i = 0; i < totalColumns.length; i++) {
            JoinColumnInfo columnInfo = totalColumns[i];
            // indexOf gives -1 when the column is not a left join key, and only left-side columns
            // are redirected; a right column with the same name as a left key keeps its
            // right-frame position.
            int joinColumnIndex = leftJoinedKeys.indexOf(columnInfo.getOriginColumn());
            if (joinColumnIndex != -1 && columnInfo.isLeft()) {
                columnOffsetRight[i] = rightSchema.index(rightJoinedKeys.get(joinColumnIndex));
                rightJoinedKeyIndex.add(columnOffsetRight[i]);
                indexOffsetRight[i] = RIGHT_DATAFRAME_INDEX;
            } else {
                if (columnInfo.isLeft()) {
                    columnOffsetRight[i] = leftSchema.index(columnInfo.getOriginColumn());
                    indexOffsetRight[i] = LEFT_DATAFRAME_INDEX;
                } else {
                    indexOffsetRight[i] = RIGHT_DATAFRAME_INDEX;
                    columnOffsetRight[i] = rightSchema.index(columnInfo.getOriginColumn());
                }
            }
        }

    }


    @Override
    protected ListRowIndex getRowIndex() {
        // The capacity is the larger row count of the two sides, because unmatched rows of either
        // side add output rows.
        return new ListRowIndex(Math.max(leftRowSize, rightRowSize));
    }

    @Override
    protected void handleLeftNull(ListRowIndex leftRowList, ListRowIndex rightRowList, int leftRowIndex) {
        currentJoinRow++;
        // Counted and checked before the row is written, as in every handler here.
        restriction.restrict(currentJoinRow, columnOffset.length, ROW_INDEX_UNIT, memUnitBase);
        leftRowList.add(leftRowIndex);
        rightRowList.add(NOT_FOUND);
    }

    @Override
    protected void handleRightNull(ListRowIndex leftRowList, ListRowIndex rightRowList, int rightRowIndex) {
        currentJoinRow++;
        restriction.restrict(currentJoinRow, columnOffset.length, ROW_INDEX_UNIT, memUnitBase);
        leftRowList.add(NOT_FOUND);
        rightRowList.add(rightRowIndex);
    }

    @Override
    protected UsedRow createLeftUsedRow() {
        return new BitmapUsedRow();
    }

    @Override
    protected void handleLeftUnused(ListRowIndex leftRowList, ListRowIndex rightRowList, RoaringBitmap leftNotUsed) {
        // Marks that the final frame must be assembled with left and right swapped.
        exchange = true;
        rowSplitLine = currentJoinRow;
        int leftNotUsedCount = leftNotUsed.getCardinality();
        currentJoinRow += leftNotUsedCount;
        restriction.restrict(currentJoinRow, columnOffset.length, ROW_INDEX_UNIT, memUnitBase);
        for (int i = 0; i < leftNotUsedCount; i++) {
            initRightIndexNull(leftRowList, rightRowList, leftNotUsed.select(i));
        }
    }

    @Override
    protected UsedRow createRightUsedRow() {
        return new BitmapUsedRow();
    }

    @Override
    protected void handleRightUnused(ListRowIndex leftRowList, ListRowIndex rightRowList, RoaringBitmap rightNotUsed) {
        // Overwrites rowSplitLine with the count at this point, so if both unused handlers run,
        // the value from the later one stands.
        rowSplitLine = currentJoinRow;
        int rightNotUsedCount = rightNotUsed.getCardinality();
        currentJoinRow += rightNotUsedCount;
        restriction.restrict(currentJoinRow, columnOffset.length, ROW_INDEX_UNIT, memUnitBase);
        for (int i = 0; i < rightNotUsedCount; i++) {
            // Each unmatched right row, in ascending order from select, gets NOT_FOUND on the left
            // side.
            initLeftIndexNull(leftRowList, rightRowList, rightNotUsed.select(i));
        }

    }

    @Override
    protected DataFrame dataFrame(RowIndex left, RowIndex right, ColumnIndex joinedKeys) {
        // The second mapping is rebuilt on every call from the current totalColumns and schemas.
        buildRightAsJoinKey();
        if (exchange) {
            // Flips slot numbers 0 and 1 in place, in both the local mapping and the indexOffset
            // field, so the slots still point at the same frames after the frames array is
            // swapped.
            reverse(indexOffsetRight);
            reverse(indexOffset);
            // Each left/right pair is swapped here: frames, pair arrays, column offsets and
            // joined-key indexes. The right projections come from the left schema, and the
            // redirected mapping becomes the up mapping.
            return new MergeJoinDataFrame.JoinDataFrameBuilder()
                    .setIndexOffsetUp(indexOffsetRight)
                    .setRowSplitLine(rowSplitLine)
                    .setIndexOffsetDown(indexOffset)
                    .setColumnOffset(new int[][]{columnOffsetRight, columnOffset})
                    .setIndexs(new int[][]{right.toArray(), left.toArray()})
                    .setRightJoinedKeyIndex(joinedKeys)
                    .setLeftJoinedKeyIndex(rightJoinedKeyIndex)
                    .setJoinSchema(resultSchema)
                    .setRowSize(currentJoinRow)
                    .setRightProjections(leftSchema.getAllProjections())
                    .setDataFrames(new DataFrame[]{rightDataFrame, leftDataFrame})
                    .build();
        } else {
            return new MergeJoinDataFrame.JoinDataFrameBuilder()
                    .setIndexOffsetUp(indexOffset)
                    .setRowSplitLine(rowSplitLine)
                    .setIndexOffsetDown(indexOffsetRight)
                    .setColumnOffset(new int[][]{columnOffset, columnOffsetRight})
                    .setIndexs(new int[][]{left.toArray(), right.toArray()})
                    .setRightJoinedKeyIndex(rightJoinedKeyIndex)
                    .setLeftJoinedKeyIndex(joinedKeys)
                    .setJoinSchema(resultSchema)
                    .setRightProjections(rightSchema.getAllProjections())
                    .setRowSize(currentJoinRow)
                    .setDataFrames(new DataFrame[]{leftDataFrame, rightDataFrame})
                    .build();
        }
    }

    /**
     * Maps 0 to 1 and every other value to 0; for example, [0, 1, 1] becomes [1, 0, 0]. This acts
     * as a swap because the arrays hold only the slot numbers 0 and 1.
     */
    public void reverse(int[] arr) {for (int i = 0; i < arr.length; i++) {
            arr[i] = arr[i] == 0 ? 1 : 0;
        }
    }
}
