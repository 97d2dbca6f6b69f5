/*
 * Turns date and numeric filter settings into query conditions on a projection, and checks formula
 * expressions for validity. The range methods build an optional lower and upper bound, leaving out
 * any side whose value is null, and then hand both to getBetweenCondition or
 * getNotBetweenCondition. Those two helpers decide how a missing side and null field values are
 * treated. Equality checks on dates use the same half-open span: at or above the left date value
 * and below the right date value.
 */
package com.solberix.burger.etl.impl.processor.helper;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.spider.formula.FormulaProperty;
import com.solberix.base.spider.formula.check.FormulaChecker;
import com.solberix.exception.EngineException;
import com.solberix.foundation.api.bean.value.number.NumberValue;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.utils.data.NullUtils;

import java.util.Map;

import static com.solberix.api.criterion.BaseRestrictions.and;
import static com.solberix.api.criterion.BaseRestrictions.ge;
import static com.solberix.api.criterion.BaseRestrictions.gt;
import static com.solberix.api.criterion.BaseRestrictions.isFalse;
import static com.solberix.api.criterion.BaseRestrictions.isNull;
import static com.solberix.api.criterion.BaseRestrictions.isTrue;
import static com.solberix.api.criterion.BaseRestrictions.le;
import static com.solberix.api.criterion.BaseRestrictions.lt;
import static com.solberix.api.criterion.BaseRestrictions.or;
import static com.solberix.direct.common.impl.helper.filter.DateFilterParseUtils.getLeftDateValue;
import static com.solberix.direct.common.impl.helper.filter.DateFilterParseUtils.getRightDateValue;

/**
 * 选择器工具类
 */
public class FilterUtils {

    /**
     * The lower bound is inclusive on getLeftDateValue(min) and the upper bound is exclusive on
     * getRightDateValue(max), so each day value covers a half-open span. A null min or max drops
     * that side.
     */
    public static Condition getBetweenDateCondition(Projection field, Long min, Long max) {
        Condition leftCondition = NullUtils.isNull(min) ? null : ge(field, getLeftDateValue(min));
        Condition rightCondition = NullUtils.isNull(max) ? null : lt(field, getRightDateValue(max));

        return getBetweenCondition(leftCondition, rightCondition, field);
    }

    /**
     * This is the complement of the between range: below the left value, or at or above the right
     * value. Whether null field values count is decided by getNotBetweenCondition.
     */
    public static Condition getNotBetweenDateCondition(Projection field, Long min, Long max) {
        Condition leftCondition = NullUtils.isNull(min) ? null : lt(field, getLeftDateValue(min));
        Condition rightCondition = NullUtils.isNull(max) ? null : ge(field, getRightDateValue(max));

        return getNotBetweenCondition(leftCondition, rightCondition, field);
    }

    /**
     * A null value yields no condition at all, so the caller must handle a null result.
     */
    public static Condition getDateEqualsCondition(Projection field, Long value) {
        if (NullUtils.isNull(value)) {
            return null;
        }
        return and(
                ge(field, getLeftDateValue(value)),
                lt(field, getRightDateValue(value))
        );
    }

    /**
     * Rows whose field is null count as not equal, as well as rows outside the value's span.
     */
    public static Condition getDateNotEqualsCondition(Projection field, Long value) {
        if (NullUtils.isNull(value)) {
            return null;
        }
        return or(
                isNull(field),
                lt(field, getLeftDateValue(value)),
                ge(field, getRightDateValue(value))

        );
    }

    /**
     * The open or closed flag picks a strict or non-strict comparison for each side. A bound that
     * NullUtils.isValueNotNull rejects, or that is infinite, is dropped. Example: min 1 closed and
     * max 5 open give ge(field, 1) and lt(field, 5), joined by and.
     */
    public static Condition getNumberBelongCondition(Projection field, NumberValue numberValue) {
        Condition leftCondition = null;
        double min;
        min = numberValue.getMin();
        if (NullUtils.isValueNotNull(min) && !Double.isInfinite(min)) {
            if (numberValue.isClosemin()) {
                leftCondition = ge(field, min);
            } else {
                leftCondition = gt(field, min);
            }
        }

        Condition rightCondition = null;
        double max;
        max = numberValue.getMax();
        if (NullUtils.isValueNotNull(max) && !Double.isInfinite(max)) {
            if (numberValue.isClosemax()) {
                rightCondition = le(field, max);
            } else {
                rightCondition = lt(field, max);
            }
        }

        return getBetweenCondition(leftCondition, rightCondition, field);
    }

    /**
     * Each bound is negated, so closed becomes strict and open becomes non-strict. Example: the
     * range [1, 5) becomes lt(field, 1) or ge(field, 5) or null.
     */
    public static Condition getNumberNoBelongCondition(Projection field, NumberValue numberValue) {
        Condition leftCondition = null;
        double min;
        min = numberValue.getMin();
        if (NullUtils.isValueNotNull(min) && !Double.isInfinite(min)) {
            if (numberValue.isClosemin()) {
                leftCondition = lt(field, min);
            } else {
                leftCondition = le(field, min);
            }
        }

        Condition rightCondition = null;
        double max;
        max = numberValue.getMax();
        if (NullUtils.isValueNotNull(max) && !Double.isInfinite(max)) {
            if (numberValue.isClosemax()) {
                rightCondition = gt(field, max);
            } else {
                rightCondition = ge(field, max);
            }
        }

        return getNotBetweenCondition(leftCondition, rightCondition, field);
    }


    /**
     * With no bounds, the result is isTrue(field). With only an upper bound, null rows also pass.
     * With only a lower bound, null rows are excluded because no isNull alternative is added.
     */
    private static Condition getBetweenCondition(Condition leftCondition, Condition rightCondition, Projection field) {
        if (leftCondition == null && rightCondition == null) {
            return isTrue(field);
        } else if (leftCondition == null) {
            return or(rightCondition, isNull(field));
        } else if (rightCondition == null) {
            return leftCondition;
        } else {
            return and(leftCondition, rightCondition);
        }
    }

    /**
     * This mirrors getBetweenCondition. With no bounds, the result is isFalse(field). With only a
     * right bound, null rows are excluded. Whenever a left bound exists, null rows are added as
     * matches.
     */
    private static Condition getNotBetweenCondition(Condition leftCondition, Condition rightCondition, Projection field) {
        if (leftCondition == null && rightCondition == null) {
            return isFalse(field);
        } else if (leftCondition == null) {
            return rightCondition;
        } else if (rightCondition == null) {
            return or(leftCondition, isNull(field));
        } else {
            return or(leftCondition, rightCondition, isNull(field));
        }
    }

    /**
     * Builds a formula projection from the expression and the field map, then runs FormulaChecker
     * with a default FormulaProperty. It throws EngineException naming the expression when the
     * check reports it invalid, and returns nothing when it is valid.
     */
    public static void checkGrammar(String expression, Map<String, DisaggregateProjection> fieldProjectionMap) {
        DisaggregateFormulaProjection disaggregateFormulaProjection = BaseProjections.calculate(expression, fieldProjectionMap);
        FormulaChecker formulaChecker = new FormulaChecker();
        FormulaChecker.Model model = formulaChecker.check(disaggregateFormulaProjection, new FormulaProperty());
        if (!model.isValidity()) {
            throw new EngineException("the formula : " + expression + " is invalid !");
        }
    }
}
