/*
 * A node of the condition tree holding child conditions and one operator; visitors dispatch to
 * their combined-condition case, and equality and hash follow the children and the operator.
 */
package com.solberix.selector.impl.condition;

import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.fr.stable.AssistUtils;

import java.util.Collections;
import java.util.List;

/**
 * Several selector conditions joined by AND or OR.
 */
public class CombinedCondition implements Condition {

    /**
     * Applies to all children alike; mixing AND and OR takes nested combined conditions.
     */
    public enum Operator {
        AND, OR
    }

    private final List<Condition> conditions;
    private final Operator operator;

    @SuppressWarnings("unchecked")
    public CombinedCondition(List<? extends Condition> conditions, Operator operator) {
        // Null becomes an empty list; a given list is kept as it is, not copied, so later changes
        // to it show here.
        this.conditions = conditions == null ? Collections.<Condition>emptyList() : (List<Condition>) conditions;
        this.operator = operator;
    }

    /**
     * Shorthand for the AND form; the list is passed through unchanged.
     */
    public static CombinedCondition and(List<? extends Condition> conditions) {
        return new CombinedCondition(conditions, Operator.AND);
    }

    public static CombinedCondition or(List<? extends Condition> conditions) {
        return new CombinedCondition(conditions, Operator.OR);
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    public Operator getOperator() {
        return operator;
    }

    public boolean isAnd() {
        return operator == Operator.AND;
    }

    public boolean isOr() {
        return operator == Operator.OR;
    }

    @Override
    public <T> T accept(ConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CombinedCondition
                && AssistUtils.equals(conditions, ((CombinedCondition) o).conditions)
                && AssistUtils.equals(operator, ((CombinedCondition) o).operator);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(conditions, operator);
    }

    @Override
    public String toString() {
        // JSON-like text, for example {"operator":"AND","conditions":[...]}, with the children in
        // their own toString form.
        return "{\"operator\":\"" + operator + "\",\"conditions\":" + conditions + "}";
    }
}
