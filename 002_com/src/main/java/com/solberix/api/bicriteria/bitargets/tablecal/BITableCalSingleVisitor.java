/*
 * Implementations return a T for each kind of single-target table calculation, with one method per
 * kind. The methods group by name prefix. All and Group cover whole-result and per-group
 * aggregates and ranks. Rank, Total and OriginSummary work over all rows, and the Last...End
 * methods cover period ends. Mom and the Yoy families each come in Value, DValue and Rate
 * variants, where Yoy splits further by Year, Quarter, Month, Week and WeekDay. A new kind means
 * adding a method here and in every implementation.
 */
package com.solberix.api.bicriteria.bitargets.tablecal;

/**
 * One callback per table calculation over a single gist target.
 */
public interface BITableCalSingleVisitor<T> {
    T visitAllAvg();

    T visitAllMax();

    T visitAllMin();

    T visitAllSum();

    T visitCurrentTargetPercent();

    T visitGroupAvg();

    T visitGroupCurrentTargetPercent();

    T visitGroupMax();

    T visitGroupMin();

    T visitGroupRankAsc();

    T visitGroupRankDesc();

    T visitGroupSum();

    T visitGroupTotal();

    T visitLastMonthEnd();

    T visitLastWeekEnd();

    T visitLastYearEnd();

    T visitMomDValue();

    T visitMomRate();

    T visitMomValue();

    T visitOriginSummary();

    T visitRankAsc();

    T visitRankDesc();

    T visitTotal();

    T visitYoyMonthDValue();

    T visitYoyMonthRate();

    T visitYoyMonthValue();

    T visitYoyQuarterDValue();

    T visitYoyQuarterRate();

    T visitYoyQuarterValue();

    T visitYoyRate();

    T visitYoyValue();

    T visitYoyWeekDayDValue();

    T visitYoyWeekDayRate();

    T visitYoyWeekDayValue();

    T visitYoyWeekDValue();

    T visitYoyWeekRate();

    T visitYoyWeekValue();

    T visitYoyYearDValue();

    T visitYoyYearRate();

    T visitYoyYearValue();
}
