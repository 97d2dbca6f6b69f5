/*
 * Adds a running total of the target field that restarts in each group formed by the group fields
 * and follows input order inside a group; groups A, B, A with values 1, 2, 4 give 1, 2, 5.
 */
package com.solberix.spider.etl.job.spark.analysisfunction;

import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.etl.meta.analysisfunction.CumulativeInGroupField;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.expressions.Window;
import org.apache.spark.sql.functions;

public class CumulativeInGroupFunction extends AbstractAnalysisFunction {
    private CumulativeInGroupField cumulativeInGroupField;

    public CumulativeInGroupFunction(String addColName, CumulativeInGroupField cumulativeInGroupField) {
        super(addColName);
        this.cumulativeInGroupField = cumulativeInGroupField;
    }

    @Override
    public Dataset<Row> apply(Dataset<Row> dataset) {
        // Ordering by ROW_INDEX_FIELD needs the column added by handleOriginalSequence; an empty
        // group list gives one partition over all rows.
        return dataset.withColumn(addColName, functions.sum(EscapeUtil.getEscapeName(cumulativeInGroupField.getTargetField())).over(Window.partitionBy(this.transferToSeqOfColumns(cumulativeInGroupField.getGroupFieldList())).rowsBetween(Window.unboundedPreceding(), Window.currentRow()).orderBy(AnalysisFunctionDataFrameHelper.ROW_INDEX_FIELD)));
    }

}
