/*
 * Double dispatch on the row-level date function: each BasicDisaggregateFunction constant calls
 * exactly one of these callbacks, so a new constant needs a new callback here.
 */
package com.solberix.api.criterion.projection;

/**
 * One callback per row-level (date part) function.
 */
public interface DisaggregateFunctionProjectionVisitor<T> {
    T visitYear();

    T visitYearOfDate();

    T visitMonth();

    T visitDate();

    T visitDay();

    T visitMinute();

    T visitHour();

    T visitSecond();

    T visitSeason();

    T visitWeek();

    T visitWeekCount();

    T visitYearMonth();

    T visitDateHour();

    T visitDateHourMinute();

    T visitDateHourMinuteSecond();

    T visitTimeStamp();

    T visitYearSeason();

    T visitYearWeekCount();

    T visitYearDay();

    T visitMonthDay();
}
