/*
 * Static conversions from integer codes in add-column configuration to engine enums and types. A
 * time-difference unit becomes a TimeInterval, a group code becomes a TimeGroup or the added
 * column's Type, and a summary code becomes a BasicAggregateFunction. The two time converters
 * throw RuntimeEngineException on unknown codes, while getSummaryType returns null, so each caller
 * has to handle its own failure mode.
 */
package com.solberix.burger.etl.impl.processor.helper;

import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.operator.common.TimeGroup;
import com.solberix.api.operator.common.TimeInterval;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddColumnBeanTypeUtils;
import com.solberix.constant.Type;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.foundation.constant.BICommonConstants;

public class AddColumnTypeUtils {
    /**
     * Only 6, 7, 8, 9, 10, 13, 14 and 15 are accepted. For example, 8 gives MONTH, while 11 or 12
     * falls through and throws.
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
     * The keys are BICommonConstants.GROUP constants, which must be compile-time constants for
     * this switch. WEEK_COUNT maps to WEEK, while W maps to WEEK_DAY. Any unlisted code throws.
     */
    public static TimeGroup getTimeGroup(int unit) {
        switch (unit) {
            case BICommonConstants.GROUP.YMD:
                return TimeGroup.YEAR_MONTH_DAY;
            case BICommonConstants.GROUP.Y:
                return TimeGroup.YEAR;
            case BICommonConstants.GROUP.S:
                return TimeGroup.SEASON;
            case BICommonConstants.GROUP.M:
                return TimeGroup.MONTH;
            case BICommonConstants.GROUP.MONTH_DAY:
                return TimeGroup.MONTH_DAY;
            case BICommonConstants.GROUP.WEEK_COUNT:
                return TimeGroup.WEEK;
            case BICommonConstants.GROUP.D:
                return TimeGroup.DAY;
            case BICommonConstants.GROUP.HOUR:
                return TimeGroup.HOUR;
            case BICommonConstants.GROUP.MINUTE:
                return TimeGroup.MINUTE;
            case BICommonConstants.GROUP.SECOND:
                return TimeGroup.SECOND;
            case BICommonConstants.GROUP.YMDH:
                return TimeGroup.YEAR_MONTH_DAY_HOUR;
            case BICommonConstants.GROUP.YMDHM:
                return TimeGroup.YEAR_MONTH_DAY_HOUR_MINUTE;
            case BICommonConstants.GROUP.YMDHMS:
                return TimeGroup.YEAR_MONTH_DAY_HOUR_MINUTE_SECOND;
            case BICommonConstants.GROUP.YS:
                return TimeGroup.YEAR_SEASON;
            case BICommonConstants.GROUP.YM:
                return TimeGroup.YEAR_MONTH;
            case BICommonConstants.GROUP.YW:
                return TimeGroup.YEAR_WEEK;
            case BICommonConstants.GROUP.W:
                return TimeGroup.WEEK_DAY;

            default:
                throw new RuntimeEngineException("wrong time unit found in AddColumnTypeUtils, unit:" + unit);
        }
    }

    public static Type getAddColumnTypeByTimeGroup(int unit) {
        // AddColumnBeanTypeUtils first classifies the group code. Only the NUMBER column category
        // becomes Int, and every other category becomes String.
        int numberType = AddColumnBeanTypeUtils.getColumnTypeByTimeGroup(unit);
        switch (numberType) {
            case BICommonConstants.COLUMN.NUMBER:
                return Type.Int;
            default:
                return Type.String;
        }
    }

    /**
     * 1 is SUM, 2 is AVG, 3 is MAX and 4 is MIN. Any other value, including 0, gives null instead
     * of an exception.
     */
    public static BasicAggregateFunction getSummaryType(int summaryType) {
        switch (summaryType) {
            case 1:
                return BasicAggregateFunction.SUM;
            case 2:
                return BasicAggregateFunction.AVG;
            case 3:
                return BasicAggregateFunction.MAX;
            case 4:
                return BasicAggregateFunction.MIN;
            default:
                return null;
        }
    }
}
