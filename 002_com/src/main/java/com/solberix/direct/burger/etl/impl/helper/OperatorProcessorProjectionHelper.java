/*
 * Turns an integer date-grouping code into the date-part projection it selects over a field, and
 * checks whether a field type is temporal. The two static methods keep no state and do not call
 * each other.
 */
package com.solberix.direct.burger.etl.impl.helper;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateFunctionProjection;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CompareUtils;

public class OperatorProcessorProjectionHelper {
    /**
     * 按日期分组类型创建对应的投影，未知的分组类型返回null
     */
    public static DisaggregateFunctionProjection createDateGroupProjection(FieldProjection field, int group) {
        // The variable starts as null, so any code with no case (a negative one or 99, for
        // example) falls to the default branch unchanged. Callers must check the result before
        // use.
        DisaggregateBasicFunctionProjection projection = null;
        // The cases are not in numeric order, and each code calls exactly one BaseProjections
        // factory with the given field. For example, group 17 yields yearMonth(field), group 48
        // yields monthDay(field), and group 10 yields day(field).
        switch (group) {
            case 5:
                projection = BaseProjections.date(field);
                break;
            case 48:
                projection = BaseProjections.monthDay(field);
                break;
            case 10:
                projection = BaseProjections.day(field);
                break;
            case 7:
                projection = BaseProjections.season(field);
                break;
            case 9:
                projection = BaseProjections.week(field);
                break;
            case 12:
                projection = BaseProjections.weekCount(field);
                break;
            case 18:
                projection = BaseProjections.yearWeekCount(field);
                break;
            case 16:
                projection = BaseProjections.yearSeason(field);
                break;
            case 8:
                projection = BaseProjections.month(field);
                break;
            case 6:
                projection = BaseProjections.year(field);
                break;
            case 17:
                projection = BaseProjections.yearMonth(field);
                break;
            case 13:
                projection = BaseProjections.hour(field);
                break;
            case 14:
                projection = BaseProjections.minute(field);
                break;
            case 15:
                projection = BaseProjections.second(field);
                break;
            case 19:
                projection = BaseProjections.dateHour(field);
                break;
            case 20:
                projection = BaseProjections.dateHourMinute(field);
                break;
            case 21:
                projection = BaseProjections.dateHourMinuteSecond(field);
                break;
            default:
                break;
        }
        return projection;
    }

    /**
     * The result is true only for Type.Date, Type.Time or Type.Timestamp, and each is compared
     * through CompareUtils.isEqual. Every other Type gives false.
     */
    public static boolean isDate(Type fieldType) {
        return CompareUtils.isEqual(fieldType, Type.Date) || CompareUtils.isEqual(fieldType, Type.Time) || CompareUtils.isEqual(fieldType, Type.Timestamp);
    }
}
