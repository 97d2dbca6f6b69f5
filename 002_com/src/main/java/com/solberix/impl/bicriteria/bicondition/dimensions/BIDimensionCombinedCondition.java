/*
 * Groups child conditions under one dimension with an AND or OR operator, as a node that a
 * BIConditionVisitor walks through accept. The children can be any BICondition, so groups can
 * nest.
 */
package com.solberix.impl.bicriteria.bicondition.dimensions;

import com.solberix.api.bicriteria.bicondition.BICombinedCondition;
import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions on one dimension joined by AND or OR.
 */
public class BIDimensionCombinedCondition implements BIDimensionCondition, BICombinedCondition {

    public enum Operator {
        AND, OR
    }

    private final BIDimension header;
    private final List<BICondition> conditions;
    private final Operator operator;

    public BIDimensionCombinedCondition(BIDimension header, List<? extends BICondition> conditions, Operator operator) {
        this.header = header;
        // The list is copied once, so later changes to the caller's list do not reach this
        // condition. A null list becomes an empty one.
        this.conditions = conditions == null ? new ArrayList<BICondition>() : new ArrayList<BICondition>(conditions);
        this.operator = operator;
    }

    @Override
    public BIDimension getHeader() {
        return header;
    }

    @Override
    public List<BICondition> getConditions() {
        // Returns the internal list itself, so adding to it changes this condition, its equality
        // and its hash.
        return conditions;
    }

    public Operator getOperator() {
        return operator;
    }

    @Override
    public boolean isAnd() {
        // With a null operator, both isAnd and isOr return false.
        return operator == Operator.AND;
    }

    @Override
    public boolean isOr() {
        return operator == Operator.OR;
    }

    @Override
    public <T> T accept(BIConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The child list is compared in order, so AND of [a, b] and AND of [b, a] are not equal.
        return o instanceof BIDimensionCombinedCondition
                && AssistUtils.equals(header, ((BIDimensionCombinedCondition) o).header)
                && AssistUtils.equals(conditions, ((BIDimensionCombinedCondition) o).conditions)
                && AssistUtils.equals(operator, ((BIDimensionCombinedCondition) o).operator);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, conditions, operator);
    }

    @Override
    public String toString() {
        return "BIDimensionCombinedCondition{header=" + header + ", conditions=" + conditions + ", operator=" + operator + "}";
    }
}
