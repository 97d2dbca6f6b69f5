/*
 * Lists the table calculation kinds, each carrying a function name equal to its constant name.
 * isMulti splits them into two families: CURRENT_DIMENSION_PERCENT is the only calculation over
 * several targets, and all others work over one. The two accept overloads turn a constant into a
 * call on the matching visitor method, one overload per family. Each throws IllegalStateException
 * for a constant of the other family, so callers should check isMulti before choosing a visitor.
 */
package com.solberix.impl.bicriteria.bitargets.tablecal;

import com.solberix.api.bicriteria.bitargets.tablecal.BITableCalMultiVisitor;
import com.solberix.api.bicriteria.bitargets.tablecal.BITableCalSingleVisitor;

/**
 * Table calculations: values computed from the summaries of another target across the rows of the
 * table (ranks, totals, shares, period comparisons...). CURRENT_DIMENSION_PERCENT works over
 * several targets, the others over one.
 */
public enum BITableCalFunction {
    /**
     * ALL_ constants go to visitAll methods, GROUP_ ones to visitGroup methods, and YOY_ and MOM_
     * ones to visitYoy and visitMom methods, which come in D_VALUE, RATE and VALUE variants.
     */
    ALL_AVG("ALL_AVG"),
    ALL_MAX("ALL_MAX"),
    ALL_MIN("ALL_MIN"),
    ALL_SUM("ALL_SUM"),
    CURRENT_TARGET_PERCENT("CURRENT_TARGET_PERCENT"),
    GROUP_AVG("GROUP_AVG"),
    GROUP_CURRENT_TARGET_PERCENT("GROUP_CURRENT_TARGET_PERCENT"),
    GROUP_MAX("GROUP_MAX"),
    GROUP_MIN("GROUP_MIN"),
    GROUP_RANK_ASC("GROUP_RANK_ASC"),
    GROUP_RANK_DESC("GROUP_RANK_DESC"),
    GROUP_SUM("GROUP_SUM"),
    GROUP_TOTAL("GROUP_TOTAL"),
    LAST_MONTH_END("LAST_MONTH_END"),
    LAST_WEEK_END("LAST_WEEK_END"),
    LAST_YEAR_END("LAST_YEAR_END"),
    MOM_D_VALUE("MOM_D_VALUE"),
    MOM_RATE("MOM_RATE"),
    MOM_VALUE("MOM_VALUE"),
    ORIGIN_SUMMARY("ORIGIN_SUMMARY"),
    RANK_ASC("RANK_ASC"),
    RANK_DESC("RANK_DESC"),
    TOTAL("TOTAL"),
    YOY_MONTH_D_VALUE("YOY_MONTH_D_VALUE"),
    YOY_MONTH_RATE("YOY_MONTH_RATE"),
    YOY_MONTH_VALUE("YOY_MONTH_VALUE"),
    YOY_QUARTER_D_VALUE("YOY_QUARTER_D_VALUE"),
    YOY_QUARTER_RATE("YOY_QUARTER_RATE"),
    YOY_QUARTER_VALUE("YOY_QUARTER_VALUE"),
    YOY_RATE("YOY_RATE"),
    YOY_VALUE("YOY_VALUE"),
    YOY_WEEKDAY_D_VALUE("YOY_WEEKDAY_D_VALUE"),
    YOY_WEEKDAY_RATE("YOY_WEEKDAY_RATE"),
    YOY_WEEKDAY_VALUE("YOY_WEEKDAY_VALUE"),
    YOY_WEEK_D_VALUE("YOY_WEEK_D_VALUE"),
    YOY_WEEK_RATE("YOY_WEEK_RATE"),
    YOY_WEEK_VALUE("YOY_WEEK_VALUE"),
    YOY_YEAR_D_VALUE("YOY_YEAR_D_VALUE"),
    YOY_YEAR_RATE("YOY_YEAR_RATE"),
    YOY_YEAR_VALUE("YOY_YEAR_VALUE"),
    /**
     * The only constant for which isMulti is true; the single-target accept sends it to the
     * default branch, which throws.
     */
    CURRENT_DIMENSION_PERCENT("CURRENT_DIMENSION_PERCENT");

    /**
     * The table calculation targets use this to build default names, e.g. RANK_ASC over a target
     * named sales becomes RANK_ASC(sales).
     */
    private final String functionName;

