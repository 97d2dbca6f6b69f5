/*
 * Builds replacement projections for a date part function: each visit callback picks the
 * BasicDisaggregateFunction constant of its own name and passes it to rebuild, which makes a fresh
 * DisaggregateBasicFunctionProjection over the stored replacement. Only type and alias are read
 * from origin, so the result's function comes from whichever callback runs, not from origin. The
 * visitor keeps no mutable state, so one instance can serve several visits, each returning a new
 * object.
 */
package com.solberix.api.criterion.visitor;

import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;

/**
 * Rebuilds a date part function with the visited function over another projection; type and
 * alias are kept.
 */
public class ReplaceDisaggregateFunctionProjectionVisitor implements DisaggregateFunctionProjectionVisitor<Projection> {

    /**
     * Source of the type and alias copied onto every rebuilt projection; nothing else of it is
     * read here.
     */
    private final DisaggregateBasicFunctionProjection origin;
    /**
     * Becomes the base projection of every result, and all results built by one visitor share this
     * same instance.
     */
    private final DisaggregateProjection replacement;

    public ReplaceDisaggregateFunctionProjectionVisitor(DisaggregateBasicFunctionProjection origin, DisaggregateProjection replacement) {
        this.origin = origin;
        this.replacement = replacement;
    }

    private Projection rebuild(BasicDisaggregateFunction function) {
        // Arguments in order: the function chosen by the callback, the replacement as base, then
        // origin's type and alias, so visitMonth with an origin aliased m yields a MONTH
        // projection over replacement, still aliased m.
        return new DisaggregateBasicFunctionProjection(function, replacement, origin.getType(), origin.getAlias());
    }

    @Override
    public Projection visitYear() {
        return rebuild(BasicDisaggregateFunction.YEAR);
    }

    @Override
    public Projection visitYearOfDate() {
        return rebuild(BasicDisaggregateFunction.YEAR_OF_DATE);
    }

    @Override
    public Projection visitMonth() {
        return rebuild(BasicDisaggregateFunction.MONTH);
    }

    @Override
    public Projection visitDate() {
        return rebuild(BasicDisaggregateFunction.DATE);
    }

    @Override
    public Projection visitDay() {
        return rebuild(BasicDisaggregateFunction.DAY);
    }

    @Override
    public Projection visitMinute() {
        return rebuild(BasicDisaggregateFunction.MINUTE);
    }

    @Override
    public Projection visitHour() {
        return rebuild(BasicDisaggregateFunction.HOUR);
    }

    @Override
    public Projection visitSecond() {
        return rebuild(BasicDisaggregateFunction.SECOND);
    }

    @Override
    public Projection visitSeason() {
        return rebuild(BasicDisaggregateFunction.SEASON);
    }

    @Override
    public Projection visitWeek() {
        return rebuild(BasicDisaggregateFunction.WEEK);
    }

    @Override
    public Projection visitWeekCount() {
        return rebuild(BasicDisaggregateFunction.WEEK_COUNT);
    }

    @Override
    public Projection visitYearMonth() {
        return rebuild(BasicDisaggregateFunction.YEAR_MONTH);
    }

    @Override
    public Projection visitDateHour() {
        return rebuild(BasicDisaggregateFunction.DATE_HOUR);
    }

    @Override
    public Projection visitDateHourMinute() {
        return rebuild(BasicDisaggregateFunction.DATE_HOUR_MINUTE);
    }

    @Override
    public Projection visitDateHourMinuteSecond() {
        return rebuild(BasicDisaggregateFunction.DATE_HOUR_MINUTE_SECOND);
    }

    @Override
    public Projection visitTimeStamp() {
        return rebuild(BasicDisaggregateFunction.TIMESTAMP);
    }

    @Override
    public Projection visitYearSeason() {
        return rebuild(BasicDisaggregateFunction.YEAR_SEASON);
    }

    @Override
    public Projection visitYearWeekCount() {
        return rebuild(BasicDisaggregateFunction.YEAR_WEEKCOUNT);
    }

    @Override
    public Projection visitYearDay() {
        // The constant's spelling differs from the callback here, as with YEAR_WEEKCOUNT above:
        // visitYearDay passes DAY_IN_YEAR.
        return rebuild(BasicDisaggregateFunction.DAY_IN_YEAR);
    }

    @Override
    public Projection visitMonthDay() {
        return rebuild(BasicDisaggregateFunction.MONTH_DAY);
    }
}
