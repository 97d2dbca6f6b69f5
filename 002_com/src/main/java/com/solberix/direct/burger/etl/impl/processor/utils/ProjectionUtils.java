/*
 * Maps a numeric date-grouping code to the matching BaseProjections function over a field, and
 * tells whether a column type is one of the date-like types. Both methods are stateless and
 * independent of each other.
 */
package com.solberix.direct.burger.etl.impl.processor.utils;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateFunctionProjection;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CompareUtils;

public class ProjectionUtils {
    /**
     * 根据日期分组类型生产不同的projection
     */
    public static DisaggregateFunctionProjection createDateGroupProjection(FieldProjection fieldProjection, int group) {
        // Stays null unless a case below matches; there is no default, so an unlisted code such as
        // 11 or 22 makes the method return null, and callers must check for it.
        DisaggregateBasicFunctionProjection projection = null;
        // Each listed code wraps the same field in exactly one BaseProjections function; adding a
        // grouping means adding a case here.
        switch (group) {
            case 5:
                projection = BaseProjections.date(fieldProjection);
                break;
            case 6:
                projection = BaseProjections.year(fieldProjection);
                break;
            case 7:
                projection = BaseProjections.season(fieldProjection);
                break;
            case 8:
                projection = BaseProjections.month(fieldProjection);
                break;
            case 9:
                projection = BaseProjections.week(fieldProjection);
                break;
            case 10:
                projection = BaseProjections.day(fieldProjection);
                break;
            case 12:
                projection = BaseProjections.weekCount(fieldProjection);
                break;
            case 13:
                projection = BaseProjections.hour(fieldProjection);
                break;
            case 14:
                projection = BaseProjections.minute(fieldProjection);
                break;
            case 15:
                projection = BaseProjections.second(fieldProjection);
                break;
            case 16:
                projection = BaseProjections.yearSeason(fieldProjection);
                break;
            case 17:
                projection = BaseProjections.yearMonth(fieldProjection);
                break;
            case 18:
                projection = BaseProjections.yearWeekCount(fieldProjection);
                break;
            case 19:
                projection = BaseProjections.dateHour(fieldProjection);
                break;
            case 20:
                projection = BaseProjections.dateHourMinute(fieldProjection);
                break;
            case 21:
                projection = BaseProjections.dateHourMinuteSecond(fieldProjection);
                break;
            case 48:
                projection = BaseProjections.monthDay(fieldProjection);
                break;

        }
        // The result is typed as DisaggregateFunctionProjection even though every branch builds a
        // DisaggregateBasicFunctionProjection.
        return projection;
    }

    /**
     * 判断日期类型
     */
    public static boolean isDate(Type type) {
        // True only for Type.Date, Type.Time or Type.Timestamp; the comparisons go through
        // CompareUtils.isEqual.
        return CompareUtils.isEqual(type, Type.Date) ||
                CompareUtils.isEqual(type, Type.Time)||
                CompareUtils.isEqual(type, Type.Timestamp);
    }
}
