/*
 * Rebuilds a projection so that it reads a row-level replacement instead of its field, and works
 * in two roles. As a ProjectionVisitor it is applied to a projection. A field is swapped for the
 * replacement and a custom group is rebuilt over it. An aggregate or row-level function is passed
 * to a new Replace...FunctionProjectionVisitor built from that same projection, whose
 * acceptAggregate or acceptDisaggregate then lets the function pick the visit method. As a
 * function visitor it is handed straight to a function and forwards each visitXxx call to a helper
 * built from origin.
 */
package com.solberix.impl.criterion.projection;

import com.solberix.api.criterion.projection.AggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.criterion.visitor.ReplaceAggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.visitor.ReplaceDisaggregateFunctionProjectionVisitor;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

/**
 * Replaces the field a projection reads with another projection: a field becomes the
 * replacement, a function or custom group is rebuilt over it. As a function visitor it rebuilds
 * the origin projection (an aggregate or a date part function) with the visited function over the
 * replacement. Formulas and constants are kept.
 */
public class ReplaceProjectionVisitor implements ProjectionVisitor<Projection>, AggregateFunctionProjectionVisitor<Projection>,
        DisaggregateFunctionProjectionVisitor<Projection> {

    /**
     * The function projection whose function is being revisited. It is read only when this
     * instance is used as a function visitor, where it is cast to the aggregate or row-level basic
     * kind.
     */
    private final Projection origin;
    /**
     * The row-level projection put in place of the field or inner projection being replaced; it is
     * inserted as is and never inspected here.
     */
    private final DisaggregateProjection replacement;

    public ReplaceProjectionVisitor(Projection origin, DisaggregateProjection replacement) {
        this.origin = origin;
        this.replacement = replacement;
    }

    /**
     * Builds a new helper on every call. The cast throws ClassCastException unless origin is an
     * AggregateBasicFunctionProjection, with AggregateNoneFunctionProjection qualifying as a
     * subclass, so every aggregate visitXxx below requires such an origin.
     */
    private AggregateFunctionProjectionVisitor<Projection> aggregate() {
        return new ReplaceAggregateFunctionProjectionVisitor((AggregateBasicFunctionProjection) origin, replacement);
    }

    /**
     * Date part counterpart of aggregate(); origin must be a DisaggregateBasicFunctionProjection
     * or the cast throws ClassCastException.
     */
    private DisaggregateFunctionProjectionVisitor<Projection> disaggregate() {
        return new ReplaceDisaggregateFunctionProjectionVisitor((DisaggregateBasicFunctionProjection) origin, replacement);
    }

    @Override
    public Projection visit(AggregateBasicFunctionProjection projection) {
        // The visited projection, not origin, is the helper's source, so this path works whatever
        // origin holds.
        return projection.acceptAggregate(new ReplaceAggregateFunctionProjectionVisitor(projection, replacement));
    }

    @Override
    public Projection visit(AggregateFormulaProjection projection) {
        // A formula reaches its inputs through named paras, which are left as they are, so the
        // same instance comes back.
        return projection;
    }

    @Override
    public Projection visit(DisaggregateBasicFunctionProjection projection) {
        return projection.acceptDisaggregate(new ReplaceDisaggregateFunctionProjectionVisitor(projection, replacement));
    }

    @Override
    public Projection visit(DisaggregateFormulaProjection projection) {
        return projection;
    }

    @Override
    public Projection visit(FieldProjection projection) {
        // The field's name, type and alias are all dropped; the result carries only what the
        // replacement carries.
        return replacement;
    }

    @Override
    public Projection visit(ConstantProjection projection) {
        return projection;
    }

    @Override
    public Projection visit(CaseWhenProjection projection) {
        // Type, alias and custom groups are kept, but the inner projection is replaced whole
        // rather than visited. A custom group over YEAR(d) therefore becomes one directly over the
        // replacement, without the YEAR.
        return new CaseWhenProjection(replacement, projection.getCaseWhen(), projection.getType(), projection.getAlias());
    }

    @Override
    public Projection visitPercentile(double percentile) {
        // The percentile argument is passed as given to the helper built from origin.
        return aggregate().visitPercentile(percentile);
    }

    @Override
    public Projection visitSum() {
        return aggregate().visitSum();
    }

    @Override
    public Projection visitMax() {
        return aggregate().visitMax();
    }

    @Override
    public Projection visitMin() {
        return aggregate().visitMin();
    }

    @Override
    public Projection visitCount() {
        return aggregate().visitCount();
    }

    @Override
    public Projection visitDistinctCount() {
        return aggregate().visitDistinctCount();
    }

    @Override
    public Projection visitStandardDeviation() {
        return aggregate().visitStandardDeviation();
    }

    @Override
    public Projection visitMedian() {
        return aggregate().visitMedian();
    }

    @Override
    public Projection visitSumSquare() {
        return aggregate().visitSumSquare();
    }

    @Override
    public Projection visitVariance() {
        return aggregate().visitVariance();
    }

    @Override
    public Projection visitAvg() {
        return aggregate().visitAvg();
    }

    @Override
    public Projection visitStringAppend() {
        return aggregate().visitStringAppend();
    }

    @Override
    public Projection visitApproximateDistinctCount() {
        return aggregate().visitApproximateDistinctCount();
    }

    /**
     * Each date part method from here down creates a new helper from origin and calls its method
     * of the same name; nothing is cached between calls.
     */
    @Override
    public Projection visitYear() {
        return disaggregate().visitYear();
    }

    @Override
    public Projection visitYearOfDate() {
        return disaggregate().visitYearOfDate();
    }

    @Override
    public Projection visitMonth() {
        return disaggregate().visitMonth();
    }

    @Override
    public Projection visitDate() {
        return disaggregate().visitDate();
    }

    @Override
    public Projection visitDay() {
        return disaggregate().visitDay();
    }

    @Override
    public Projection visitMinute() {
        return disaggregate().visitMinute();
    }

    @Override
    public Projection visitHour() {
        return disaggregate().visitHour();
    }

    @Override
    public Projection visitSecond() {
        return disaggregate().visitSecond();
    }

    @Override
    public Projection visitSeason() {
        return disaggregate().visitSeason();
    }

    @Override
    public Projection visitWeek() {
        return disaggregate().visitWeek();
    }

    @Override
    public Projection visitWeekCount() {
        return disaggregate().visitWeekCount();
    }

    @Override
    public Projection visitYearMonth() {
        return disaggregate().visitYearMonth();
    }

    @Override
    public Projection visitDateHour() {
        return disaggregate().visitDateHour();
    }

    @Override
    public Projection visitDateHourMinute() {
        return disaggregate().visitDateHourMinute();
    }

    @Override
    public Projection visitDateHourMinuteSecond() {
        return disaggregate().visitDateHourMinuteSecond();
    }

    @Override
    public Projection visitTimeStamp() {
        return disaggregate().visitTimeStamp();
    }

    @Override
    public Projection visitYearSeason() {
        return disaggregate().visitYearSeason();
    }

    @Override
    public Projection visitYearWeekCount() {
        return disaggregate().visitYearWeekCount();
    }

    @Override
    public Projection visitYearDay() {
        return disaggregate().visitYearDay();
    }

    @Override
    public Projection visitMonthDay() {
        return disaggregate().visitMonthDay();
    }
}
