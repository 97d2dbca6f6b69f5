/*
 * Builds a formula dimension that measures the time between two instants in a chosen unit, where
 * each instant is either a schema column or the engine's NOW(). The first switch turns the
 * time-diff type into a begin and an end dimension. The second switch wraps those two in a formula
 * for the chosen time interval. Formula parameters are passed as a map whose "$n" keys match the
 * placeholders in the expression text, and the result is always begin minus end.
 */
package com.solberix.direct.impl.handler.helper;

import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.api.operator.common.TimeDiffType;
import com.solberix.api.operator.common.TimeInterval;
import com.solberix.constant.Type;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.operator.addcolumn.AddNewTimeDiffColumnInfo;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

public class TimeDiffHelper {
    /**
     * The result is null-free: every enum branch either assigns the dimension or throws. A null
     * timeDiffType or timeInterval fails at the switch with a NullPointerException before the
     * default branch is reached.
     */
    public static Dimension getTimeDiffDimension(AddNewTimeDiffColumnInfo columnInfo, Schema schema, Type dimensionType, String dimensionAlisa) {
        TimeInterval timeInterval = columnInfo.getTimeInterval();
        TimeDiffType timeDiffType = columnInfo.getTimeDiffType();
        // Each call builds a new NOW() formula typed Timestamp, so SYSTEM_SYSTEM gets two separate
        // dimensions rather than one shared instance.
        Supplier<Dimension> systemTimeSupplier = () -> BaseDimensions.formula("NOW()", new HashMap(), false, Type.Timestamp);
        // Resolves a field name to a column of the given schema; the lookup happens only for the
        // cases that need a column.
        Function<String, Dimension> normalTimeBuilder = schema::getColumnByName;
        Dimension begin;
        Dimension end;
        // Which field of columnInfo feeds begin and which feeds end differs by case, so follow
        // each branch as written when changing it.
        switch (timeDiffType) {
            case SYSTEM_NORMAL:
                begin = systemTimeSupplier.get();
                end = normalTimeBuilder.apply(columnInfo.getBeginTimeFiled());
                break;
            case NORMAL_SYSTEM:
                begin = normalTimeBuilder.apply(columnInfo.getEndTimeField());
                end = systemTimeSupplier.get();
                break;
            case SYSTEM_SYSTEM:
                begin = systemTimeSupplier.get();
                end = systemTimeSupplier.get();
                break;
            case NORMAL_NORMAL:
                begin = normalTimeBuilder.apply(columnInfo.getEndTimeField());
                end = normalTimeBuilder.apply(columnInfo.getBeginTimeFiled());
                break;
            // Any enum constant added to the time-diff type later lands here and is rejected.
            default:
                throw new UnsupportedEngineException("[DIRECT-ETL] unsupported timeDiffType: " + timeDiffType);

        }

        // The three builders extract an Int part (year, month or week count) from a date dimension
        // under the given alias; the alias names the part inside the enclosing formula.
        BiFunction<String, Dimension, FunctionFieldDimension> yearBuilder = (alisa, dateDimension) -> BaseDimensions.functionField(dateDimension, BasicDisaggregateFunction.YEAR, Type.Int, alisa);
        BiFunction<String, Dimension, FunctionFieldDimension> monthBuilder = (alisa, dateDimension) -> BaseDimensions.functionField(dateDimension, BasicDisaggregateFunction.MONTH, Type.Int, alisa);
        BiFunction<String, Dimension, FunctionFieldDimension> weekBuilder = (alisa, dateDimension) -> BaseDimensions.functionField(dateDimension, BasicDisaggregateFunction.WEEK_COUNT, Type.Int, alisa);
        FormulaDimension dimension;
        switch (timeInterval) {

            // Calendar intervals compare extracted parts and use the caller's dimensionType, while
            // DAY and finer use DATESUBDATE and are always typed Long.
            case YEAR:
                Map<String, Dimension> parasYear = new HashMap<>(2);
                parasYear.put("$0", yearBuilder.apply("beginYearPart", begin));
                parasYear.put("$1", yearBuilder.apply("endYearPart", end));
                // Year difference only, so month and day are ignored: begin in year Y+1 and end in
                // year Y give 1 whatever the months.
                dimension = BaseDimensions.formula("$0 - $1", parasYear, false, dimensionType, dimensionAlisa);
                break;
            case SEASON:
                Map<String, Dimension> parasSeason = new HashMap<>(7);
                parasSeason.put("$0", BaseDimensions.constant(4, Type.Int));
                parasSeason.put("$1", yearBuilder.apply("beginYearPart", begin));
                parasSeason.put("$2", yearBuilder.apply("endYearPart", end));
                parasSeason.put("$3", monthBuilder.apply("beginMonthPart", begin));
                parasSeason.put("$4", BaseDimensions.constant(3, Type.Int));
                parasSeason.put("$5", BaseDimensions.constant(1, Type.Int));
                parasSeason.put("$6", monthBuilder.apply("endMonthPart", end));
                // Quarters are four per year plus the difference of month-derived quarter numbers;
                // begin month 6 and end month 12 in the same year give 4*0 + (6/3+1) - (12/3+1) =
                // 3 - 5 = -2. Only $0, $1, $2, $3 and $6 appear in the expression.
                dimension = BaseDimensions.formula("$0 * ($1 - $2) + CEILING($3 / 3 + 1) - CEILING($6 / 3 + 1)", parasSeason, false, dimensionType, dimensionAlisa);
                break;
            case MONTH:
                Map<String, Dimension> parasMonth = new HashMap<>(5);
                parasMonth.put("$0", BaseDimensions.constant(12, Type.Int));
                parasMonth.put("$1", yearBuilder.apply("beginYearPart", begin));
                parasMonth.put("$2", yearBuilder.apply("endYearPart", end));
                parasMonth.put("$3", monthBuilder.apply("beginMonthPart", begin));
                parasMonth.put("$4", monthBuilder.apply("endMonthPart", end));
                // Month count as 12 times the year gap plus the month gap; begin in year Y+1 month
                // 3 and end in year Y month 11 give 12*1 + 3 - 11 = 4.
                dimension = BaseDimensions.formula("$0 * ($1 - $2) + $3 - $4", parasMonth, false, dimensionType, dimensionAlisa);
                break;
            case WEEK:
                Map<String, Dimension> parasWeek = new HashMap<>(2);
                parasWeek.put("$0", weekBuilder.apply("beginWeekPart", begin));
                parasWeek.put("$1", weekBuilder.apply("endWeekPart", end));
                // Subtracts week-count parts directly, with no year term in the expression.
                dimension = BaseDimensions.formula("$0 - $1", parasWeek, false, dimensionType, dimensionAlisa);
                break;
            case DAY:
                Map<String, Dimension> parasDay = new HashMap<>(2);
                parasDay.put("$0", begin);
                parasDay.put("$1", end);
                // Day and the following units pass both instants straight to DATESUBDATE,
                // differing only in the unit letter.
                dimension = BaseDimensions.formula("DATESUBDATE($0, $1, \"d\")", parasDay, false, Type.Long, dimensionAlisa);
                break;
            case HOUR:
                Map<String, Dimension> parasHour = new HashMap<>(2);
                parasHour.put("$0", begin);
                parasHour.put("$1", end);
                dimension = BaseDimensions.formula("DATESUBDATE($0, $1, \"h\")", parasHour, false, Type.Long, dimensionAlisa);
                break;
            case MINUTE:
                Map<String, Dimension> parasMinute = new HashMap<>(2);
                parasMinute.put("$0", begin);
                parasMinute.put("$1", end);
                dimension = BaseDimensions.formula("DATESUBDATE($0, $1, \"m\")", parasMinute, false, Type.Long, dimensionAlisa);
                break;
            case SECOND:
                Map<String, Dimension> parasSecond = new HashMap<>(2);
                parasSecond.put("$0", begin);
                parasSecond.put("$1", end);
                dimension = BaseDimensions.formula("DATESUBDATE($0, $1, \"s\")", parasSecond, false, Type.Long, dimensionAlisa);
                break;
            default:
                throw new UnsupportedEngineException("[DIRECT-ETL] unsupported timeInterval: " + timeInterval);

        }
        return dimension;
    }
}
