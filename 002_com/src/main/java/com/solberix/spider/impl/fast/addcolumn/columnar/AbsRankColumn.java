/*
 * Base for rank column suppliers, giving them one helper that ranks a set of rows on a target
 * field.
 */
package com.solberix.spider.impl.fast.addcolumn.columnar;

import com.solberix.constant.Type;
import com.solberix.spider.etl.meta.analysisfunction.RankType;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.FilterDataFrame;
import com.solberix.spider.impl.fast.info.AddColumnInfo;
import com.solberix.spider.impl.fast.utils.AddColumnUtils;
import com.solberix.spider.impl.fast.utils.RankElement;

import java.util.List;
import java.util.function.Supplier;

public abstract class AbsRankColumn extends AbsColumn {
    public AbsRankColumn(Supplier<DataFrame> dataFrameSupplier, AddColumnInfo columnInfo) {
        super(dataFrameSupplier, columnInfo);
    }

    /**
     * Wraps the frame in a FilterDataFrame over rowOffset and sorts it on the target field, in the
     * order implied by rankType. It then places each element's rank in the slot named by its row
     * index. The array is sized by the sorted list, so those indexes must stay below its size.
     * Example: (row 2, rank 1), (row 0, rank 2), (row 1, rank 3) give [2, 3, 1].
     */
    protected int[] rank(DataFrame dataFrame, int[] rowOffset, RankType rankType, int targetFiledIndex, Type baseType) {
        List<RankElement> indexs = AddColumnUtils.getSortedColumn(new FilterDataFrame(dataFrame, rowOffset), targetFiledIndex, AddColumnUtils.getOrderType(rankType), baseType);
        int[] rank = new int[indexs.size()];
        for (RankElement element : indexs) {
            rank[element.getRowIndex()] = element.getRankIndex();
        }
        return rank;
    }
}
