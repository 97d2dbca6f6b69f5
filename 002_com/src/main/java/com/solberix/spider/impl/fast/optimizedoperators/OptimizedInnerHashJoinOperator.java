/*
 * Specializes the parent hash join for inner joins by supplying the row index container and the
 * frame that holds the joined result. The row index is sized from the smaller of the two input row
 * counts. dataFrame builds an InnerJoinDataFrame from both inputs, their matched row index arrays,
 * and the parent's column offset, result schema, joined row count, index offset and key index.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.join.InnerJoinDataFrame;
import com.solberix.spider.impl.fast.info.MemJoinInfo;
import com.solberix.spider.impl.fast.utils.ColumnIndex;
import com.solberix.spider.impl.fast.utils.ListRowIndex;
import com.solberix.spider.impl.fast.utils.RowIndex;

import java.util.function.Supplier;

/**
 * 支持内连接的HashJoinOperator
 */
public class OptimizedInnerHashJoinOperator extends HashJoinOperator {

    public OptimizedInnerHashJoinOperator(Supplier<DataFrame> supplier, MemJoinInfo memJoinInfo, Supplier<DataFrame> rightDataFrame) {
        super(supplier, memJoinInfo, rightDataFrame);
    }

    @Override
    protected ListRowIndex getRowIndex() {
        // An inner join cannot match more rows than the smaller side; for example, 1,000 left and
        // 50 right rows pass 50.
        return new ListRowIndex(Math.min(leftRowSize, rightRowSize));
    }

    @Override
    protected DataFrame dataFrame(RowIndex left, RowIndex right, ColumnIndex joinedKeys) {
        // The two index arrays are passed in the same order as the two frames, left first, so each
        // array indexes rows of the frame at the same position.
        return new InnerJoinDataFrame.JoinDataFrameBuilder()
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
