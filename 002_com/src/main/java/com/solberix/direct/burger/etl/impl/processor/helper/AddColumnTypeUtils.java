/*
 * Translates integer codes into engine values: time-difference intervals, time groups, the column
 * type a time grouping produces, and aggregate functions. Each method is a standalone switch with
 * no shared state. Unknown codes are handled differently per method: the two time lookups throw
 * RuntimeEngineException, the column-type lookups fall back to the string type, and the summary
 * lookup returns null.
 */
package com.solberix.direct.burger.etl.impl.processor.helper;

import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.operator.common.TimeGroup;
import com.solberix.api.operator.common.TimeInterval;
import com.solberix.constant.Type;
import com.solberix.exception.RuntimeEngineException;

public class AddColumnTypeUtils {
    /**
     * Accepts only codes 6 to 10 and 13 to 15, and throws for 11, 12 and every other value. The
     * same code can mean something else in getTimeGroup: here 9 gives WEEK, but there it gives
     * WEEK_DAY, while WEEK is code 12.
     */
    public static TimeInterval getTimeDiffInterval(int unit) {
        switch (unit) {
            case 6:
                return TimeInterval.YEAR;
            case 7:
                return TimeInterval.SEASON;
            case 8:
                return TimeInterval.MONTH;
            case 9:
                return TimeInterval.WEEK;
            case 10:
                return TimeInterval.DAY;
            case 13:
                return TimeInterval.HOUR;
            case 14:
                return TimeInterval.MINUTE;
            case 15:
                return TimeInterval.SECOND;
            default:
                throw new RuntimeEngineException("wrong time unit found in AddColumnTypeUtils, unit:" + unit);
        }
    }

    /**
     * Covers every code that getTimeDiffInterval accepts, plus composite groups such as 17
     * (YEAR_MONTH) and 48 (MONTH_DAY), and throws for any other code.
     */
    public static TimeGroup getTimeGroup(int unit) {
        switch (unit) {
            case 6:
                return TimeGroup.YEAR;
            case 8:
                return TimeGroup.MONTH;
            case 10:
                return TimeGroup.DAY;
            case 17:
                return TimeGroup.YEAR_MONTH;
            case 7:
                return TimeGroup.SEASON;
            case 5:
                return TimeGroup.YEAR_MONTH_DAY;
            case 48:
                return TimeGroup.MONTH_DAY;
            case 12:
                return TimeGroup.WEEK;
            case 9:
                return TimeGroup.WEEK_DAY;
            case 16:
                return TimeGroup.YEAR_SEASON;
            case 19:
                return TimeGroup.YEAR_MONTH_DAY_HOUR;
            case 20:
                return TimeGroup.YEAR_MONTH_DAY_HOUR_MINUTE;
            case 21:
                return TimeGroup.YEAR_MONTH_DAY_HOUR_MINUTE_SECOND;
            case 18:
                return TimeGroup.YEAR_WEEK;
            case 13:
                return TimeGroup.HOUR;
            case 14:
                return TimeGroup.MINUTE;
            case 15:
                return TimeGroup.SECOND;
            default:
                throw new RuntimeEngineException("wrong time unit found in AddColumnTypeUtils, unit:" + unit);
        }
    }

    // 32 = number column, 16 = string column
    public static int getColumnTypeByTimeGroup(int unit) {
        // The codes that give 32 are exactly those that getTimeGroup maps to a single component
        // (YEAR, SEASON, MONTH, WEEK_DAY, DAY, WEEK, HOUR, MINUTE, SECOND). Composite groups and
        // unknown codes alike give 16, so this method never throws. For example, 12 gives 32 and
        // 17 gives 16.
        switch (unit) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
            case 15:
                return 32;
            default:
                return 16;
        }
    }

    /**
     * Turns that code into a Type: 32 becomes Int and any other value becomes String, so 17 goes
     * to 16 and ends as String.
     */
    public static Type getAddColumnTypeByTimeGroup(int unit) {
        int numberType = getColumnTypeByTimeGroup(unit);
        switch (numberType) {
            case 32: {
                return Type.Int;
            }
            default:
                return Type.String;
        }
    }

    /**
     * Codes outside 1 to 4, including 0, return null instead of throwing, so callers must check
     * the result before using it.
     */
    public static BasicAggregateFunction getSummaryType(int summaryType) {
        switch (summaryType) {
            case 1://合计
                return BasicAggregateFunction.SUM;
            case 2://平均
                return BasicAggregateFunction.AVG;
            case 3://最大
                return BasicAggregateFunction.MAX;
            case 4://最小
                return BasicAggregateFunction.MIN;
        }
        return null;
    }
}
