/*
 * Computes a last-year increment: each row's summary value minus the summary total of rows in the
 * same partition whose helper date lies exactly dayNumber days earlier.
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

public class PeriodIncrementLastYearFunction extends PeriodValueLastYearFunction {
    public PeriodIncrementLastYearFunction(PeriodField periodField) {
        super(periodField);
    }

    @Override
    protected Column getPeriodFieldByDays(Dataset<Row> dataset, int dayNumber) {
        Column summaryValueColumn = dataset.col(EscapeUtil.getEscapeName(periodField.getSummaryField()));
        Column periodValueColumn = functions.sum(EscapeUtil.getEscapeName(periodField.getSummaryField()))
                .over(
                        Window.partitionBy(getColumnSeqToPartition(dataset))
                                .orderBy(dataset.col(EscapeUtil.getEscapeName(DATE_COLUMN_PREFIX + periodField.getSummaryField())).cast(DataTypes.TimestampType).cast(DataTypes.LongType))
                                .rangeBetween(-dayNumber * SECONDS_OF_DAY, -dayNumber * SECONDS_OF_DAY));
        // If no row sits on that earlier date, the window sum is null and so is the difference.
        return summaryValueColumn.minus(periodValueColumn);
    }
}
