package com.solberix.burger.etl.impl.processor.helper;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateFunctionProjection;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CompareUtils;

public class OperatorProcessorProjectionHelper {

    /**
     * 按日期分组类型码创建对应的日期函数投影,未知类型返回null
     */
    public static DisaggregateFunctionProjection createDateGroupProjection(FieldProjection fieldProjection, int operator) {
        // Each code maps to one BaseProjections date function, and case order does not matter.
        // Codes not listed, such as 11, fall to default and return null, so callers must check the
        // result before use.
        DisaggregateBasicFunctionProjection projection = null;
        switch (operator) {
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
            case 12:
                projection = BaseProjections.weekCount(fieldProjection);
                break;
            case 9:
                projection = BaseProjections.week(fieldProjection);
                break;
            case 10:
                projection = BaseProjections.day(fieldProjection);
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
            case 48:
                projection = BaseProjections.monthDay(fieldProjection);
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
            case 18:
                projection = BaseProjections.yearWeekCount(fieldProjection);
                break;
            default:
                break;
        }
        return projection;
    }

    /**
     * Time counts as a date type here alongside Date and Timestamp; every other type gives false.
     */
    public static boolean isDate(Type type) {
        return CompareUtils.isEqual(type, Type.Date)
                || CompareUtils.isEqual(type, Type.Time)
                || CompareUtils.isEqual(type, Type.Timestamp);
    }
}
