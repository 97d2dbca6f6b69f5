/*
 * Defines the twenty date and time functions that can be applied to a date, time or timestamp
 * value, each paired with a lowercase key and the Type of value it yields. A projection is turned
 * into a constant by from, which visits it and returns the matching constant; getMap offers the
 * same constants looked up by key instead. createCast then picks a FunctionCast for that constant
 * according to the source value's type (Date, Time or Timestamp), so one function reads each
 * source kind through its own class. An unsupported source type, or a constant with no case,
 * raises DSUnsupportedException.
 */
package com.solberix.spider.db.table.function;

import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.constant.Type;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.spider.db.table.function.date.DateToDateFunctionCast;
import com.solberix.spider.db.table.function.date.DateToDateHourFunctionCast;
import com.solberix.spider.db.table.function.date.DateToDateHourMinuteFunctionCast;
import com.solberix.spider.db.table.function.date.DateToDateHourMinuteSecondFunctionCast;
import com.solberix.spider.db.table.function.date.DateToDayOfMonthFunctionCast;
import com.solberix.spider.db.table.function.date.DateToDayOfYearFunctionCast;
import com.solberix.spider.db.table.function.date.DateToHourOfDayFunctionCast;
import com.solberix.spider.db.table.function.date.DateToMinuteFunctionCast;
import com.solberix.spider.db.table.function.date.DateToMonthDayFunctionCast;
import com.solberix.spider.db.table.function.date.DateToMonthFunctionCast;
import com.solberix.spider.db.table.function.date.DateToSeasonFunctionCast;
import com.solberix.spider.db.table.function.date.DateToSecondFunctionCast;
import com.solberix.spider.db.table.function.date.DateToTimestampFunctionCast;
import com.solberix.spider.db.table.function.date.DateToWeekCountFunctionCast;
import com.solberix.spider.db.table.function.date.DateToWeekFunctionCast;
import com.solberix.spider.db.table.function.date.DateToYearDateFunctionCast;
import com.solberix.spider.db.table.function.date.DateToYearFunctionCast;
import com.solberix.spider.db.table.function.date.DateToYearMonthFunctionCast;
import com.solberix.spider.db.table.function.date.DateToYearSeasonFunctionCast;
import com.solberix.spider.db.table.function.date.DateToYearWeekCountFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToDateFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToDateHourFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToDateHourMinuteFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToDateHourMinuteSecondFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToDayOfMonthFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToDayOfYearFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToHourOfDayFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToMinuteFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToMonthDayFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToMonthFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToSeasonFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToSecondFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToTimestampFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToWeekCountFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToWeekFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToYearDateFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToYearFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToYearMonthFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToYearSeasonFunctionCast;
import com.solberix.spider.db.table.function.time.TimeToYearWeekCountFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToDateFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToDateHourFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToDateHourMinuteFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToDateHourMinuteSecondFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToDayOfMonthFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToDayOfYearFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToHourOfDayFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToMinuteFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToMonthDayFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToMonthFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToSeasonFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToSecondFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToTimestampFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToWeekCountFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToWeekFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToYearDateFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToYearFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToYearMonthFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToYearSeasonFunctionCast;
import com.solberix.spider.db.table.function.timestamp.TimestampToYearWeekCountFunctionCast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 日期函数
 *
 */
public enum Function {
    /**
     * Each constant carries the key that getMap indexes by and that toString and exception
     * messages print, plus the Type of its result; for example WEEK_COUNT has key "week_count" and
     * yields Type.Int.
     */
    YEAR("year", Type.Int),
    SEASON("season", Type.Int),
    MONTH("month", Type.Int),
    /**
     * Unlike the single-part functions around it, DATE yields Type.Date rather than an Int.
     */
    DATE("date", Type.Date),
    WEEK("week", Type.Int),
    WEEK_COUNT("week_count", Type.Int),
    DAY_OF_YEAR("day_of_year", Type.Int),
    DAY_OF_MONTH("day_of_month", Type.Int),
    HOUR_OF_DAY("hour_of_day", Type.Int),
    MINUTE("minute", Type.Int),
    SECOND("second", Type.Int),
    TIMESTAMP("timestamp", Type.Timestamp),
    /**
     * The combined year-based functions and MONTH_DAY yield Type.Date, while the DATE_HOUR family
     * below yields Type.Timestamp.
     */
    YEAR_SEASON("year_season", Type.Date),
    YEAR_MONTH("year_month", Type.Date),
    YEAR_DATE("year_date", Type.Date),
    YEAR_WEEK_COUNT("year_week_count", Type.Date),
    MONTH_DAY("month_day", Type.Date),
    DATE_HOUR("date_hour", Type.Timestamp),
    DATE_HOUR_MINUTE("date_hour_minute", Type.Timestamp),
    /**
     * A new constant needs a case in each of the three createCast branches and a visitor method in
     * from; without the createCast cases it reaches the inner default and throws with its key as
     * the message.
     */
    DATE_HOUR_MINUTE_SECOND("date_hour_minute_second", Type.Timestamp);

