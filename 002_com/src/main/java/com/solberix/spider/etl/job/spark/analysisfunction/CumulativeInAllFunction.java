/*
 * Adds a running total of the target field over all rows in their input order: each row gets the
 * sum of its own value and every earlier row's, so values 3, 5, 2 give 3, 8, 10.
 */
package com.solberix.spider.etl.job.spark.analysisfunction;

import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.etl.meta.analysisfunction.CumulativeInAllField;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.expressions.Window;
import org.apache.spark.sql.functions;

public class CumulativeInAllFunction extends AbstractAnalysisFunction {

    private CumulativeInAllField cumulativeInAllField;

    public CumulativeInAllFunction(String addColName, CumulativeInAllField cumulativeInAllField) {
        super(addColName);
        this.cumulativeInAllField = cumulativeInAllField;
    }

    @Override
    public Dataset<Row> apply(Dataset<Row> dataset) {
        // The row frame and the ordering by ROW_INDEX_FIELD need that column present, as
        // handleOriginalSequence adds it; with no partition Spark moves all rows into one
        // partition.
        return dataset.withColumn(addColName, functions.sum(EscapeUtil.getEscapeName(cumulativeInAllField.getTargetField())).over(Window.rowsBetween(Window.unboundedPreceding(), Window.currentRow()).orderBy(AnalysisFunctionDataFrameHelper.ROW_INDEX_FIELD)));
    }

}
