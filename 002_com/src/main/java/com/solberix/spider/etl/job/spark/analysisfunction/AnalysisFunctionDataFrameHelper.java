/*
 * Entry points that add one window-computed column to a Dataset while keeping the input row order.
 * Each handle method builds the matching function object and runs it through
 * handleOriginalSequence. That method tags rows with an increasing id, applies the function, then
 * sorts by the id and drops it. The running-total functions order their windows by this id column,
 * so they only work when applied through this wrapper.
 */
package com.solberix.spider.etl.job.spark.analysisfunction;

import com.solberix.spider.etl.meta.analysisfunction.CumulativeInAllField;
import com.solberix.spider.etl.meta.analysisfunction.CumulativeInGroupField;
import com.solberix.spider.etl.meta.analysisfunction.RankInAllField;
import com.solberix.spider.etl.meta.analysisfunction.RankInGroupField;
import com.solberix.spider.etl.meta.analysisfunction.SumInAllField;
import com.solberix.spider.etl.meta.analysisfunction.SumInGroupField;

import java.util.function.Function;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.functions;

public class AnalysisFunctionDataFrameHelper {

    /**
     * Name of the temporary id column; it must not match an input column name, since withColumn
     * would replace that column and the final drop would remove it.
     */
    public static final String ROW_INDEX_FIELD = "a4eb951977074c3a8bbac253b3f250af";


    private static Dataset<Row> handleOriginalSequence(Dataset<Row> dataFrame, Function<Dataset<Row>, Dataset<Row>> processFunction) {
        // monotonically_increasing_id gives ids that are unique and rise with partition and row
        // order but are not consecutive; only their order is used.
        dataFrame = dataFrame.withColumn(ROW_INDEX_FIELD, functions.monotonically_increasing_id());
        dataFrame = processFunction.apply(dataFrame);
        // Window computation can move rows between partitions, so sorting by the id restores the
        // input order before the helper column is removed.
        dataFrame = dataFrame.orderBy(ROW_INDEX_FIELD).drop(ROW_INDEX_FIELD);
        return dataFrame;
    }


    /**
     * The rank function does not read the id column; the wrapper only restores the row order
     * afterwards.
     */
    public static Dataset<Row> handleRankInAll(Dataset<Row> dataFrame, String addColumnName,
                                               RankInAllField rankInAllField) {
        RankInAllFunction rankInAllFunction = new RankInAllFunction(addColumnName, rankInAllField);
        return handleOriginalSequence(dataFrame, rankInAllFunction);
    }

    public static Dataset<Row> handleRankInGroup(Dataset<Row> dataFrame, String addColumnName,
                                                 RankInGroupField rankInGroupField) {
        RankInGroupFunction rankInGroupFunction = new RankInGroupFunction(addColumnName, rankInGroupField);
        return handleOriginalSequence(dataFrame, rankInGroupFunction);
    }


    public static Dataset<Row> handleSumInAll(Dataset<Row> dataFrame, String addColName,
                                              SumInAllField sumInAllField) {
        SumInAllFunction sumInAllFunction = new SumInAllFunction(addColName, sumInAllField);
        return handleOriginalSequence(dataFrame, sumInAllFunction);
    }

    public static Dataset<Row> handleSumInGroup(Dataset<Row> dataFrame, String addColName,
                                                SumInGroupField sumInGroupField) {
        SumInGroupFunction sumInGroupFunction = new SumInGroupFunction(addColName, sumInGroupField);
        return handleOriginalSequence(dataFrame, sumInGroupFunction);
    }

    /**
     * This running total needs the id column added by handleOriginalSequence to order its window.
     */
    public static Dataset<Row> handleCumulativeInAll(Dataset<Row> dataFrame, String addColName,
                                                     CumulativeInAllField cumulativeInAllField) {
        CumulativeInAllFunction cumulativeInAllFunction = new CumulativeInAllFunction(addColName, cumulativeInAllField);
        return handleOriginalSequence(dataFrame, cumulativeInAllFunction);
    }

    public static Dataset<Row> handleCumulativeInGroup(Dataset<Row> dataFrame, String addColName,
                                                       CumulativeInGroupField cumulativeInGroupField) {
        CumulativeInGroupFunction cumulativeInGroupFunction = new CumulativeInGroupFunction(addColName, cumulativeInGroupField);
        return handleOriginalSequence(dataFrame, cumulativeInGroupFunction);
    }


}
