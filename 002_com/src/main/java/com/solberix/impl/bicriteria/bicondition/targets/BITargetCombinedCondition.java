/*
 * Bundles a list of conditions with one target header and an AND or OR operator, so that a single
 * condition can stand for a group. The two static factories fix the operator, and `addCondition`
 * grows the list after construction. Visitors reach it through `accept`, and `equals` and
 * `hashCode` both use the target, the list and the operator.
 */
package com.solberix.impl.bicriteria.bicondition.targets;

import com.solberix.api.bicriteria.bicondition.BICombinedCondition;
import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.targets.BITargetCondition;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.fr.stable.AssistUtils;

import java.util.List;

public class BITargetCombinedCondition implements BITargetCondition, BICombinedCondition {

    private BITarget target;
    /**
     * Held by reference, not copied, so `addCondition` changes the caller's list too.
     */
    private List<BICondition> conditions;
    private Operator operator;

    public BITargetCombinedCondition(BITarget target, List<BICondition> conditions, Operator operator) {
        this.target = target;
        this.conditions = conditions;
        this.operator = operator;
    }

    /**
     * Shorthand for the constructor with the operator fixed to AND; `or` below does the same with
     * OR.
     */
    public static BITargetCombinedCondition and(BITarget target, List<BICondition> conditions) {
        return new BITargetCombinedCondition(target, conditions, Operator.AND);
    }

    public static BITargetCombinedCondition or(BITarget target, List<BICondition> conditions) {
        return new BITargetCombinedCondition(target, conditions, Operator.OR);
    }

    public List<BICondition> getConditions() {
        return conditions;
    }

    public Operator getOperator() {
        return operator;
    }

    /**
     * A null operator, possible through the public constructor, makes this and `isOr` throw.
     */
    public boolean isAnd() {
        return operator.equals(Operator.AND);
    }

    public boolean isOr() {
        return operator.equals(Operator.OR);
    }

    /**
     * Appends in place, so the list given to the constructor must support `add`.
     */
    public void addCondition(BICondition condition){
        conditions.add(condition);
    }

    @Override
    public BITarget getHeader() {
        return target;
    }

    @Override
    public <T> T accept(BIConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only when the target, the condition list and the operator all
        // match.
        return o instanceof BITargetCombinedCondition && AssistUtils.equals(target, ((BITargetCombinedCondition)o).target) && AssistUtils.equals(conditions, ((BITargetCombinedCondition)o).conditions) && AssistUtils.equals(operator, ((BITargetCombinedCondition)o).operator);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(target, conditions, operator);
    }

    @Override
    public String toString() {
        return "BITargetCombinedCondition{" +
                "targets=" + target +
                ", conditions=" + conditions +
                ", operator=" + operator +
                '}';
    }

    /**
     * Package-private and used only for the two operator values; `toString` prints the lowercase
     * word, e.g. `Operator{value='and'}`.
     */
    enum Operator{
        AND("and"),
        OR("or");
        private String value;
        private Operator(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Operator{" +
                    "value='" + value + '\'' +
                    '}';
        }
    }
}
