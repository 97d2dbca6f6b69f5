/*
 * Rewrites a condition tree so that values rejected by the given IllegalValue no longer constrain
 * it. A combined condition is rebuilt from its rewritten parts with the same operator. A single
 * condition hands its field condition to an anonymous field visitor. That visitor drops illegal
 * entries from IN and NOT IN lists and turns an illegal comparison value into an always-true
 * condition on the same projection. It narrows a range with one illegal bound to a one-sided
 * comparison. Null, not-null, average comparison, true, false and top/bottom conditions come back
 * unchanged.
 */
package com.solberix.direct;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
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

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ConditionIllegalValueVisitor implements ConditionVisitor<Condition> {

    /**
     * The test applied to every value the rewrite inspects; it is supplied at construction.
     */
    private IllegalValue illegalValue;

    public ConditionIllegalValueVisitor(IllegalValue illegalValue) {
        this.illegalValue = illegalValue;
    }

    @Override
    public Condition visit(CombinedCondition condition) {
        // Any child that rewrites to null is dropped, so the rebuilt combination can hold fewer
        // parts than the original.
        List<Condition> collect = condition.getConditions().stream()
                .map(value -> value.accept(this))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        return new CombinedCondition(collect, condition.getOperator());
    }

    @Override
    public Condition visit(SingleCondition condition) {
        // Only the field condition inside is rewritten, and the result is whatever the field
        // visitor returns.
        return condition.accept(this::handleFieldCondition);
    }

    private Condition handleFieldCondition(FieldCondition fieldCondition) {
        return fieldCondition.accept(new FieldConditionVisitor<Condition>() {
            @Override
            public Condition visit(NullCondition fieldCondition) {
                return fieldCondition;
            }

            @Override
            public Condition visit(NotNullCondition fieldCondition) {
                return fieldCondition;
            }

            @Override
            public Condition visit(InCondition fieldCondition) {
                Object[] values = fieldCondition.getValues();
                // Only legal values are kept; for example, with the infinite check, IN [1, +∞]
                // becomes IN [1], and if every value is illegal the array passed on is empty.
                Object[] objects = Arrays.stream(values)
                        .filter(value -> !illegalValue.isIllegal(value))
                        .toArray();
                return BaseRestrictions.in(fieldCondition.getProjection(), objects);
            }

            @Override
            public Condition visit(NotInCondition fieldCondition) {
                Object[] values = fieldCondition.getValues();
                // Filters the same way as IN, keeping only the legal values for the NOT IN
                // restriction.
                Object[] objects = Arrays.stream(values)
                        .filter(value -> !illegalValue.isIllegal(value))
                        .toArray();
                return BaseRestrictions.notIn(fieldCondition.getProjection(), objects);
            }

            @Override
            public Condition visit(CompareCondition fieldCondition) {
                Object value = fieldCondition.getValue();
                // An illegal operand would make the comparison meaningless, so it is replaced by a
                // condition that holds for every row of this projection.
                if (illegalValue.isIllegal(value)) {
                    return new TrueCondition(fieldCondition.getProjection());
                }
                return fieldCondition;
            }

            @Override
            public Condition visit(CompareAvgCondition fieldCondition) {
                return fieldCondition;
            }

            @Override
            public Condition visit(BetweenCondition fieldCondition) {
                Object maxValue = fieldCondition.getMaxValue();
                Object minValue = fieldCondition.getMinValue();
                // With both bounds illegal the range places no limit, so it is replaced by an
                // always-true condition.
                if (illegalValue.isIllegal(maxValue) && illegalValue.isIllegal(minValue)) {
                    return new TrueCondition(fieldCondition.getProjection());
                }
                // Only the upper bound is kept; for example, between -∞ and 10 becomes value <=
                // 10.
                if (illegalValue.isIllegal(minValue)) {
                    return BaseRestrictions.compare(fieldCondition.getProjection(), Comparator.LESS_OR_EQUALS, maxValue);
                }
                // Only the lower bound is kept; for example, between 5 and +∞ becomes value >= 5.
                if (illegalValue.isIllegal(maxValue)) {
                    return BaseRestrictions.compare(fieldCondition.getProjection(), Comparator.GREATER_OR_EQUALS, minValue);
                }
                return fieldCondition;
            }

            @Override
            public Condition visit(NotBetweenCondition fieldCondition) {
                Object maxValue = fieldCondition.getMaxValue();
                Object minValue = fieldCondition.getMinValue();
                // With both bounds illegal, the whole condition becomes always true.
                if (illegalValue.isIllegal(maxValue) && illegalValue.isIllegal(minValue)) {
                    return new TrueCondition(fieldCondition.getProjection());
                }
                // Outside an interval with no lower bound means above the upper bound; for
                // example, not between -∞ and 10 becomes value > 10.
                if (illegalValue.isIllegal(minValue)) {
                    return BaseRestrictions.compare(fieldCondition.getProjection(), Comparator.GREATER, maxValue);
                }
                // Outside an interval with no upper bound means below the lower bound; for
                // example, not between 5 and +∞ becomes value < 5.
                if (illegalValue.isIllegal(maxValue)) {
                    return BaseRestrictions.compare(fieldCondition.getProjection(), Comparator.LESS, minValue);
                }
                return fieldCondition;
            }

            @Override
            public Condition visit(TrueCondition fieldCondition) {
                return fieldCondition;
            }

            @Override
            public Condition visit(FalseCondition fieldCondition) {
                return fieldCondition;
            }

            @Override
            public Condition visit(TopBottomNCondition fieldCondition) {
                return fieldCondition;
            }
        });
    }
}
