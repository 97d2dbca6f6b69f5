/*
 * Computes a this-year growth rate in place: the change from the summed earlier rows within the
 * group type's span, divided by the absolute value of that sum. Rows without a parsed date get
 * null.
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

public class PeriodRateThisYearFunction extends PeriodValueThisYearFunction {

    public PeriodRateThisYearFunction(PeriodField periodField) {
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
        // A null base or value gives null, and a zero base gives positive infinity, negative
        // infinity or NaN by the sign of the change. Otherwise a base of 50 and a value of 40 give
        // -10 / 50 = -0.2.
        Column rateColumn = functions.when(periodValueColumn.isNull(), functions.lit(null))
                .when(summaryValueColumn.isNull(), functions.lit(null))
                .when(periodValueColumn.equalTo(0),
                        functions.when(diffColumn.gt(0), functions.lit(Double.POSITIVE_INFINITY))
                                .when(diffColumn.lt(0), functions.lit(Double.NEGATIVE_INFINITY))
                                .when(diffColumn.equalTo(0), functions.lit(Double.NaN)))
                .otherwise(diffColumn.divide(functions.abs(periodValueColumn)));
        // when without otherwise yields null, so a row whose helper date is null, for example
        // because its joined parts did not parse, gets a null rate.
        return dataset.withColumn(periodField.getSummaryField(),
                functions.when(dataset.col(EscapeUtil.getEscapeName(DATE_COLUMN_PREFIX + periodField.getSummaryField())).isNotNull(), rateColumn));
    }

}
