/*
 * Tells whether a projection tree holds a formula or a date function from a fixed set. Aggregate
 * and case-when projections pass the question to their inner projection, and an aggregate formula
 * asks each of its parameters. A basic function dispatches on its own function kind through this
 * same object, which is why the class implements both visitor interfaces.
 */
package com.solberix.common.impl.datasource.export.date;

import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

public class DateProjectionStreamExportVisitor implements ProjectionVisitor<Boolean>, DisaggregateFunctionProjectionVisitor<Boolean> {

    @Override
    public Boolean visit(DisaggregateFormulaProjection projection) {
        // Any disaggregate formula counts, without its contents being inspected.
        return true;
    }

    @Override
    public Boolean visit(FieldProjection projection) {
        // Bare fields and constants never count.
        return false;
    }

    @Override
    public Boolean visit(ConstantProjection projection) {
        return false;
    }

    @Override
    public Boolean visitYear() {
        // The simple date parts (year, month, date, day, hour, minute, second), timestamp and year
        // day answer false.
        return false;
    }

    @Override
    public Boolean visitYearOfDate() {
        // Year of date counts, as do season, week, week count, year month, the three date-hour
        // kinds, year season, year week count and month day.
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
        return false;
    }

    @Override
    public Boolean visitMonthDay() {
        return true;
    }

    @Override
    public Boolean visit(AggregateBasicFunctionProjection projection) {
        return projection.getProjection().accept(this);
    }

    @Override
    public Boolean visit(AggregateFormulaProjection projection) {
        // anyMatch stops at the first parameter that returns true; a formula with no parameters
        // gives false.
        return projection.getParas().values().stream().anyMatch(x -> x.accept(this));
    }

    @Override
    public Boolean visit(DisaggregateBasicFunctionProjection projection) {
        // Passing this selects the DisaggregateFunctionProjectionVisitor methods above, so the
        // answer depends only on the function kind and not on its argument.
        return projection.acceptDisaggregate(this);
    }

    @Override
    public Boolean visit(CaseWhenProjection projection) {
        // Only getProjection() is checked here, as with an aggregate's inner projection.
        return projection.getProjection().accept(this);
    }
}
