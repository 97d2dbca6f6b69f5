/*
 * Pairs a projection, a comparator and one untyped value as a field condition. The three accept
 * overloads route it to field, single and general condition visitors. acceptCompare maps the
 * comparator onto the matching CompareVisitor method, so callers can turn it into an operator
 * without a switch of their own. Equality and hash cover all three parts.
 */
package com.solberix.impl.criterion.condition;

import com.fr.stable.AssistUtils;
import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.criterion.condition.CompareVisitor;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.exception.UnsupportedCriteriaException;

/**
 * Compares the projection value with one value under a comparator (ordering or text match).
 */
public class CompareCondition implements FieldCondition {

    private final Projection projection;
    private final Comparator comparator;
    /**
     * The value is untyped and not checked against the projection's type, and null is accepted.
     */
    private final Object value;

    public CompareCondition(Projection projection, Comparator comparator, Object value) {
        this.projection = projection;
        this.comparator = comparator;
        this.value = value;
    }

    @Override
    public Projection getProjection() {
        return projection;
    }

    public Comparator getComparator() {
        return comparator;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public <T> T accept(FieldConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(SingleConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(ConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public <T> T acceptCompare(CompareVisitor<T> visitor) {
        // A null comparator throws a NullPointerException at the switch itself, before the default
        // case can raise its own exception.
        switch (comparator) {
            case EQUALS:
                return visitor.visitEquals();
            case NOT_EQUALS:
                return visitor.visitNotEquals();
            // The first six cases are the same ordering mapping that CompareAvgCondition uses. For
            // example, LESS_OR_EQUALS calls visitLessOrEqual.
            case GREATER:
                return visitor.visitGreater();
            case GREATER_OR_EQUALS:
                return visitor.visitGreaterOrEqual();
            case LESS:
                return visitor.visitLess();
            case LESS_OR_EQUALS:
                return visitor.visitLessOrEqual();
            // Text matches follow. Each match and its negation has its own visitor method, so
            // NOT_CONTAINS reaches visitNotContains, not a negated visitContains.
            case BEGIN_WITH:
                return visitor.visitBeginWith();
            case END_WITH:
                return visitor.visitEndWith();
            case CONTAINS:
                return visitor.visitContains();
            case NOT_BEGIN_WITH:
                return visitor.visitNotBeginWith();
            case NOT_END_WITH:
                return visitor.visitNotEndWith();
            case NOT_CONTAINS:
                return visitor.visitNotContains();
            default:
                // Only a comparator with no case above reaches this line. The message names the
                // class and the comparator.
                throw new UnsupportedCriteriaException("CompareCondition " + comparator);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompareCondition && AssistUtils.equals(projection, ((CompareCondition) o).projection)
                && AssistUtils.equals(comparator, ((CompareCondition) o).comparator)
                && AssistUtils.equals(value, ((CompareCondition) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(projection, comparator, value);
    }

    @Override
    public String toString() {
        return "{\"condition\":\"CompareCondition\",\"projection\":" + projection + ",\"comparator\":" + comparator + ",\"value\":" + value + "}";
    }
}
