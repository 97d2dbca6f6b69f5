/*
 * Static entry point that turns each analysis field kind (rank, sum or cumulative, applied to all
 * rows or per group) into its ColumnSupplier. Every method only constructs the matching class with
 * the supplier, the field and the column description. The supplier is not invoked here, so nothing
 * is read from the frame until getColumn is called on the result.
 */
package com.solberix.spider.impl.fast.addcolumn.columnar;

import com.solberix.spider.etl.meta.analysisfunction.CumulativeInAllField;
import com.solberix.spider.etl.meta.analysisfunction.CumulativeInGroupField;
import com.solberix.spider.etl.meta.analysisfunction.RankInAllField;
import com.solberix.spider.etl.meta.analysisfunction.RankInGroupField;
import com.solberix.spider.etl.meta.analysisfunction.SumInAllField;
import com.solberix.spider.etl.meta.analysisfunction.SumInGroupField;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.info.AddColumnInfo;

import java.util.function.Supplier;

public class ColumnFactory {
    /**
     * The All variants treat the frame as one set of rows, while the Group variants split it by
     * the field's group columns.
     */
    public static ColumnSupplier createAllRankColumn(Supplier<DataFrame> dataFrameSupplier, RankInAllField field, AddColumnInfo columnInfo) {
        return new AllRankColumnar(dataFrameSupplier, field, columnInfo);
    }

    public static ColumnSupplier createGroupRankColumn(Supplier<DataFrame> dataFrameSupplier, RankInGroupField field, AddColumnInfo addColumnInfo) {
        return new GroupRankColumnar(dataFrameSupplier, field, addColumnInfo);
    }

    public static ColumnSupplier createAllAggColumn(Supplier<DataFrame> dataFrameSupplier, SumInAllField field, AddColumnInfo addColumnInfo) {
        return new AllAggColumnar(dataFrameSupplier, field, addColumnInfo);
    }

    public static ColumnSupplier createGroupAggColumn(Supplier<DataFrame> dataFrameSupplier, SumInGroupField field, AddColumnInfo addColumnInfo) {
        return new GroupAggColumnar(dataFrameSupplier, field, addColumnInfo);
    }

    /**
     * In the grouped case, cumulative columns support only Int, Long, Float and Double outputs; in
     * the all-rows case, the output type is handed to AddColumnUtils.
     */
    public static ColumnSupplier createAllCumulativeColumn(Supplier<DataFrame> dataFrameSupplier, CumulativeInAllField field, AddColumnInfo addColumnInfo) {
        return new AllCumulativeColumnar(dataFrameSupplier, field, addColumnInfo);
    }

    public static ColumnSupplier createGroupCumulativeColumn(Supplier<DataFrame> dataFrameSupplier, CumulativeInGroupField field, AddColumnInfo addColumnInfo) {
        return new GroupCumulativeColumnar(dataFrameSupplier, field, addColumnInfo);
    }
}
