/*
 * Picks the hash-join operator that matches the join type in the MemJoinInfo and passes the same
 * operator supplier, info and dataFrame supplier to its constructor. Full joins are rejected with
 * DSUnsupportedException. Any type not listed falls back to the left-right merge operator, the
 * same one used for LEFT_RIGHT_MERGE_JOIN.
 */
package com.solberix.spider.impl.fast.utils;

import com.solberix.api.criterion.constants.JoinType;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.impl.fast.MemoryOperator;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.info.MemJoinInfo;
import com.solberix.spider.impl.fast.optimizedoperators.OptimizedInnerHashJoinOperator;
import com.solberix.spider.impl.fast.optimizedoperators.OptimizedLeftHashJoinOperator;
import com.solberix.spider.impl.fast.optimizedoperators.OptimizedLeftRightMergeHashJoinOperator;
import com.solberix.spider.impl.fast.optimizedoperators.OptimizedRightHashJoinOperator;

import java.util.function.Supplier;

public class JoinUtils {

    /**
     * Neither supplier is called here, so the chosen operator decides when the data frames are
     * produced.
     */
    public static MemoryOperator getJoinOperator(Supplier<DataFrame> operator, MemJoinInfo info, Supplier<DataFrame> dataFrame) {
        JoinType joinType = info.getMultiJoinInfo().getJoinType();
        switch (joinType) {
            case LEFT_RIGHT_MERGE_JOIN:
                return new OptimizedLeftRightMergeHashJoinOperator(operator, info, dataFrame);
            case INNER_JOIN:
                return new OptimizedInnerHashJoinOperator(operator, info, dataFrame);
            case LEFT_JOIN:
                return new OptimizedLeftHashJoinOperator(operator, info, dataFrame);
            case RIGHT_JOIN:
                return new OptimizedRightHashJoinOperator(operator, info, dataFrame);
            case FULL_JOIN:
                throw new DSUnsupportedException("Unsupport full join" + info.toString());
            default:
                return new OptimizedLeftRightMergeHashJoinOperator(operator, info, dataFrame);
        }
    }
}