    /**
     * Assigned only in the constructor; keys must stay distinct, because getMap stores them as map
     * keys and a repeated key would hide an earlier constant.
     */
    private String name;
    /**
     * The result Type reported by getType, such as Type.Int for YEAR or Type.Timestamp for
     * DATE_HOUR.
     */
    private Type type;

    Function(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Builds a new HashMap on every call, so callers that look up often may hold on to the result;
     * changing the returned map does not affect later calls.
     */
    public static Map<String,Function> getMap(){
        Map<String,Function> map=new HashMap<>();
        // Keys are the lowercase names, and lookup is case-sensitive: get("day_of_month") returns
        // DAY_OF_MONTH, while get("DAY_OF_MONTH") returns null. With distinct names the map holds
        // all twenty constants.
        Arrays.stream(Function.values()).forEach(function -> map.put(function.getName(),function));
        return map;
    }

    public String getName() {
        return name;
    }

    /**
     * Reports the type this function produces, not the type of the value it is applied to; the
     * source type is passed separately to createCast.
     */
    public Type getType() {
        return type;
    }

    /**
     * Returns a fresh FunctionCast on each call, chosen first by the source type and then by this
     * constant; for example WEEK.createCast(Type.Timestamp) returns a new
     * TimestampToWeekFunctionCast.
     */
    public FunctionCast createCast(Type originType) {
        // Each inner switch returns from every case, so no outer case falls through into the next
        // branch.
        switch (originType) {
            case Date:
                // Source values of Type.Date map to the date package classes, one per constant,
                // all twenty included.
                switch (this) {
                    case YEAR:
                        return new DateToYearFunctionCast();
                    case SEASON:
                        return new DateToSeasonFunctionCast();
                    case MONTH:
                        return new DateToMonthFunctionCast();
                    case DATE:
                        return new DateToDateFunctionCast();
                    case WEEK:
                        return new DateToWeekFunctionCast();
                    case WEEK_COUNT:
                        return new DateToWeekCountFunctionCast();
                    case DAY_OF_YEAR:
                        return new DateToDayOfYearFunctionCast();
                    case DAY_OF_MONTH:
                        return new DateToDayOfMonthFunctionCast();
                    case HOUR_OF_DAY:
                        return new DateToHourOfDayFunctionCast();
                    case MINUTE:
                        return new DateToMinuteFunctionCast();
                    case SECOND:
                        return new DateToSecondFunctionCast();
                    case TIMESTAMP:
                        return new DateToTimestampFunctionCast();
                    case YEAR_SEASON:
                        return new DateToYearSeasonFunctionCast();
                    case YEAR_MONTH:
                        return new DateToYearMonthFunctionCast();
                    case YEAR_DATE:
                        return new DateToYearDateFunctionCast();
                    case YEAR_WEEK_COUNT:
                        return new DateToYearWeekCountFunctionCast();
                    case DATE_HOUR:
                        return new DateToDateHourFunctionCast();
                    case DATE_HOUR_MINUTE:
                        return new DateToDateHourMinuteFunctionCast();
                    case DATE_HOUR_MINUTE_SECOND:
                        return new DateToDateHourMinuteSecondFunctionCast();
                    case MONTH_DAY:
                        return new DateToMonthDayFunctionCast();
                    // DSUnsupportedException is thrown here without a throws clause, so it is
                    // unchecked; the message is this constant's key, e.g. "minute".
                    default:
                        throw new DSUnsupportedException(toString());
                }
            // Source values of Type.Time get the time package class for the same twenty functions,
            // including date-based ones such as YEAR.
            case Time:
                switch (this) {
                    case YEAR:
                        return new TimeToYearFunctionCast();
                    case SEASON:
                        return new TimeToSeasonFunctionCast();
                    case MONTH:
                        return new TimeToMonthFunctionCast();
                    case DATE:
                        return new TimeToDateFunctionCast();
                    case WEEK:
                        return new TimeToWeekFunctionCast();
                    case WEEK_COUNT:
                        return new TimeToWeekCountFunctionCast();
                    case DAY_OF_YEAR:
                        return new TimeToDayOfYearFunctionCast();
                    case DAY_OF_MONTH:
                        return new TimeToDayOfMonthFunctionCast();
                    case HOUR_OF_DAY:
                        return new TimeToHourOfDayFunctionCast();
                    case MINUTE:
                        return new TimeToMinuteFunctionCast();
                    case SECOND:
                        return new TimeToSecondFunctionCast();
                    case TIMESTAMP:
                        return new TimeToTimestampFunctionCast();
                    case YEAR_SEASON:
                        return new TimeToYearSeasonFunctionCast();
                    case YEAR_MONTH:
                        return new TimeToYearMonthFunctionCast();
                    case YEAR_DATE:
                        return new TimeToYearDateFunctionCast();
                    case YEAR_WEEK_COUNT:
                        return new TimeToYearWeekCountFunctionCast();
                    case DATE_HOUR:
                        return new TimeToDateHourFunctionCast();
                    case DATE_HOUR_MINUTE:
                        return new TimeToDateHourMinuteFunctionCast();
                    case DATE_HOUR_MINUTE_SECOND:
                        return new TimeToDateHourMinuteSecondFunctionCast();
                    case MONTH_DAY:
                        return new TimeToMonthDayFunctionCast();
                    default:
                        throw new DSUnsupportedException(toString());
                }
            // Source values of Type.Timestamp use the timestamp package classes; TIMESTAMP here
            // pairs with TimestampToTimestampFunctionCast, from timestamp to timestamp.
            case Timestamp:
                switch (this) {
                    case YEAR:
                        return new TimestampToYearFunctionCast();
                    case SEASON:
                        return new TimestampToSeasonFunctionCast();
                    case MONTH:
                        return new TimestampToMonthFunctionCast();
                    case DATE:
                        return new TimestampToDateFunctionCast();
                    case WEEK:
                        return new TimestampToWeekFunctionCast();
                    case WEEK_COUNT:
                        return new TimestampToWeekCountFunctionCast();
                    case DAY_OF_YEAR:
                        return new TimestampToDayOfYearFunctionCast();
                    case DAY_OF_MONTH:
                        return new TimestampToDayOfMonthFunctionCast();
                    case HOUR_OF_DAY:
                        return new TimestampToHourOfDayFunctionCast();
                    case MINUTE:
                        return new TimestampToMinuteFunctionCast();
                    case SECOND:
                        return new TimestampToSecondFunctionCast();
                    case TIMESTAMP:
                        return new TimestampToTimestampFunctionCast();
                    case YEAR_SEASON:
                        return new TimestampToYearSeasonFunctionCast();
                    case YEAR_MONTH:
                        return new TimestampToYearMonthFunctionCast();
                    case YEAR_DATE:
                        return new TimestampToYearDateFunctionCast();
                    case YEAR_WEEK_COUNT:
                        return new TimestampToYearWeekCountFunctionCast();
                    case DATE_HOUR:
                        return new TimestampToDateHourFunctionCast();
                    case DATE_HOUR_MINUTE:
                        return new TimestampToDateHourMinuteFunctionCast();
                    case DATE_HOUR_MINUTE_SECOND:
                        return new TimestampToDateHourMinuteSecondFunctionCast();
                    case MONTH_DAY:
                        return new TimestampToMonthDayFunctionCast();
                    default:
                        throw new DSUnsupportedException(toString());
                }
            // Any other source type, such as Type.Int, throws with the Type's enum name as the
            // message, so an Int origin gives "Int".
            default:
                throw new DSUnsupportedException(originType.name());
        }
    }

    /**
     * Maps a disaggregate projection to its constant by double dispatch: the projection calls back
     * the one visitor method for its kind, and that method's return value is passed back out.
     */
    public static Function from(DisaggregateBasicFunctionProjection projection) {
        // The visitor is typed on Function, so acceptDisaggregate returns the chosen constant
        // directly with no cast; each of the twenty visit methods returns a different constant.
        return projection.acceptDisaggregate(new DisaggregateFunctionProjectionVisitor<Function>() {
            @Override
            public Function visitYear() {
                return Function.YEAR;
            }

            @Override
            public Function visitYearOfDate() {
                return Function.YEAR_DATE;
            }

            @Override
            public Function visitMonth() {
                return Function.MONTH;
            }

            @Override
            public Function visitDate() {
                return Function.DATE;
            }

            @Override
            public Function visitDay() {
                return Function.DAY_OF_MONTH;
            }

            @Override
            public Function visitMinute() {
                return Function.MINUTE;
            }

            @Override
            public Function visitHour() {
                return Function.HOUR_OF_DAY;
            }

            @Override
            public Function visitSecond() {
                return Function.SECOND;
            }

            @Override
            public Function visitSeason() {
                return Function.SEASON;
            }

            @Override
            public Function visitWeek() {
                return Function.WEEK;
            }

            @Override
            public Function visitWeekCount() {
                return Function.WEEK_COUNT;
            }

            @Override
            public Function visitYearMonth() {
                return Function.YEAR_MONTH;
            }

            @Override
            public Function visitDateHour() {
                return Function.DATE_HOUR;
            }

            @Override
            public Function visitDateHourMinute() {
                return Function.DATE_HOUR_MINUTE;
            }

            @Override
            public Function visitDateHourMinuteSecond() {
                return Function.DATE_HOUR_MINUTE_SECOND;
            }

            @Override
            public Function visitTimeStamp() {
                return Function.TIMESTAMP;
            }

            @Override
            public Function visitYearSeason() {
                return Function.YEAR_SEASON;
            }

            @Override
            public Function visitYearWeekCount() {
                return Function.YEAR_WEEK_COUNT;
            }

            @Override
            public Function visitYearDay() {
                return Function.DAY_OF_YEAR;
            }

            @Override
            public Function visitMonthDay() {
                return Function.MONTH_DAY;
            }
        });
    }

    /**
     * Returns the lowercase key rather than the constant name, so createCast's
     * unsupported-function messages and string concatenation show values such as "year_month".
     */
    @Override
    public String toString() {
        return name;
    }
}
