/*
 * Represents a comparison of one dimension against a fixed value using a comparator. The
 * comparators cover equality, ordering, and string prefix, suffix and containment tests with their
 * negations. The condition is routed through the condition, single and field visitors like the
 * other leaf conditions. acceptCompare dispatches on the comparator to the matching CompareVisitor
 * method, and NewConditionVisitor relies on that dispatch, through NewCompareConditionVisitor, to
 * rebuild the same comparison on another dimension.
 */
package com.solberix.selector.impl.condition;

import com.solberix.exception.UnsupportedCriteriaException;
import com.solberix.selector.api.condition.Comparator;
import com.solberix.selector.api.condition.CompareVisitor;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

public class CompareCondition implements FieldCondition {
    private Dimension dimension;
    private Comparator comparator;
    /**
     * The operand may be any object, including null; nothing here checks that it suits the
     * comparator.
     */
    private Object value;

    public CompareCondition(Dimension dimension, Comparator comparator, Object value) {
        this.dimension = dimension;
        this.comparator = comparator;
        this.value = value;
    }

    @Override
    public Dimension getDimension() {
        return dimension;
    }

    @Override
    public <T> T accept(FieldConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public Comparator getComparator() {
        return comparator;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Equality needs the same dimension, comparator and operand, so eq(d, 5) and ge(d, 5) are
        // different conditions.
        return o instanceof CompareCondition &&
                AssistUtils.equals(dimension, ((CompareCondition) o).dimension) &&
                AssistUtils.equals(comparator, ((CompareCondition) o).comparator) &&
                AssistUtils.equals(value, ((CompareCondition) o).value);

    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dimension, comparator,value);
    }

    @Override
    public <T> T accept(ConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(SingleConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Twelve comparators each map to one visitor method. For example, a CONTAINS condition calls
     * visitContains, and with NewCompareConditionVisitor that yields
     * BaseDimRestrictions.contains(dimension, value).
     */
    public <T> T acceptCompare(CompareVisitor<T> visitor) {
        switch (comparator) {
            case EQUALS: {
                return visitor.visitEquals();
            }
            case NOT_EQUALS: {
                return visitor.visitNotEquals();
            }
            case GREATER: {
                return visitor.visitGreater();
            }
            case GREATER_OR_EQUALS: {
                return visitor.visitGreaterOrEqual();
            }
            case LESS: {
                return visitor.visitLess();
            }
            case LESS_OR_EQUALS: {
                return visitor.visitLessOrEqual();
            }
            case BEGIN_WITH: {
                return visitor.visitBeginWith();
            }
            case END_WITH: {
                return visitor.visitEndWith();
            }
            case CONTAINS: {
                return visitor.visitContains();
            }
            case NOT_BEGIN_WITH: {
                return visitor.visitNotBeginWith();
            }
            case NOT_END_WITH: {
                return visitor.visitNotEndWith();
            }
            case NOT_CONTAINS:{
                return visitor.visitNotContains();
            }
            // Any comparator outside the twelve cases ends here with an
            // UnsupportedCriteriaException naming it; a null comparator throws
            // NullPointerException at the switch instead.
            default: {
                throw new UnsupportedCriteriaException("CompareCondition " + comparator.toString());
            }
        }
    }

    /**
     * Uses the same JSON-shaped layout as the other leaf conditions, e.g.
     * {"projection":d,"comparator":GREATER,"value":10}.
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"projection\":").append(dimension);
        sb.append(",\"comparator\":").append(comparator);
        sb.append(",\"value\":").append(value);
        sb.append('}');
        return sb.toString();
    }
}
