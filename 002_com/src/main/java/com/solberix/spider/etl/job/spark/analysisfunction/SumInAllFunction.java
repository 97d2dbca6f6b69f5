/*
 * Appends a column holding one aggregate of the target field, computed across every row of the
 * dataset, so all rows get the same value. apply escapes the configured field name and adds the
 * column with withColumn. sumColumn picks sum, min, avg or max from the field's sum type and
 * throws DSUnsupportedException for any other type.
 */
package com.solberix.spider.etl.job.spark.analysisfunction;

import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.etl.meta.analysisfunction.SumInAllField;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.functions;

public class SumInAllFunction extends AbstractAnalysisFunction {

    private SumInAllField sumInAllField;

    public SumInAllFunction(String addColName, SumInAllField sumInAllField) {
        super(addColName);
        this.sumInAllField = sumInAllField;
    }

    @Override
    public Dataset<Row> apply(Dataset<Row> dataset) {
        String fieldName = EscapeUtil.getEscapeName(sumInAllField.getTargetField());
        return (dataset.withColumn(addColName, sumColumn(fieldName)));

    }


    private Column sumColumn(String fieldName) {

        switch (sumInAllField.getSumType()) {
            case SUM:
                // An empty over() makes the whole dataset a single window. Rows with values 10, 20
                // and 30 each get 60 for SUM or 20 for AVG, and no rows are collapsed.
                return functions.sum(fieldName).over();
            case MIN:
                return functions.min(fieldName).over();
            case AVG:
                return functions.avg(fieldName).over();
            case MAX:
                return functions.max(fieldName).over();
            default:
                throw new DSUnsupportedException("The sum type:" + sumInAllField.getSumType() + " is not supported");
        }
    }
}
