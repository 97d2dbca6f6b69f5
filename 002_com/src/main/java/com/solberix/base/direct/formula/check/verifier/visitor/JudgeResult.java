/*
 * Wraps one JudgeStatus and answers the combined questions about it that the formula checkers use
 * in their aggregation rules.
 */
package com.solberix.base.direct.formula.check.verifier.visitor;

public class JudgeResult {
    private JudgeStatus judgeStatuses;

    public JudgeResult(JudgeStatus judgeStatuses) {
        this.judgeStatuses = judgeStatuses;
    }

    /**
     * Includes dual, so a constant counts as aggregate-like alongside aggregate and
     * table-calculation results.
     */
    public boolean likeAgg() {
        return isAggOrDual() || isTableCal();
    }

    /**
     * Excludes dual; this is the test for whether a formula or argument truly aggregates.
     */
    public boolean likeAggNoDual() {
        return isAgg() || isTableCal();
    }

    public boolean isAggOrDual() {
        return isAgg() || isDual();
    }

    public boolean isDisAggOrDual() {
        return isDisAgg() || isDual();
    }


    public boolean isAgg() {
        return judgeStatuses == JudgeStatus.AGG;
    }

    public boolean isDisAgg() {
        return judgeStatuses == JudgeStatus.DIS_AGG;
    }

    public boolean isDual() {
        return judgeStatuses == JudgeStatus.DUAL;
    }

    public boolean isTableCal() {
        return judgeStatuses == JudgeStatus.TABLE_CAL;
    }


    /**
     * Each factory call creates a new instance, so compare results through the predicates, not by
     * reference.
     */
    public static JudgeResult agg() {
        return new JudgeResult(JudgeStatus.AGG);
    }

    public static JudgeResult disAgg() {
        return new JudgeResult(JudgeStatus.DIS_AGG);
    }

    public static JudgeResult dual() {
        return new JudgeResult(JudgeStatus.DUAL);
    }

    public static JudgeResult tableCal() {
        return new JudgeResult(JudgeStatus.TABLE_CAL);
    }
}
