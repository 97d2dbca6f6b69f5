/*
 * Static factories that build query projection objects: fixed, include and exclude level
 * dimensions, window totals and ranks, aggregates, plain fields, constants, formulas, case-when
 * groupings and date-part functions. Each method makes one constructor call and pins the aggregate
 * function, FixedType, date function or result Type, so callers supply only the source dimension
 * and an optional condition or alias. No method checks its arguments, and nulls go straight to the
 * constructors. The results can be nested; for example, an AggDimension from sum() is the
 * aggregate argument of fixed().
 */
package com.solberix.selector.api;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.window.frame.Frame;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.FixedAggregateFunction;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.AllValueDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FixedType;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.selector.impl.projection.RankDimension;
import com.solberix.selector.impl.projection.TotalDimension;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Dimensions for groups and aggregate
 */
public class BaseDimensions {

    /**
     * fixed, include and exclude take identical arguments and differ only in the FixedType
     * constant handed to FixedDimension. The aggregate is normally built with one of the
     * AggDimension factories further down.
     */
    public static FixedDimension fixed(List<Dimension> groups, AggDimension aggregate) {
        return new FixedDimension(groups, aggregate, FixedType.FIXED);
    }

    public static FixedDimension include(List<Dimension> groups, AggDimension aggregate) {
        return new FixedDimension(groups, aggregate, FixedType.INCLUDE);
    }

    public static FixedDimension exclude(List<Dimension> groups, AggDimension aggregate) {
        return new FixedDimension(groups, aggregate, FixedType.EXCLUDE);
    }

    /**
     * Only FIXED has an alias overload; include and exclude always use the constructor without an
     * alias.
     */
    public static FixedDimension fixed(List<Dimension> groups, AggDimension aggregate, String alias) {
        return new FixedDimension(groups, aggregate, FixedType.FIXED, alias);
    }

    /**
     * The result type is Type.Double whatever the type of source. partitionBy and orderBy are
     * passed on as given, so null or empty lists reach TotalDimension unchanged.
     */
    public static TotalDimension total(List<Dimension> partitionBy, List<Order> orderBy, Dimension source, String alias) {
        return new TotalDimension(Type.Double, alias, partitionBy, orderBy, source);
    }

    /**
     * This does the same as the overload above but also hands a window Frame to TotalDimension;
     * the shorter overload calls a constructor without a frame argument.
     */
    public static TotalDimension total(List<Dimension> partitionBy, List<Order> orderBy, Dimension source, Frame frame, String alias) {
        return new TotalDimension(Type.Double, alias, partitionBy, orderBy, source, frame);
    }

    /**
     * There is no source dimension here, only partition and order lists, and the result type is
     * pinned to Type.Int.
     */
    public static RankDimension rank(List<Dimension> partitionBy, List<Order> orderBy, String alias) {
        return new RankDimension(Type.Int, alias, partitionBy, orderBy);
    }

    /**
     * Unlike the aggregate factories below, the caller chooses the FixedAggregateFunction. The
     * result type is pinned to Type.Double, and there is no order list.
     */
    public static AllValueDimension allValue(List<Dimension> partitionBy, Dimension source, String alias, FixedAggregateFunction function) {
        return new AllValueDimension(Type.Double, alias, partitionBy, source, function);
    }

    /**
     * From here the aggregate factories come in pairs: one without a Condition and one that passes
     * the Condition to AggDimension ahead of the function. Only count also has alias overloads, so
     * other aggregates get no alias through this class.
     */
    public static AggDimension count(Dimension summary) {
        return new AggDimension(summary, FixedAggregateFunction.COUNT);
    }

    public static AggDimension count(Dimension summary, Condition condition) {
        return new AggDimension(summary, condition, FixedAggregateFunction.COUNT);
    }

    public static AggDimension count(Dimension summary, String alias) {
        return new AggDimension(summary, FixedAggregateFunction.COUNT, alias);
    }

    public static AggDimension count(Dimension summary, Condition condition, String alias) {
        return new AggDimension(summary, condition, FixedAggregateFunction.COUNT, alias);
    }

    /**
     * APPEND has only this unconditioned form; there is no overload taking a Condition.
     */
    public static AggDimension stringAppend(Dimension summary) {
        return new AggDimension(summary, FixedAggregateFunction.APPEND);
    }

    public static AggDimension distinctCount(Dimension summary) {
        return new AggDimension(summary, FixedAggregateFunction.DISTINCT_COUNT);
    }

    public static AggDimension distinctCount(Dimension summary, Condition condition) {
        return new AggDimension(summary, condition, FixedAggregateFunction.DISTINCT_COUNT);
    }

