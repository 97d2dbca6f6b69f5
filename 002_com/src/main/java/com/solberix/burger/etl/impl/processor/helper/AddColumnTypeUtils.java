package com.solberix.burger.etl.impl.processor.helper;

import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.operator.common.TimeGroup;
import com.solberix.api.operator.common.TimeInterval;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddColumnBeanTypeUtils;
import com.solberix.constant.Type;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Maps integer codes stored in column definitions to engine enums. Codes do not carry over between
 * methods: 9 is WEEK as an interval but WEEK_DAY as a time group, where WEEK is 12.
 */
public class AddColumnTypeUtils {
    /**
     * Only 6–10 and 13–15 are accepted. Any other code throws RuntimeEngineException.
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
     * Codes below 5, code 11, and anything above 21 except 48 throw RuntimeEngineException.
     */
    public static TimeGroup getTimeGroup(int unit) {
        switch (unit) {
            case 5:
                return TimeGroup.YEAR_MONTH_DAY;
            case 6:
                return TimeGroup.YEAR;
            case 7:
                return TimeGroup.SEASON;
            case 8:
                return TimeGroup.MONTH;
            case 48:
                return TimeGroup.MONTH_DAY;
            case 12:
                return TimeGroup.WEEK;
            case 10:
                return TimeGroup.DAY;
            case 13:
                return TimeGroup.HOUR;
            case 14:
                return TimeGroup.MINUTE;
            case 15:
                return TimeGroup.SECOND;
            case 19:
                return TimeGroup.YEAR_MONTH_DAY_HOUR;
            case 20:
                return TimeGroup.YEAR_MONTH_DAY_HOUR_MINUTE;
            case 21:
                return TimeGroup.YEAR_MONTH_DAY_HOUR_MINUTE_SECOND;
            case 16:
                return TimeGroup.YEAR_SEASON;
            case 17:
                return TimeGroup.YEAR_MONTH;
            case 18:
                return TimeGroup.YEAR_WEEK;
            case 9:
                return TimeGroup.WEEK_DAY;

            default:
                throw new RuntimeEngineException("wrong time unit found in AddColumnTypeUtils, unit:" + unit);
        }
    }

    /**
     * Only code 32 means Int. Every other code falls back to String, including codes this switch
     * never lists.
     */
    public static Type getAddColumnTypeByTimeGroup(int unit) {
        int numberType = AddColumnBeanTypeUtils.getColumnTypeByTimeGroup(unit);
        switch (numberType) {
            case BICommonConstants.COLUMN.NUMBER:
                return Type.Int;
            default:
                return Type.String;
        }
    }

    /**
     * Codes outside 1–4 return null instead of throwing, so callers must allow a null function.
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
