/*
 * A static factory for extended projections: window projections, and date functions built as
 * DateFunctionProjection. The date methods mirror the date parts in BaseProjections, but they
 * accept any Projection rather than only a disaggregate one, and each always takes an alias
 * argument. Every method fixes the result type for its function. Numeric parts are Int, date-level
 * ones are Date, and those with a time are Timestamp, the same pairing BaseProjections uses.
 */
package com.solberix.api.criterion;

import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;
import com.solberix.impl.criterion.projection.window.frame.Frame;
import com.solberix.impl.criterion.projection.window.function.WindowFunction;

import java.util.List;

/**
 * Factory of the projections of the extended model: window functions and date functions.
 */
public class BaseExtendProjections {

    /**
     * Private: the class has only static methods.
     */
    private BaseExtendProjections() {
    }

    /**
     * The caller's partitionBy list is not kept.
     */
    public static WindowProjection window(WindowFunction function, List<? extends DisaggregateProjection> partitionBy, List<Order> orderBy,
                                          Frame frame, Type type, String alias) {
        // partitionBy is copied into a new list of DisaggregateProjection, which also widens its
        // element type, and null stays null; orderBy, frame and type are passed as given.
        return new WindowProjection(function, partitionBy == null ? null : new java.util.ArrayList<DisaggregateProjection>(partitionBy),
                orderBy, frame, type, alias);
    }

    /**
     * All the date methods come through here, so the pairing of function and type is set by each
     * caller's arguments.
     */
    private static DateFunctionProjection dateFunction(BasicDisaggregateFunction function, Projection projection, Type type, String alias) {
        return new DateFunctionProjection(function, projection, type, alias);
    }

    public static DateFunctionProjection year(Projection projection, String alias) {
        // YEAR is typed Int.
        return dateFunction(BasicDisaggregateFunction.YEAR, projection, Type.Int, alias);
    }

    public static DateFunctionProjection yearOfDate(Projection projection, String alias) {
        // YEAR_OF_DATE is typed Date, unlike YEAR.
        return dateFunction(BasicDisaggregateFunction.YEAR_OF_DATE, projection, Type.Date, alias);
    }

    public static DateFunctionProjection month(Projection projection, String alias) {
        // The numeric parts month, day, hour, minute, second, season, week and weekCount are all
        // typed Int.
        return dateFunction(BasicDisaggregateFunction.MONTH, projection, Type.Int, alias);
    }

    public static DateFunctionProjection date(Projection projection, String alias) {
        // DATE is typed Date.
        return dateFunction(BasicDisaggregateFunction.DATE, projection, Type.Date, alias);
    }

    public static DateFunctionProjection day(Projection projection, String alias) {
        return dateFunction(BasicDisaggregateFunction.DAY, projection, Type.Int, alias);
    }

    public static DateFunctionProjection hour(Projection projection, String alias) {
        return dateFunction(BasicDisaggregateFunction.HOUR, projection, Type.Int, alias);
    }

    public static DateFunctionProjection minute(Projection projection, String alias) {
        return dateFunction(BasicDisaggregateFunction.MINUTE, projection, Type.Int, alias);
    }

    public static DateFunctionProjection second(Projection projection, String alias) {
        return dateFunction(BasicDisaggregateFunction.SECOND, projection, Type.Int, alias);
    }

    public static DateFunctionProjection season(Projection projection, String alias) {
        return dateFunction(BasicDisaggregateFunction.SEASON, projection, Type.Int, alias);
    }

    public static DateFunctionProjection week(Projection projection, String alias) {
        return dateFunction(BasicDisaggregateFunction.WEEK, projection, Type.Int, alias);
    }

    public static DateFunctionProjection weekCount(Projection projection, String alias) {
        return dateFunction(BasicDisaggregateFunction.WEEK_COUNT, projection, Type.Int, alias);
    }

    public static DateFunctionProjection yearMonth(Projection projection, String alias) {
        // yearMonth, yearSeason and yearWeekCount pair the year with a part and are typed Date.
        return dateFunction(BasicDisaggregateFunction.YEAR_MONTH, projection, Type.Date, alias);
    }

    public static DateFunctionProjection dateHour(Projection projection, String alias) {
        // dateHour, dateHourMinute, dateHourMinuteSecond and timestamp are typed Timestamp.
        return dateFunction(BasicDisaggregateFunction.DATE_HOUR, projection, Type.Timestamp, alias);
    }

    public static DateFunctionProjection dateHourMinute(Projection projection, String alias) {
        return dateFunction(BasicDisaggregateFunction.DATE_HOUR_MINUTE, projection, Type.Timestamp, alias);
    }

    public static DateFunctionProjection dateHourMinuteSecond(Projection projection, String alias) {
        return dateFunction(BasicDisaggregateFunction.DATE_HOUR_MINUTE_SECOND, projection, Type.Timestamp, alias);
    }

    public static DateFunctionProjection timestamp(Projection projection, String alias) {
        return dateFunction(BasicDisaggregateFunction.TIMESTAMP, projection, Type.Timestamp, alias);
    }

    public static DateFunctionProjection yearSeason(Projection projection, String alias) {
        return dateFunction(BasicDisaggregateFunction.YEAR_SEASON, projection, Type.Date, alias);
    }

    public static DateFunctionProjection yearWeekCount(Projection projection, String alias) {
        return dateFunction(BasicDisaggregateFunction.YEAR_WEEKCOUNT, projection, Type.Date, alias);
    }

    public static DateFunctionProjection yearDay(Projection projection, String alias) {
        // This method's name differs from its function: yearDay uses DAY_IN_YEAR, typed Int.
        return dateFunction(BasicDisaggregateFunction.DAY_IN_YEAR, projection, Type.Int, alias);
    }

    public static DateFunctionProjection monthDay(Projection projection, String alias) {
        // MONTH_DAY is typed Date.
        return dateFunction(BasicDisaggregateFunction.MONTH_DAY, projection, Type.Date, alias);
    }
}