    public static AggDimension avg(Dimension summary) {
        return new AggDimension(summary, FixedAggregateFunction.AVG);
    }

    public static AggDimension avg(Dimension summary, Condition condition) {
        return new AggDimension(summary, condition, FixedAggregateFunction.AVG);
    }

    public static AggDimension sum(Dimension summary) {
        return new AggDimension(summary, FixedAggregateFunction.SUM);
    }

    public static AggDimension sum(Dimension summary, Condition condition) {
        return new AggDimension(summary, condition, FixedAggregateFunction.SUM);
    }

    public static AggDimension sumSquare(Dimension summary) {
        return new AggDimension(summary, FixedAggregateFunction.SUM_SQUARE);
    }

    public static AggDimension sumSquare(Dimension summary, Condition condition) {
        return new AggDimension(summary, condition, FixedAggregateFunction.SUM_SQUARE);
    }

    public static AggDimension max(Dimension summary) {
        return new AggDimension(summary, FixedAggregateFunction.MAX);
    }

    public static AggDimension max(Dimension summary, Condition condition) {
        return new AggDimension(summary, condition, FixedAggregateFunction.MAX);
    }

    public static AggDimension min(Dimension summary) {
        return new AggDimension(summary, FixedAggregateFunction.MIN);
    }

    public static AggDimension min(Dimension summary, Condition condition) {
        return new AggDimension(summary, condition, FixedAggregateFunction.MIN);
    }

    public static AggDimension standardDeviation(Dimension summary) {
        return new AggDimension(summary, FixedAggregateFunction.STANDARD_DEVIATION);
    }

    public static AggDimension standardDeviation(Dimension summary, Condition condition) {
        return new AggDimension(summary, condition, FixedAggregateFunction.STANDARD_DEVIATION);
    }

    public static AggDimension median(Dimension summary) {
        return new AggDimension(summary, FixedAggregateFunction.MEDIAN);
    }

    public static AggDimension median(Dimension summary, Condition condition) {
        return new AggDimension(summary, condition, FixedAggregateFunction.MEDIAN);
    }

    public static AggDimension variance(Dimension summary) {
        return new AggDimension(summary, FixedAggregateFunction.VARIANCE);
    }

    public static AggDimension variance(Dimension summary, Condition condition) {
        return new AggDimension(summary, condition, FixedAggregateFunction.VARIANCE);
    }

    /**
     * The percentile value is carried as an immutable single-entry map under the key "percentile".
     * For example, percentile(price, 0.9) passes parameters {percentile=0.9}. The double is boxed,
     * and no range check is made here.
     */
    public static AggDimension percentile(Dimension summary, double percentile) {
        return new AggDimension(summary, FixedAggregateFunction.PERCENTILE, Collections.singletonMap("percentile", percentile));
    }

    public static AggDimension percentile(Dimension summary, Condition condition, double percentile) {
        return new AggDimension(summary, condition, FixedAggregateFunction.PERCENTILE, Collections.singletonMap("percentile", percentile));
    }

    public static AggDimension approximateDistinctCount(Dimension summary) {
        return new AggDimension(summary, FixedAggregateFunction.APPROXIMATE_DISTINCT_COUNT);
    }

    public static AggDimension approximateDistinctCount(Dimension summary, Condition condition) {
        return new AggDimension(summary, condition, FixedAggregateFunction.APPROXIMATE_DISTINCT_COUNT);
    }

    /**
     * This wraps summary in an AggDimension with FORMULA_AGG, so a dimension can fill a slot typed
     * AggDimension, such as the aggregate of fixed(), without choosing SUM, COUNT or another
     * summary function.
     */
    public static AggDimension noAgg(Dimension summary) {
        return new AggDimension(summary, FixedAggregateFunction.FORMULA_AGG);
    }

    public static AggDimension noAgg(Dimension summary, Condition condition) {
        return new AggDimension(summary, condition, FixedAggregateFunction.FORMULA_AGG);
    }

    /**
     * The two-argument form passes null as the alias, which is the same as calling the
     * three-argument form with null.
     */
    public static FieldDimension field(String fieldName, Type type) {
        return new FieldDimension(fieldName, type, null);
    }

    public static FieldDimension field(String fieldName, Type type, String alias) {
        return new FieldDimension(fieldName, type, alias);
    }

    /**
     * This is the general form behind the date-part helpers below: the caller picks both the
     * BasicDisaggregateFunction and the result Type, whereas year(), month() and the others fix
     * both.
     */
    public static FunctionFieldDimension functionField(Dimension dimension, BasicDisaggregateFunction basicDisaggregateFunction, Type type) {
        return new FunctionFieldDimension(dimension, basicDisaggregateFunction, type, null);
    }

