/*
 * Computes a this-year increment in place: each row's summary value minus the summed summary of
 * earlier rows in the same partition, within the span returned for the smaller fineness group
 * type.
 */
package com.solberix.spider.etl.job.spark.periodfunction;

import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.etl.meta.periodvalue.PeriodField;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.expressions.Window;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;

public class PeriodIncrementThisYearFunction extends PeriodValueThisYearFunction {

    public PeriodIncrementThisYearFunction(PeriodField periodField) {
        super(periodField);
    }

    @Override
    Dataset<Row> handleFormattedDataSet(Dataset<Row> dataset) {
        Column summaryValueColumn = dataset.col(EscapeUtil.getEscapeName(periodField.getSummaryField()));
        Column periodValueColumn = functions.sum(EscapeUtil.getEscapeName(periodField.getSummaryField()))
                .over(
                        Window.partitionBy(getColumnSeqToPartition(dataset))
                                .orderBy(dataset.col(EscapeUtil.getEscapeName(DATE_COLUMN_PREFIX + periodField.getSummaryField())).cast(DataTypes.TimestampType).cast(DataTypes.LongType))
                                .rangeBetween(-getTimeDiffByPeriodGroupType(periodField.getSmallerFinenessFieldGroupType()), -1L));
        Column diffColumn = summaryValueColumn.minus(periodValueColumn);
        // Overwrites the summary column with the difference; a row with no earlier rows in range
        // gets a null sum and so a null result.
        return dataset.withColumn(periodField.getSummaryField(), diffColumn);
    }
}
