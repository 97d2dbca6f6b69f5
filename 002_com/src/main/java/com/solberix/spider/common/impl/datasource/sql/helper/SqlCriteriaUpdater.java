/*
 * Rewrites a criteria's conditions so that comparisons against positive or negative infinity stop
 * restricting the query. update hands each top-level condition to a visitor that holds a predicate
 * for illegal values. Combined conditions are rebuilt from their children, visited in turn. Single
 * conditions are dispatched by concrete type: IN and NOT IN lose their infinite values, a compare
 * against one becomes a TrueCondition, and BETWEEN or NOT BETWEEN turn into a one-sided compare
 * when one bound is infinite. The remaining types pass through unchanged, and a new criteria is
 * built around the rewritten list.
 */
package com.solberix.spider.common.impl.datasource.sql.helper;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class SqlCriteriaUpdater {

    public static BaseCriteria update(BaseCriteria criteria) {
        List<Condition> conditionList = criteria.getConditions();
        // When CollectionUtils.isEmpty reports no conditions, the same criteria instance is
        // returned and no builder is involved.
        if (CollectionUtils.isEmpty(conditionList)) {
            return criteria;
        }
        // Each condition is replaced by whatever its visitor returns, keeping list order; each
        // condition gets a fresh visitor using the infinity predicate.
        List<Condition> filteredCondition = conditionList.stream().map(value -> value.accept(new ConditionIllegalValueVisitor(IllegalValues.infinite())))
                .collect(Collectors.toList());
        // The builder is seeded from the original criteria, and only its condition list is
        // swapped.
        return new BaseCriteriaBuilder(criteria).setConditions(filteredCondition).build();
    }

    private static class ConditionIllegalValueVisitor implements ConditionVisitor<Condition> {

        /**
         * Decides which operand values are illegal; an illegal value removes its comparison's
         * effect instead of being sent to SQL.
         */
        private Predicate<Object> illegalValue;

        ConditionIllegalValueVisitor(Predicate<Object> illegalValue) {
            this.illegalValue = illegalValue;
        }

        @Override
        public Condition visit(CombinedCondition condition) {
            // Children are visited recursively with this same visitor, so nesting at any depth is
            // handled; null results are dropped, and the original operator is kept.
            List<Condition> collect = condition.getConditions().stream().map(value -> value.accept(this))
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
            return new CombinedCondition(collect, condition.getOperator());
        }

        @Override
        public Condition visit(SingleCondition condition) {
            // The single condition passes its inner field condition to this lambda, which
            // dispatches it by concrete type to the anonymous visitor below.
            return condition.accept(inner -> inner.accept(new FieldConditionVisitor<Condition>() {
                @Override
                public Condition visit(NullCondition cond) {
                    return cond;
                }

                @Override
                public Condition visit(NotNullCondition cond) {
                    return cond;
                }

                @Override
                public Condition visit(InCondition cond) {
                    Object[] values = cond.getValues();
                    // Only legal values are kept, in their original order: IN (1, +Infinity, 3)
                    // becomes IN (1, 3); if every value is illegal, an empty array is passed on.
                    Object[] objects = Arrays.stream(values).filter(value -> !illegalValue.test(value)).toArray();
                    return BaseRestrictions.in(cond.getProjection(), objects);
                }

                @Override
                public Condition visit(NotInCondition cond) {
                    Object[] values = cond.getValues();
                    // Same filtering as for IN, so NOT IN (-Infinity, 5) becomes NOT IN (5).
                    Object[] objects = Arrays.stream(values).filter(value -> !illegalValue.test(value)).toArray();
                    return BaseRestrictions.notIn(cond.getProjection(), objects);
                }

                @Override
                public Condition visit(CompareCondition cond) {
                    Object value = cond.getValue();
                    // Whatever the comparator, an infinite operand turns the comparison into a
                    // TrueCondition on the same projection; x < +Infinity, for example, no longer
                    // filters anything.
                    if (illegalValue.test(value)) {
                        return new TrueCondition(cond.getProjection());
                    }
                    return cond;
                }

                @Override
                public Condition visit(CompareAvgCondition cond) {
                    return cond;
                }

                @Override
                public Condition visit(BetweenCondition cond) {
                    Object maxValue = cond.getMaxValue();
                    Object minValue = cond.getMinValue();
                    // With both bounds infinite the range is dropped. With one bound infinite,
                    // only the other bound is kept: BETWEEN -Infinity AND 10 becomes x <= 10, and
                    // BETWEEN 3 AND +Infinity becomes x >= 3. The both-bounds check must come
                    // first, or a one-sided compare against an infinite value would be produced.
                    if (illegalValue.test(maxValue) && illegalValue.test(minValue)) {
                        return new TrueCondition(cond.getProjection());
                    }
                    if (illegalValue.test(minValue)) {
                        return BaseRestrictions.compare(cond.getProjection(), Comparator.LESS_OR_EQUALS, maxValue);
                    }
                    if (illegalValue.test(maxValue)) {
                        return BaseRestrictions.compare(cond.getProjection(), Comparator.GREATER_OR_EQUALS, minValue);
                    }
                    return cond;
                }

                @Override
                public Condition visit(NotBetweenCondition cond) {
                    Object maxValue = cond.getMaxValue();
                    Object minValue = cond.getMinValue();
                    if (illegalValue.test(maxValue) && illegalValue.test(minValue)) {
                        return new TrueCondition(cond.getProjection());
                    }
                    // For the complement, an infinite lower bound leaves values above max: NOT
                    // BETWEEN -Infinity AND 10 becomes x > 10, and an infinite upper bound gives x
                    // < min.
                    if (illegalValue.test(minValue)) {
                        return BaseRestrictions.compare(cond.getProjection(), Comparator.GREATER, maxValue);
                    }
                    if (illegalValue.test(maxValue)) {
                        return BaseRestrictions.compare(cond.getProjection(), Comparator.LESS, minValue);
                    }
                    return cond;
                }

                @Override
                public Condition visit(TrueCondition cond) {
                    return cond;
                }

                @Override
                public Condition visit(FalseCondition cond) {
                    return cond;
                }

                @Override
                public Condition visit(TopBottomNCondition cond) {
                    return cond;
                }
            }));
        }
    }

    public static class IllegalValues {
        public static Predicate<Object> infinite() {
            // Matches a value that CompareUtils.isEqual finds equal to either double infinity; all
            // other values, null included as far as isEqual allows, count as legal.
            return value -> CompareUtils.isEqual(Double.NEGATIVE_INFINITY, value) || CompareUtils.isEqual(Double.POSITIVE_INFINITY, value);
        }
    }
}
