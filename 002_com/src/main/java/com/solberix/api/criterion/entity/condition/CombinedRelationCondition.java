/*
 * Immutable node of a relation-condition tree that joins child conditions by AND or OR; accept
 * hands it to the visitor's overload for this class. The constructor copies the child list, so
 * later changes to the caller's list do not affect the node. Equality, hashing and toString cover
 * the children and the operator.
 */
package com.solberix.api.criterion.entity.condition;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Relation conditions joined by AND or OR.
 */
public class CombinedRelationCondition implements RelationCondition {

    public enum Operator {
        AND, OR
    }

    private final List<RelationCondition> conditions;
    private final Operator operator;

    public CombinedRelationCondition(List<? extends RelationCondition> conditions, Operator operator) {
        // The copy also widens ? extends to RelationCondition; passing a null list throws
        // NullPointerException from ArrayList.
        this.conditions = new ArrayList<RelationCondition>(conditions);
        this.operator = operator;
    }

    public static CombinedRelationCondition and(List<? extends RelationCondition> conditions) {
        return new CombinedRelationCondition(conditions, Operator.AND);
    }

    public static CombinedRelationCondition or(List<? extends RelationCondition> conditions) {
        return new CombinedRelationCondition(conditions, Operator.OR);
    }

    /**
     * Returns the internal copy itself, so callers must not modify it.
     */
    public List<RelationCondition> getConditions() {
        return conditions;
    }

    public Operator getOperator() {
        return operator;
    }

    /**
     * The constructor accepts a null operator, and only then are isAnd and isOr both false.
     */
    public boolean isAnd() {
        return operator == Operator.AND;
    }

    public boolean isOr() {
        return operator == Operator.OR;
    }

    @Override
    public <T> T accept(RelationConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CombinedRelationCondition
                && AssistUtils.equals(conditions, ((CombinedRelationCondition) o).conditions)
                && AssistUtils.equals(operator, ((CombinedRelationCondition) o).operator);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(conditions, operator);
    }

    @Override
    public String toString() {
        // Each child prints through its own toString inside the list's brackets.
        return "{\"operator\":\"" + operator + "\",\"conditions\":" + conditions + "}";
    }
}
