/*
 * Picks the DateFilterTransformer that matches a projection's date function, or null when none
 * matches. Only DisaggregateBasicFunctionProjection can yield a transformer, and every other
 * projection type returns null without looking inside. Within a basic function, the function kind
 * selects a dedicated transformer class, a FormatDateTransformer or FormatTimeStampTransformer
 * built with a fixed integer, or null for the plain date parts. A new transformer is created on
 * every call, so callers never share an instance and must handle null.
 */
package com.solberix.common.impl.datasource.export.date;

import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.visitor.cast.DateFilterTransformer;
import com.solberix.common.impl.datasource.export.date.transform.SeasonTransformer;
import com.solberix.common.impl.datasource.export.date.transform.WeekCountTransformer;
import com.solberix.common.impl.datasource.export.date.transform.WeekTransformer;
import com.solberix.common.impl.datasource.export.date.transform.YearOfDateTransFormer;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

/**
 * 构建日期列过滤函数的visitor
 */
public class DateFilterTransformerVisitor implements ProjectionVisitor<DateFilterTransformer> {

    @Override
    public DateFilterTransformer visit(AggregateBasicFunctionProjection projection) {
        // Aggregates get no transformer, even when they wrap a date function.
        return null;
    }

    @Override
    public DateFilterTransformer visit(AggregateFormulaProjection projection) {
        return null;
    }

    @Override
    public DateFilterTransformer visit(DisaggregateBasicFunctionProjection projection) {
        // A new anonymous visitor is created on each call; each method below answers for one
        // function kind.
        return projection.acceptDisaggregate(new DisaggregateFunctionProjectionVisitor<DateFilterTransformer>() {
            @Override
            public DateFilterTransformer visitYear() {
                // Plain year needs no transformer.
                return null;
            }

            @Override
            public DateFilterTransformer visitYearOfDate() {
                // Year of date, season, week and week count each have their own transformer class.
                return new YearOfDateTransFormer();
            }

            @Override
            public DateFilterTransformer visitMonth() {
                // Month, date, day, minute, hour and second return null, the same as plain year.
                return null;
            }

            @Override
            public DateFilterTransformer visitDate() {
                return null;
            }

            @Override
            public DateFilterTransformer visitDay() {
                return null;
            }

            @Override
            public DateFilterTransformer visitMinute() {
                return null;
            }

            @Override
            public DateFilterTransformer visitHour() {
                return null;
            }

            @Override
            public DateFilterTransformer visitSecond() {
                return null;
            }

            @Override
            public DateFilterTransformer visitSeason() {
                return new SeasonTransformer();
            }

            @Override
            public DateFilterTransformer visitWeek() {
                return new WeekTransformer();
            }

            @Override
            public DateFilterTransformer visitWeekCount() {
                return new WeekCountTransformer();
            }

            @Override
            public DateFilterTransformer visitYearMonth() {
                // Year month, year season, year week count and month day all use
                // FormatDateTransformer; only the integer passed in differs.
                return new FormatDateTransformer(17);
            }

            @Override
            public DateFilterTransformer visitDateHour() {
                // Date-hour, date-hour-minute, date-hour-minute-second and timestamp all use
                // FormatTimeStampTransformer, again differing only in the integer argument.
                return new FormatTimeStampTransformer(19);
            }

            @Override
            public DateFilterTransformer visitDateHourMinute() {
                return new FormatTimeStampTransformer(20);
            }

            @Override
            public DateFilterTransformer visitDateHourMinuteSecond() {
                return new FormatTimeStampTransformer(21);
            }

            @Override
            public DateFilterTransformer visitTimeStamp() {
                return new FormatTimeStampTransformer(15);
            }

            @Override
            public DateFilterTransformer visitYearSeason() {
                return new FormatDateTransformer(16);
            }

            @Override
            public DateFilterTransformer visitYearWeekCount() {
                return new FormatDateTransformer(18);
            }

            @Override
            public DateFilterTransformer visitYearDay() {
                // Year day has no transformer.
                return null;
            }

            @Override
            public DateFilterTransformer visitMonthDay() {
                return new FormatDateTransformer(48);
            }
        });
    }

    @Override
    public DateFilterTransformer visit(DisaggregateFormulaProjection projection) {
        // Formulas, fields, constants and case-when projections also return null.
        return null;
    }

    @Override
    public DateFilterTransformer visit(FieldProjection projection) {
        return null;
    }

    @Override
    public DateFilterTransformer visit(ConstantProjection projection) {
        return null;
    }

    @Override
    public DateFilterTransformer visit(CaseWhenProjection projection) {
        return null;
    }
}
