/*
 * Turns date ranges, date equality and numeric ranges into engine Condition trees on a projection,
 * and validates formula syntax. The public range methods build at most two one-sided bounds,
 * leaving out any side that is null or infinite. They then pass those bounds to
 * getBetweenCondition or getNotBetweenCondition. Those two helpers decide how missing sides and
 * null column values are treated. Date bounds come from DateFilterParseUtils as a left value
 * compared inclusively and a right value compared exclusively.
 */
package com.solberix.direct.burger.etl.impl.processor.utils;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.direct.formula.FormulaProperty;
import com.solberix.base.direct.formula.check.FormulaChecker;
import com.solberix.direct.common.impl.helper.filter.DateFilterParseUtils;
import com.solberix.exception.EngineException;
import com.solberix.foundation.api.bean.value.number.NumberValue;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.utils.data.NullUtils;

import java.util.Map;

/**
 * Holds only static methods and no state.
 */
public class FilterUtils {


    /**
     * A missing time drops that side. For example, leftTime only yields just ge(left value),
     * rightTime only yields or(lt(right value), isNull), and neither yields isTrue.
     */
    public static Condition getBetweenDateCondition(Projection projection, Long leftTime, Long rightTime) {
        Condition left = NullUtils.isNull(leftTime) ? null : BaseRestrictions.ge(projection, DateFilterParseUtils.getLeftDateValue(leftTime));
        Condition right = NullUtils.isNull(rightTime) ? null : BaseRestrictions.lt(projection, DateFilterParseUtils.getRightDateValue(rightTime));
        return getBetweenCondition(left, right, projection);
    }

    /**
     * Each side is the reverse of the between case: lt on the left value, ge on the right value.
     * getNotBetweenCondition then adds isNull whenever a left bound exists.
     */
    public static Condition getNotBetweenDateCondition(Projection projection, Long leftTime, Long rightTime) {
        Condition left = NullUtils.isNull(leftTime) ? null : BaseRestrictions.lt(projection, DateFilterParseUtils.getLeftDateValue(leftTime));
        Condition right = NullUtils.isNull(rightTime) ? null : BaseRestrictions.ge(projection, DateFilterParseUtils.getRightDateValue(rightTime));
        return getNotBetweenCondition(left, right, projection);
    }

    /**
     * Returns null for a null time, so callers must handle a missing condition. Otherwise it
     * matches the half-open window from the left date value (inclusive) to the right date value
     * (exclusive) of that one time.
     */
    public static Condition getDateEqualsCondition(Projection projection, Long time) {
        if (NullUtils.isNull(time)) {
            return null;
        }
        return BaseRestrictions.and(
                BaseRestrictions.ge(projection, DateFilterParseUtils.getLeftDateValue(time)),
                BaseRestrictions.lt(projection, DateFilterParseUtils.getRightDateValue(time))
        );
    }

    /**
     * This is the complement of getDateEqualsCondition and includes isNull, so rows with no date
     * pass. A null time again yields null rather than a condition.
     */
    public static Condition getDateNotEqualsCondition(Projection projection, Long time) {
        if (NullUtils.isNull(time)) {
            return null;
        }
        return BaseRestrictions.or(BaseRestrictions.isNull(projection),
                BaseRestrictions.lt(projection, DateFilterParseUtils.getLeftDateValue(time)),
                BaseRestrictions.ge(projection, DateFilterParseUtils.getRightDateValue(time))
        );
    }


    /**
     * Each bound becomes a comparison only when NullUtils.isValueNotNull accepts it and it is
     * finite. For example, min 1 closed and max 5 open give and(ge 1, lt 5). With min negative
     * infinity instead, only the right side remains, and getBetweenCondition turns it into or(lt
     * 5, isNull).
     */
    public static Condition getNumberBelongCondition(Projection projection, NumberValue numberValue) {
        Condition left = null;
        double min = numberValue.getMin();
        if (NullUtils.isValueNotNull(min) && !Double.isInfinite(min)) {
            if (numberValue.isClosemin()) {
                left = BaseRestrictions.ge(projection, min);
            } else {
                left = BaseRestrictions.gt(projection, min);
            }
        }
        Condition right = null;
        double max = numberValue.getMax();
        if (NullUtils.isValueNotNull(max) && !Double.isInfinite(max)) {
            if (numberValue.isClosemax()) {
                right = BaseRestrictions.le(projection, max);
            } else {
                right = BaseRestrictions.lt(projection, max);
            }
        }
        return getBetweenCondition(left, right, projection);
    }

    /**
     * Closed flags flip to the strict opposite, because a closed bound belongs to the range and so
     * must be excluded. Min 1 closed gives lt 1, max 5 closed gives gt 5, and the result is or(lt
     * 1, gt 5, isNull).
     */
    public static Condition getNumberNoBelongCondition(Projection projection, NumberValue numberValue) {
        Condition left = null;
        double min = numberValue.getMin();
        if (NullUtils.isValueNotNull(min) && !Double.isInfinite(min)) {
            if (numberValue.isClosemin()) {
                left = BaseRestrictions.lt(projection, min);
            } else {
                left = BaseRestrictions.le(projection, min);
            }
        }
        Condition right = null;
        double max = numberValue.getMax();
        if (NullUtils.isValueNotNull(max) && !Double.isInfinite(max)) {
            if (numberValue.isClosemax()) {
                right = BaseRestrictions.gt(projection, max);
            } else {
                right = BaseRestrictions.ge(projection, max);
            }
        }
        return getNotBetweenCondition(left, right, projection);
    }

    /**
     * With no bounds everything matches via isTrue. With only a right bound, nulls are also
     * admitted. With only a left bound it is returned alone, so nulls fail. With both, the result
     * is their conjunction.
     */
    private static Condition getBetweenCondition(Condition left, Condition right, Projection projection) {
        if (left == null && right == null) {
            return BaseRestrictions.isTrue(projection);
        }

        if (left == null) {
            return BaseRestrictions.or(right, BaseRestrictions.isNull(projection));
        }

        if (right == null) {
            return left;

        }
        return BaseRestrictions.and(left, right);

    }

    /**
     * With no bounds nothing matches via isFalse. With only a right bound it is returned alone.
     * Otherwise the bounds are OR-ed together with isNull, so null values pass.
     */
    private static Condition getNotBetweenCondition(Condition left, Condition right, Projection projection) {

        if (left == null && right == null) {
            return BaseRestrictions.isFalse(projection);
        }

        if (left == null) {
            return right;
        }

        if (right == null) {
            return BaseRestrictions.or(left, BaseRestrictions.isNull(projection));

        }
        return BaseRestrictions.or(left, right, BaseRestrictions.isNull(projection));

    }

    /**
     * Builds the formula projection from the parameter map and checks it with a default
     * FormulaProperty. It returns normally when the formula is valid and throws EngineException
     * with the formula text otherwise.
     */
    public static void checkGrammar(String formula, Map<String, DisaggregateProjection> paramsMap) {
        DisaggregateFormulaProjection calculate = BaseProjections.calculate(formula, paramsMap);
        FormulaChecker.Model check = new FormulaChecker().check(calculate, new FormulaProperty());
        if(!check.isValidity()){
            throw new EngineException("the formula : " + formula+" is invalid !");
        }
    }


}
