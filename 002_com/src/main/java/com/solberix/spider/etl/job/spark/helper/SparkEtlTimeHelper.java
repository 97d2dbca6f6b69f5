/*
 * Adds one derived column to a Dataset, holding a part of a time field or a formatted string of
 * it, chosen by the TimeGroup. handleGetTime first replaces nulls in the field with the current
 * moment. It then builds Spark expressions either for single parts such as day, month or hour, or
 * for zero-padded parts joined with dashes, a space and colons. Week numbers come from UDFs, and
 * the year-week case uses the platform's configured first day of week.
 */
package com.solberix.spider.etl.job.spark.helper;

import com.solberix.api.operator.common.TimeGroup;
import com.solberix.config.platform.PlatformOptimizationManager;
import com.solberix.config.platform.week.CalendarUtils;
import com.solberix.constant.Type;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.sparksql.udf.WeekCountISOCustomFirstDayOfWeek;
import com.solberix.spider.sparksql.udf.WeekCountUdf;
import com.solberix.spider.sparksql.udf.YearISOCustomFirstDayOfWeek;

import java.time.Clock;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;

public class SparkEtlTimeHelper {
    private static final String DASH_SIGN = "-";
    private static final Column DASH = functions.lit(DASH_SIGN);
    private static final Column COLON = functions.lit(":");
    private static final Column SPACE = functions.lit(" ");

    public static Dataset<Row> handleGetTime(Dataset<Row> dataFrame, String addColName, Type addColType, String timeField, TimeGroup timeGroup) {
        Column column = dataFrame.apply(EscapeUtil.getEscapeName(timeField));
        // The timestamp is read once while the plan is built, so every null row of this call gets
        // the same literal value, not the time each row is processed.
        long currentMilliSeconds = Clock.systemDefaultZone().instant().toEpochMilli();
        java.sql.Timestamp now = new java.sql.Timestamp(currentMilliSeconds);
        column = handleNull(column, now);
        switch (timeGroup) {
            case DAY:
                return dataFrame.withColumn(addColName, functions.dayofmonth(column));
            case WEEK:
                return dataFrame.withColumn(addColName, functions.udf(new WeekCountUdf(), DataTypes.IntegerType).apply(column));
            case MONTH:
                return dataFrame.withColumn(addColName, functions.month(column));
            case SEASON:
                return dataFrame.withColumn(addColName, season(column));
            case YEAR:
                return dataFrame.withColumn(addColName, functions.year(column));
            case WEEK_DAY:
                // dayofweek gives 1 for Sunday through 7 for Saturday. Minus one makes Sunday 0,
                // which is then mapped to 7, so Monday is 1 and Sunday is 7.
                Column weekDayColumn = functions.dayofweek(column).minus(1);
                return dataFrame.withColumn(addColName, functions.when(weekDayColumn.equalTo(functions.lit(0)), 7).otherwise(weekDayColumn));
            case HOUR:
                return dataFrame.withColumn(addColName, functions.hour(column));
            case MINUTE:
                return dataFrame.withColumn(addColName, functions.minute(column));
            case SECOND:
                return dataFrame.withColumn(addColName, functions.second(column));
            case YEAR_SEASON:
                // concat_ws joins year and season with a dash and the season is not padded, so
                // season 2 gives year-2.
                return dataFrame.withColumn(addColName, functions.concat_ws(DASH_SIGN, functions.year(column), season(column)));
            case YEAR_MONTH:
                // Month is padded to two digits, so month 4 gives year-04.
                return dataFrame.withColumn(addColName, functions.concat_ws(DASH_SIGN, functions.year(column), formatWithZero(functions.month(column))));
            case YEAR_WEEK:
                // Both UDFs get the same first-day value, so the week year and the week number
                // follow one calendar rule.
                int firstDayOfWeek = CalendarUtils.week2CalendarDays(PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek());
                return dataFrame.withColumn(addColName, functions.concat_ws(DASH_SIGN,
                        functions.udf(new YearISOCustomFirstDayOfWeek(), DataTypes.IntegerType).apply(column, functions.lit(firstDayOfWeek)),
                        functions.udf(new WeekCountISOCustomFirstDayOfWeek(), DataTypes.IntegerType).apply(column, functions.lit(firstDayOfWeek))));
            case YEAR_MONTH_DAY:
                return dataFrame.withColumn(addColName, functions.concat_ws(DASH_SIGN, functions.year(column), formatWithZero(functions.month(column)), formatWithZero(functions.dayofmonth(column))));
            case YEAR_MONTH_DAY_HOUR:
                // concat yields null if any part is null, unlike concat_ws. Month 4, day 7 and
                // hour 9 give year-04-07 09.
                return dataFrame.withColumn(addColName, functions.concat(functions.year(column), DASH, formatWithZero(functions.month(column)), DASH, formatWithZero(functions.dayofmonth(column)), SPACE, formatWithZero(functions.hour(column))));
            case YEAR_MONTH_DAY_HOUR_MINUTE:
                return dataFrame.withColumn(addColName, functions.concat(functions.year(column), DASH, formatWithZero(functions.month(column)), DASH, formatWithZero(functions.dayofmonth(column)), SPACE, formatWithZero(functions.hour(column)), COLON, formatWithZero(functions.minute(column))));
            case YEAR_MONTH_DAY_HOUR_MINUTE_SECOND:
                return dataFrame.withColumn(addColName, functions.concat(functions.year(column), DASH, formatWithZero(functions.month(column)), DASH, formatWithZero(functions.dayofmonth(column)), SPACE, formatWithZero(functions.hour(column)), COLON, formatWithZero(functions.minute(column)), COLON, formatWithZero(functions.second(column))));
            case MONTH_DAY:
                return dataFrame.withColumn(addColName, functions.concat(formatWithZero(functions.month(column)), DASH, formatWithZero(functions.dayofmonth(column))));
            default:
                throw new DSUnsupportedException("Get time function is not supported:" + timeGroup);
        }
    }

    /**
     * (month + 2) / 3 is fractional and the int cast truncates it. Month 1 gives 1, month 5 gives
     * about 2.33 and so 2, and month 12 gives about 4.67 and so 4.
     */
    private static Column season(Column field) {
        return functions.month(field).plus(2).divide(3).cast(DataTypes.IntegerType);
    }

    /**
     * Pads to two digits, so 3 becomes 03. With no otherwise branch, a null part stays null
     * instead of being formatted.
     */
    private static Column formatWithZero(Column field) {
        return functions.when(field.isNotNull(),
                functions.format_string("%02d", field));
    }


    /**
     * Nulls become the given timestamp literal; non-null values pass through unchanged.
     */
    private static Column handleNull(Column column, java.sql.Timestamp timestamp) {
        return functions.when(column.isNull(), functions.lit(timestamp)).otherwise(column);
    }
}