    public static FunctionFieldDimension functionField(Dimension dimension, BasicDisaggregateFunction basicDisaggregateFunction, Type type, String alias) {
        return new FunctionFieldDimension(dimension, basicDisaggregateFunction, type, alias);
    }

    public static ConstantDimension constant(Object value, Type type, String alias) {
        return new ConstantDimension(value, type, alias);
    }

    /**
     * This delegates to the three-argument overload with a null alias rather than calling the
     * constructor itself.
     */
    public static ConstantDimension constant(Object value, Type type) {
        return constant(value, type, null);
    }

    /**
     * value, map and isAgg are handed to FormulaDimension unchanged. This four-argument form uses
     * a constructor that has no alias parameter.
     */
    public static FormulaDimension formula(String value, Map<String, Dimension> map, boolean isAgg, Type type) {
        return new FormulaDimension(value, map, isAgg, type);
    }

    public static FormulaDimension formula(String value, Map<String, Dimension> map, boolean isAgg, Type type, String alias) {
        return new FormulaDimension(value, map, isAgg, type, alias);
    }

    /**
     * This pairs the source dimension with a CustomGroupColumn; this short form passes null for
     * the alias.
     */
    public static CaseWhenDimension caseWhen(Dimension dimension, CustomGroupColumn customGroupColumn, Type type) {
        return new CaseWhenDimension(dimension, customGroupColumn, type, null);
    }

    public static CaseWhenDimension caseWhen(Dimension dimension, CustomGroupColumn customGroupColumn, Type type, String alias) {
        return new CaseWhenDimension(dimension, customGroupColumn, type, alias);
    }

    /**
     * Each date-part helper pins both function and type. year, month, day, hour, minute, second,
     * season, week, weekCount and yearDay give Type.Int; yearOfDate, date, yearMonth, yearSeason,
     * yearWeekCount and monthDay give Type.Date; dateHour, dateHourMinute, dateHourMinuteSecond
     * and timestamp give Type.Timestamp.
     */
    public static FunctionFieldDimension year(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.YEAR, Type.Int, alias);
    }

    /**
     * Unlike year(), which yields Type.Int, this one selects YEAR_OF_DATE and types the result as
     * Type.Date.
     */
    public static FunctionFieldDimension yearOfDate(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.YEAR_OF_DATE, Type.Date, alias);
    }

    public static FunctionFieldDimension month(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.MONTH, Type.Int, alias);
    }

    public static FunctionFieldDimension day(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.DAY, Type.Int, alias);
    }

    public static FunctionFieldDimension hour(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.HOUR, Type.Int, alias);
    }

    public static FunctionFieldDimension minute(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.MINUTE, Type.Int, alias);
    }

    public static FunctionFieldDimension second(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.SECOND, Type.Int, alias);
    }

    public static FunctionFieldDimension date(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.DATE, Type.Date, alias);
    }

    public static FunctionFieldDimension season(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.SEASON, Type.Int, alias);
    }

    public static FunctionFieldDimension week(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.WEEK, Type.Int, alias);
    }

    public static FunctionFieldDimension weekCount(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.WEEK_COUNT, Type.Int, alias);
    }

    public static FunctionFieldDimension yearMonth(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.YEAR_MONTH, Type.Date, alias);
    }

    /**
     * The three dateHour variants and timestamp are the only helpers typed Type.Timestamp.
     */
    public static FunctionFieldDimension dateHour(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.DATE_HOUR, Type.Timestamp, alias);
    }

    public static FunctionFieldDimension dateHourMinute(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.DATE_HOUR_MINUTE, Type.Timestamp, alias);
    }

    public static FunctionFieldDimension dateHourMinuteSecond(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.DATE_HOUR_MINUTE_SECOND, Type.Timestamp, alias);
    }

    public static FunctionFieldDimension timestamp(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.TIMESTAMP, Type.Timestamp, alias);
    }

    public static FunctionFieldDimension yearSeason(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.YEAR_SEASON, Type.Date, alias);
    }

    public static FunctionFieldDimension yearWeekCount(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.YEAR_WEEKCOUNT, Type.Date, alias);
    }

    /**
     * This selects DAY_IN_YEAR and returns Type.Int, unlike yearMonth, yearSeason and
     * yearWeekCount, which return Type.Date.
     */
    public static FunctionFieldDimension yearDay(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.DAY_IN_YEAR, Type.Int, alias);
    }

    /**
     * This selects MONTH_DAY and, like the combined yearMonth part, is typed Type.Date.
     */
    public static FunctionFieldDimension monthDay(Dimension dimension, String alias) {
        return new FunctionFieldDimension(dimension, BasicDisaggregateFunction.MONTH_DAY, Type.Date, alias);
    }

}
