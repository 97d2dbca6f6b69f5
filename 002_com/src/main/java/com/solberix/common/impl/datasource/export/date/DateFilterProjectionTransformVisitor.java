/*
 * Only DisaggregateBasicFunctionProjection is changed. Aggregates, formulas, fields, constants and
 * case-when projections come back as the same object, and nested projections inside them are not
 * visited. Within a basic function, a transformer that claims the projection unwraps it to its
 * argument; otherwise the function kind picks the replacement.
 */
package com.solberix.common.impl.datasource.export.date;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.criterion.visitor.cast.DateCastTransformer;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.List;

/**
 * 处理dateCast用的projection visitor,将日期转换函数替换为基础的日期投影
 */
public class DateFilterProjectionTransformVisitor implements ProjectionVisitor<Projection> {
    /**
     * May be null; needDateCast then treats every projection as not needing a cast.
     */
    private List<DateCastTransformer> transformers;

    public DateFilterProjectionTransformVisitor(List<DateCastTransformer> transformers) {
        this.transformers = transformers;
    }

    @Override
    public Projection visit(AggregateBasicFunctionProjection projection) {
        // Aggregates are returned as they are, without visiting their inner projection.
        return projection;
    }

    @Override
    public Projection visit(AggregateFormulaProjection projection) {
        return projection;
    }

    @Override
    public Projection visit(DisaggregateBasicFunctionProjection projection) {
        // Captured before the branch so the anonymous visitor below can build its replacements on
        // the same argument.
        DisaggregateProjection baseProjection = projection.getProjection();
        // Example: a season(f) claimed by a transformer becomes f; if no transformer claims it, it
        // becomes month(f) through visitSeason.
        if (needDateCast(projection, transformers)) {
            return projection.getProjection();
        }
        return projection.acceptDisaggregate(new DisaggregateFunctionProjectionVisitor<Projection>() {
            @Override
            public Projection visitYear() {
                // Kinds that already yield a plain date part or value are kept unchanged.
                return projection;
            }

            @Override
            public Projection visitYearOfDate() {
                // Year of date is reduced to plain year on the argument.
                return BaseProjections.year(baseProjection);
            }

            @Override
            public Projection visitMonth() {
                return projection;
            }

            @Override
            public Projection visitDate() {
                return projection;
            }

            @Override
            public Projection visitDay() {
                return projection;
            }

            @Override
            public Projection visitMinute() {
                return projection;
            }

            @Override
            public Projection visitHour() {
                return projection;
            }

            @Override
            public Projection visitSecond() {
                return projection;
            }

            @Override
            public Projection visitSeason() {
                // Season becomes the month of the argument.
                return BaseProjections.month(baseProjection);
            }

            @Override
            public Projection visitWeek() {
                // Week, week count, year month, year season, year week count and month day all
                // become the date of the argument.
                return BaseProjections.date(baseProjection);
            }

            @Override
            public Projection visitWeekCount() {
                return BaseProjections.date(baseProjection);
            }

            @Override
            public Projection visitYearMonth() {
                return BaseProjections.date(baseProjection);
            }

            @Override
            public Projection visitDateHour() {
                // Date-hour, date-hour-minute and date-hour-minute-second all become a timestamp
                // of the argument.
                return BaseProjections.timestamp(baseProjection);
            }

            @Override
            public Projection visitDateHourMinute() {
                return BaseProjections.timestamp(baseProjection);
            }

            @Override
            public Projection visitDateHourMinuteSecond() {
                return BaseProjections.timestamp(baseProjection);
            }

            @Override
            public Projection visitTimeStamp() {
                // Timestamp, like year day below, is kept as it is.
                return projection;
            }

            @Override
            public Projection visitYearSeason() {
                return BaseProjections.date(baseProjection);
            }

            @Override
            public Projection visitYearWeekCount() {
                return BaseProjections.date(baseProjection);
            }

            @Override
            public Projection visitYearDay() {
                return projection;
            }

            @Override
            public Projection visitMonthDay() {
                return BaseProjections.date(baseProjection);
            }
        });
    }

    private boolean needDateCast(DisaggregateBasicFunctionProjection projection, List<DateCastTransformer> transformers) {
        // True when at least one transformer reports isNeedTransfer for this projection; an empty
        // list gives false.
        return null != transformers && transformers.stream().anyMatch(transformer -> transformer.isNeedTransfer(projection));
    }

    @Override
    public Projection visit(DisaggregateFormulaProjection projection) {
        return projection;
    }

    @Override
    public Projection visit(FieldProjection projection) {
        return projection;
    }

    @Override
    public Projection visit(ConstantProjection projection) {
        return projection;
    }

    @Override
    public Projection visit(CaseWhenProjection projection) {
        return projection;
    }
}
