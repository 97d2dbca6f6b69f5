/*
 * Wraps a field projection in the date function that a date group's type selects, such as year,
 * month or hour. The alias is built from the type name and the field projection's name.
 */
package com.solberix.base.spider.impl.parser.dimension;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;

public class DimensionParserHelper {
    public static DisaggregateProjection getDateProjection(DisaggregateProjection fieldProjection, DateWidgetGroup group) {
        // For a YEAR group over a projection named amount_date the alias is YEAR(amount_date), so
        // several date groupings on one field get distinct aliases.
        String alias = group.getType().name() + "(" + fieldProjection.getName() + ")";
        DisaggregateBasicFunctionProjection projection = null;
        // Each case calls exactly one BaseProjections factory, but the names do not always match:
        // WEEKDAY uses week, and YEAR_MONTH_DAY_HOUR uses dateHour.
        switch (group.getType()) {
            case YEAR:
                projection = BaseProjections.year(fieldProjection, alias);
                break;
            case SEASON:
                projection = BaseProjections.season(fieldProjection, alias);
                break;
            case MONTH:
                projection = BaseProjections.month(fieldProjection, alias);
                break;
            case WEEKDAY:
                projection = BaseProjections.week(fieldProjection, alias);
                break;
            case DATE:
                projection = BaseProjections.date(fieldProjection, alias);
                break;
            case YEAR_MONTH_DAY_HOUR_MINUTE_SECOND:
                projection = BaseProjections.dateHourMinuteSecond(fieldProjection, alias);
                break;
            case HOUR:
                projection = BaseProjections.hour(fieldProjection, alias);
                break;
            case MINUTE:
                projection = BaseProjections.minute(fieldProjection, alias);
                break;
            case SECOND:
                projection = BaseProjections.second(fieldProjection, alias);
                break;
            case WEEK_COUNT:
                projection = BaseProjections.weekCount(fieldProjection, alias);
                break;
            case DAY:
                projection = BaseProjections.day(fieldProjection, alias);
                break;
            case YEAR_MONTH:
                projection = BaseProjections.yearMonth(fieldProjection, alias);
                break;
            case YEAR_WEEK_COUNT:
                projection = BaseProjections.yearWeekCount(fieldProjection, alias);
                break;
            case YEAR_MONTH_DAY_HOUR:
                projection = BaseProjections.dateHour(fieldProjection, alias);
                break;
            case YEAR_MONTH_DAY_HOUR_MINUTE:
                projection = BaseProjections.dateHourMinute(fieldProjection, alias);
                break;
            case YEAR_SEASON:
                projection = BaseProjections.yearSeason(fieldProjection, alias);
                break;
            case MONTH_DAY:
                projection = BaseProjections.monthDay(fieldProjection, alias);
                break;
        }
        // A group type with no case leaves the projection null, and that null is returned to the
        // caller as is.
        return projection;
    }


}
