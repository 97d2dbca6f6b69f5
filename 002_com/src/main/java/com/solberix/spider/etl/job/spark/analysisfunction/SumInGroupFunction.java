/*
 * Appends a column holding an aggregate of the target field per group. It is computed as a window
 * function partitioned by the configured group fields, so every row is kept and carries its
 * group's value. apply escapes the target field name and calls sumColumn. sumColumn chooses max,
 * avg, min or sum from the sum type and turns the group field list into partition columns through
 * the inherited transferToSeqOfColumns.
 */
package com.solberix.spider.etl.job.spark.analysisfunction;

import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.etl.meta.analysisfunction.SumInGroupField;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.expressions.Window;
import org.apache.spark.sql.functions;

public class SumInGroupFunction extends AbstractAnalysisFunction {

    private SumInGroupField sumInGroupField;

    public SumInGroupFunction(String addColName, SumInGroupField sumInGroupField) {
        super(addColName);
        this.sumInGroupField = sumInGroupField;
    }

    @Override
    public Dataset<Row> apply(Dataset<Row> dataset) {
        String fieldName = EscapeUtil.getEscapeName(sumInGroupField.getTargetField());
        return dataset.withColumn(addColName, sumColumn(fieldName));

    }

    private Column sumColumn(String fieldName) {
        // With groups [region] and rows (A,10), (A,20), (B,5), SUM gives 30, 30, 5 and MAX gives
        // 20, 20, 5. Any other sum type throws DSUnsupportedException.
        switch (sumInGroupField.getSumType()) {
            case MAX:
                return functions.max(fieldName).over(Window.partitionBy(transferToSeqOfColumns(sumInGroupField.getGroupFieldList())));
            case AVG:
                return functions.avg(fieldName).over(Window.partitionBy(transferToSeqOfColumns(sumInGroupField.getGroupFieldList())));
            case MIN:
                return functions.min(fieldName).over(Window.partitionBy(transferToSeqOfColumns(sumInGroupField.getGroupFieldList())));
            case SUM:
                return functions.sum(fieldName).over(Window.partitionBy(transferToSeqOfColumns(sumInGroupField.getGroupFieldList())));
            default:
                throw new DSUnsupportedException("The sum type:" + sumInGroupField.getSumType() + " is not supported");
        }
    }

}
