/*
 * Computes a last-year growth rate: the change from the row exactly dayNumber days earlier,
 * divided by the absolute value of that earlier total.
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

public class PeriodRateLastYearFunction extends PeriodValueLastYearFunction {

    public PeriodRateLastYearFunction(PeriodField periodField) {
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
        Column diffColumn = summaryValueColumn.minus(periodValueColumn);

        // Nulls are checked first and give null. A zero base gives positive or negative infinity
        // by the sign of the change, or NaN when the change is also zero. Otherwise current 120
        // over base 100 gives 0.2, and current 80 over base -100 gives (80 + 100) / 100 = 1.8;
        // dividing by the absolute value makes the sign follow the direction of change.
        return functions.when(periodValueColumn.isNull(), functions.lit(null))
                    .when(summaryValueColumn.isNull(), functions.lit(null))
                    .when(periodValueColumn.equalTo(0),
                            functions.when(diffColumn.gt(0), functions.lit(Double.POSITIVE_INFINITY))
                                    .when(diffColumn.lt(0), functions.lit(Double.NEGATIVE_INFINITY))
                                    .when(diffColumn.equalTo(0), functions.lit(Double.NaN)))
                    .otherwise(diffColumn.divide(functions.abs(periodValueColumn)));
    }
}
