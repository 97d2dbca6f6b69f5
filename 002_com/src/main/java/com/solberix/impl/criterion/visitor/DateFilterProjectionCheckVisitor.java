/*
 * Walks a projection tree and answers true as soon as any branch reaches a date conversion, and
 * false otherwise. Aggregate, formula and case-when nodes recurse into their arguments through the
 * ExtendProjectionVisitor side. A basic function node is first offered to the cast transformers
 * and then asked for its date part, which calls back one of the per-part methods of the
 * DisaggregateFunctionProjectionVisitor side. The transformer list is the only state, and it is
 * only read.
 */
package com.solberix.impl.criterion.visitor;

import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.criterion.visitor.cast.DateCastTransformer;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;

import java.util.List;

/**
 * Whether a projection holds a date conversion to be taken out: a date part function that one of
 * the cast transformers claims, or one of the composite or coarse date parts (year of date,
 * season, weeks, year-month, date-hour...) that are widened to a base date projection. Plain parts
 * (year, month, date, day, hour, minute, second, timestamp) are not.
 */
public class DateFilterProjectionCheckVisitor implements ExtendProjectionVisitor<Boolean>, DisaggregateFunctionProjectionVisitor<Boolean> {

    /**
     * May be null, in which case no transformer claims anything; the first transformer that claims
     * a projection ends the loop.
     */
    private final List<DateCastTransformer> transformers;

    public DateFilterProjectionCheckVisitor(List<DateCastTransformer> transformers) {
        this.transformers = transformers;
    }

    /**
     * True when any transformer's isNeedTransfer accepts the projection; an empty or null list
     * gives false.
     */
    private boolean claimed(DisaggregateBasicFunctionProjection projection) {
        if (transformers == null) {
            return false;
        }
        for (DateCastTransformer transformer : transformers) {
            if (transformer.isNeedTransfer(projection)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Boolean visit(AggregateBasicFunctionProjection projection) {
        // An aggregate holds a date conversion exactly when its argument does; the cast picks the
        // ExtendProjectionVisitor overload of accept, since this object is also the other visitor
        // type.
        return projection.getProjection().accept((ExtendProjectionVisitor<Boolean>) this);
    }

    @Override
    public Boolean visit(AggregateFormulaProjection projection) {
        // Stops at the first argument that answers true; a formula with no arguments answers
        // false.
        for (AggregateProjection para : projection.getParas().values()) {
            if (para.accept((ExtendProjectionVisitor<Boolean>) this)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Boolean visit(DisaggregateBasicFunctionProjection projection) {
        // A transformer claim wins without the date part being looked at; only unclaimed functions
        // fall through to the per-part answers below.
        return claimed(projection) || projection.acceptDisaggregate(this);
    }

    @Override
    public Boolean visit(DisaggregateFormulaProjection projection) {
        for (DisaggregateProjection para : projection.getParas().values()) {
            if (para.accept((ExtendProjectionVisitor<Boolean>) this)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Boolean visit(FieldProjection projection) {
        // Leaf: a field projection has no argument to search.
        return false;
    }

    @Override
    public Boolean visit(ConstantProjection projection) {
        // Leaf: a constant answers false.
        return false;
    }

    @Override
    public Boolean visit(CaseWhenProjection projection) {
        // Only the projection returned by getProjection is searched; nothing else of the case-when
        // node is looked at.
        return projection.getProjection().accept((ExtendProjectionVisitor<Boolean>) this);
    }

    @Override
    public Boolean visit(WindowProjection projection) {
        // A window projection answers false, and its function and arguments are never searched.
        return false;
    }

    @Override
    public Boolean visit(DateFunctionProjection projection) {
        // Unlike a basic function projection, a date function is never offered to the
        // transformers; only its date part decides.
        return projection.acceptDisaggregate(this);
    }

    @Override
    public Boolean visitYear() {
        // Plain parts answer false, so a lone year, month or day extraction does not count as a
        // conversion.
        return false;
    }

    @Override
    public Boolean visitYearOfDate() {
        // Composite and coarse parts answer true, which makes every enclosing aggregate, formula
        // and case-when node answer true as well.
        return true;
    }

    @Override
    public Boolean visitMonth() {
        return false;
    }

    @Override
    public Boolean visitDate() {
        return false;
    }

    @Override
    public Boolean visitDay() {
        return false;
    }

    @Override
    public Boolean visitMinute() {
        return false;
    }

    @Override
    public Boolean visitHour() {
        return false;
    }

    @Override
    public Boolean visitSecond() {
        return false;
    }

    @Override
    public Boolean visitSeason() {
        return true;
    }

    @Override
    public Boolean visitWeek() {
        return true;
    }

    @Override
    public Boolean visitWeekCount() {
        return true;
    }

    @Override
    public Boolean visitYearMonth() {
        return true;
    }

    @Override
    public Boolean visitDateHour() {
        return true;
    }

    @Override
    public Boolean visitDateHourMinute() {
        return true;
    }

    @Override
    public Boolean visitDateHourMinuteSecond() {
        return true;
    }

    @Override
    public Boolean visitTimeStamp() {
        return false;
    }

    @Override
    public Boolean visitYearSeason() {
        return true;
    }

    @Override
    public Boolean visitYearWeekCount() {
        return true;
    }

    @Override
    public Boolean visitYearDay() {
        return true;
    }

    @Override
    public Boolean visitMonthDay() {
        return true;
    }
}
