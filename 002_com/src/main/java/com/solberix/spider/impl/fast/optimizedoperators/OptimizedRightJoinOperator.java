/*
 * Builds a right outer join in memory. Right rows are grouped by the right join columns, and each
 * left row's key is looked up in that map. Matched pairs go into two parallel index lists through
 * the inherited initIndex, then unmatched right rows are added through initLeftIndexNull. Left
 * rows without a match are dropped. currentJoinRow, restriction and the offset fields are state
 * shared with the inner join operator.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.base.roaringbitmap.RoaringBitmap;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.join.RightJoinDataFrame;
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

public class OptimizedRightJoinOperator extends OptimizedInnerJoinOperator {


    public OptimizedRightJoinOperator(Supplier<DataFrame> supplier, MemJoinInfo memJoinInfo, Supplier<DataFrame> rightDataFrame) {
        super(supplier, memJoinInfo, rightDataFrame);
    }

    @Override
    public DataFrame doOperate() {
        return createRightJoinDataFrame();
    }

    private DataFrame createRightJoinDataFrame() {

        ListRowIndex leftRowList = new ListRowIndex(leftDataFrame.getRowSize());
        ListRowIndex rightRowList = new ListRowIndex(leftDataFrame.getRowSize());
        // Each map value holds every right row with that key, so duplicates on the right yield one
        // output pair per duplicate.
        Map<GroupKey, RowIndex> rightGroupMap = GroupIndexUtils.createGroupMapWithMemoryRestrict(rightDataFrame, Arrays.asList(memJoinInfo.getMultiJoinInfo().getRightColumns()));
        String[] leftJoinColumns = memJoinInfo.getMultiJoinInfo().getLeftColumns();
        String[] rightJoinColumns = memJoinInfo.getMultiJoinInfo().getRightColumns();
        // Positions of the right join columns in the right schema; the result frame receives them
        // as its joined key index.
        ColumnIndex joinedKeys = new IntListColumnIndex(rightJoinColumns.length);
        Arrays.stream(rightJoinColumns)
                .forEach(joinKey -> joinedKeys.add(rightSchema.index(joinKey)));
        int[] groupProjectionsIndex = GroupIndexUtils.getGroupProjectionIndexInSchema(leftDataFrame.getSchema(), Arrays.asList(leftJoinColumns));
        RoaringBitmap rightUsedRows = new RoaringBitmap();
        for (int leftRowIndex = 0; leftRowIndex < leftDataFrame.getRowSize(); leftRowIndex++) {
            // The key is built fresh for each left row, in leftJoinColumns order, so it lines up
            // with the right-column order used to build the map.
            GroupKey groupFields = new SpiderGroupKey(leftJoinColumns.length);
            for (int i = 0; i < leftJoinColumns.length; i++) {
                groupFields.addKeyElement(leftDataFrame.getObject(leftRowIndex, groupProjectionsIndex[i]));
            }

            RowIndex rightRows = rightGroupMap.get(groupFields);
            // A key that reports isNull never joins, even if the map holds an entry for it.
            if (!groupFields.isNull() && rightRows != null) {
                currentJoinRow += rightRows.size();
                // The running count is checked before initIndex grows the lists, so the check sees
                // the size they are about to reach.
                restriction.restrict(currentJoinRow, columnOffset.length, ROW_INDEX_UNIT, memUnitBase);
                rightUsedRows.add(rightRows.toArray());
                initIndex(leftRowList, rightRowList, leftRowIndex, rightRows);
            }
        }
        // The final total is matched pairs plus every right row not yet used.
        restriction.restrict(currentJoinRow + (rightDataFrame.getRowSize() - rightUsedRows.getCardinality()), columnOffset.length, ROW_INDEX_UNIT, memUnitBase);
        RoaringBitmap rightAllRows = new RoaringBitmap();
        // Flipping an empty bitmap over [0, rowSize) sets every right row, and andNot then leaves
        // the unmatched ones. For example, {0,1,2,3,4} minus {1,3} gives {0,2,4}, so 3 rows are
        // added.
        rightAllRows.flip(0, rightDataFrame.getRowSize());
        rightAllRows.andNot(rightUsedRows);
        // select(row) returns the row-th smallest unmatched index, so these rows are appended in
        // ascending order.
        for (int row = 0; row < rightAllRows.getCardinality(); row++) {
            initLeftIndexNull(leftRowList, rightRowList, rightAllRows.select(row));
        }
        return new RightJoinDataFrame.JoinDataFrameBuilder().setDataFrames(new DataFrame[]{leftDataFrame, rightDataFrame}).setColumnOffset(columnOffset).setIndexs(new int[][]{leftRowList.toArray(), rightRowList.toArray()}).setJoinSchema(resultSchema).setRowSize(currentJoinRow + rightAllRows.getCardinality()).setIndexOffset(indexOffset).setJoinedKeyIndex(joinedKeys).build();

    }


}