    /**
     * Each constant's name string is fixed when the constant is declared and never changes
     * afterwards.
     */
    BITableCalFunction(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionName() {
        return functionName;
    }

    /**
     * A new several-target calculation would have to be added here as well as to both accept
     * methods.
     */
    public boolean isMulti() {
        return this == CURRENT_DIMENSION_PERCENT;
    }

    /**
     * Example: CURRENT_DIMENSION_PERCENT.accept(multiVisitor) returns
     * visitCurrentDimensionPercent(), while RANK_ASC.accept(multiVisitor) throws with the message
     * "RANK_ASC is not a calculation over several targets".
     */
    public <T> T accept(BITableCalMultiVisitor<T> visitor) {
        if (this == CURRENT_DIMENSION_PERCENT) {
            return visitor.visitCurrentDimensionPercent();
        }
        throw new IllegalStateException(this + " is not a calculation over several targets");
    }

    /**
     * The result type T comes from the visitor, so one dispatch serves visitors that build values,
     * names or anything else.
     */
    public <T> T accept(BITableCalSingleVisitor<T> visitor) {
        // Each single-target constant maps to exactly one visitor method, e.g. GROUP_RANK_DESC
        // calls visitGroupRankDesc and YOY_WEEKDAY_RATE calls visitYoyWeekDayRate.
        switch (this) {
            case ALL_AVG:
                return visitor.visitAllAvg();
            case ALL_MAX:
                return visitor.visitAllMax();
            case ALL_MIN:
                return visitor.visitAllMin();
            case ALL_SUM:
                return visitor.visitAllSum();
            case CURRENT_TARGET_PERCENT:
                return visitor.visitCurrentTargetPercent();
            case GROUP_AVG:
                return visitor.visitGroupAvg();
            case GROUP_CURRENT_TARGET_PERCENT:
                return visitor.visitGroupCurrentTargetPercent();
            case GROUP_MAX:
                return visitor.visitGroupMax();
            case GROUP_MIN:
                return visitor.visitGroupMin();
            case GROUP_RANK_ASC:
                return visitor.visitGroupRankAsc();
            case GROUP_RANK_DESC:
                return visitor.visitGroupRankDesc();
            case GROUP_SUM:
                return visitor.visitGroupSum();
            case GROUP_TOTAL:
                return visitor.visitGroupTotal();
            case LAST_MONTH_END:
                return visitor.visitLastMonthEnd();
            case LAST_WEEK_END:
                return visitor.visitLastWeekEnd();
            case LAST_YEAR_END:
                return visitor.visitLastYearEnd();
            case MOM_D_VALUE:
                return visitor.visitMomDValue();
            case MOM_RATE:
                return visitor.visitMomRate();
            case MOM_VALUE:
                return visitor.visitMomValue();
            case ORIGIN_SUMMARY:
                return visitor.visitOriginSummary();
            case RANK_ASC:
                return visitor.visitRankAsc();
            case RANK_DESC:
                return visitor.visitRankDesc();
            case TOTAL:
                return visitor.visitTotal();
            case YOY_MONTH_D_VALUE:
                return visitor.visitYoyMonthDValue();
            case YOY_MONTH_RATE:
                return visitor.visitYoyMonthRate();
            case YOY_MONTH_VALUE:
                return visitor.visitYoyMonthValue();
            case YOY_QUARTER_D_VALUE:
                return visitor.visitYoyQuarterDValue();
            case YOY_QUARTER_RATE:
                return visitor.visitYoyQuarterRate();
            case YOY_QUARTER_VALUE:
                return visitor.visitYoyQuarterValue();
            case YOY_RATE:
                return visitor.visitYoyRate();
            case YOY_VALUE:
                return visitor.visitYoyValue();
            case YOY_WEEKDAY_D_VALUE:
                return visitor.visitYoyWeekDayDValue();
            case YOY_WEEKDAY_RATE:
                return visitor.visitYoyWeekDayRate();
            case YOY_WEEKDAY_VALUE:
                return visitor.visitYoyWeekDayValue();
            case YOY_WEEK_D_VALUE:
                return visitor.visitYoyWeekDValue();
            case YOY_WEEK_RATE:
                return visitor.visitYoyWeekRate();
            case YOY_WEEK_VALUE:
                return visitor.visitYoyWeekValue();
            case YOY_YEAR_D_VALUE:
                return visitor.visitYoyYearDValue();
            case YOY_YEAR_RATE:
                return visitor.visitYoyYearRate();
            case YOY_YEAR_VALUE:
                return visitor.visitYoyYearValue();
            // Reached by CURRENT_DIMENSION_PERCENT or by any constant added without a case here;
            // in both cases no visitor method is called and the exception names the constant.
            default:
                throw new IllegalStateException(this + " is not a calculation over one target");
        }
    }
}
