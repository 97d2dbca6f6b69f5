/*
 * Maps a date grouping code to the date function projection built over a field, and tells whether
 * a column type counts as date-like. createDateGroupProjection only picks a BaseProjections
 * factory and applies it to the given field projection. What each factory extracts is defined in
 * BaseProjections, not here. An operator code with no matching case falls to the default branch.
 * isDate is an independent check, and nothing here links the two methods.
 */
package com.solberix.burger.etl.impl.processor.helper;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateFunctionProjection;
import com.solberix.constant.Type;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CompareUtils;

public class OperatorProcessorProjectionHelper {

    /**
     * 按日期分组类型码创建对应的日期函数投影,未知类型返回null
     */
    public static DisaggregateFunctionProjection createDateGroupProjection(FieldProjection fieldProjection, int operator) {
        // Stays null unless one case assigns it. Each case uses the same field projection and
        // differs only in the factory called.
        DisaggregateBasicFunctionProjection projection = null;
        switch (operator) {
            case BICommonConstants.GROUP.YMD:
                projection = BaseProjections.date(fieldProjection);
                break;
            case BICommonConstants.GROUP.Y:
                projection = BaseProjections.year(fieldProjection);
                break;
            case BICommonConstants.GROUP.S:
                projection = BaseProjections.season(fieldProjection);
                break;
            case BICommonConstants.GROUP.M:
                projection = BaseProjections.month(fieldProjection);
                break;
            // WEEK_COUNT and W are separate codes that call different factories, weekCount and
            // week. Code that maps the two must not treat them as interchangeable.
            case BICommonConstants.GROUP.WEEK_COUNT:
                projection = BaseProjections.weekCount(fieldProjection);
                break;
            case BICommonConstants.GROUP.W:
                projection = BaseProjections.week(fieldProjection);
                break;
            case BICommonConstants.GROUP.D:
                projection = BaseProjections.day(fieldProjection);
                break;
            case BICommonConstants.GROUP.HOUR:
                projection = BaseProjections.hour(fieldProjection);
                break;
            case BICommonConstants.GROUP.MINUTE:
                projection = BaseProjections.minute(fieldProjection);
                break;
            case BICommonConstants.GROUP.SECOND:
                projection = BaseProjections.second(fieldProjection);
                break;
            // Combined codes map to their own composite factories rather than being built from the
            // single-part ones. Note that YW pairs the year with weekCount, not with week.
            case BICommonConstants.GROUP.YS:
                projection = BaseProjections.yearSeason(fieldProjection);
                break;
            case BICommonConstants.GROUP.YM:
                projection = BaseProjections.yearMonth(fieldProjection);
                break;
            case BICommonConstants.GROUP.MONTH_DAY:
                projection = BaseProjections.monthDay(fieldProjection);
                break;
            case BICommonConstants.GROUP.YMDH:
                projection = BaseProjections.dateHour(fieldProjection);
                break;
            case BICommonConstants.GROUP.YMDHM:
                projection = BaseProjections.dateHourMinute(fieldProjection);
                break;
            case BICommonConstants.GROUP.YMDHMS:
                projection = BaseProjections.dateHourMinuteSecond(fieldProjection);
                break;
            case BICommonConstants.GROUP.YW:
                projection = BaseProjections.yearWeekCount(fieldProjection);
                break;
            // Any code not listed, including a new grouping constant added to
            // BICommonConstants.GROUP, lands here unless a case is added for it.
            default:
                break;
        }
        return projection;
    }

    /**
     * True only for Date, Time and Timestamp, compared through CompareUtils.isEqual, so time-only
     * columns count as date-like as well.
     */
    public static boolean isDate(Type type) {
        return CompareUtils.isEqual(type, Type.Date)
                || CompareUtils.isEqual(type, Type.Time)
                || CompareUtils.isEqual(type, Type.Timestamp);
    }
}
