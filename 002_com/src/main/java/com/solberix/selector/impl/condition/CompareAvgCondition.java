/*
 * Represents comparing one dimension against its average using a comparator, with no literal
 * operand. It travels through the same visitor routes as the other field conditions. acceptCompare
 * turns its comparator into one call on a CompareVisitor, which is how callers choose behaviour
 * per comparator. Only the six equality and ordering comparators are mapped; the string-matching
 * ones end in an exception.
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

/**
 * 与平均值比较的属性判断
 */
public class CompareAvgCondition implements FieldCondition {
    private Dimension dimension;
    private Comparator comparator;

    public CompareAvgCondition(Dimension dimension, Comparator comparator) {
        this.dimension = dimension;
        this.comparator = comparator;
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

    /**
     * Two instances are equal when their dimension and comparator match; there is no value field
     * to compare.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CompareAvgCondition &&
                AssistUtils.equals(dimension, ((CompareAvgCondition) o).dimension) &&
                AssistUtils.equals(comparator, ((CompareAvgCondition) o).comparator);

    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dimension, comparator);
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
     * Maps the comparator to one visitor method and returns that call's result as is; e.g.
     * GREATER_OR_EQUALS calls visitGreaterOrEqual.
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
            // Comparators such as BEGIN_WITH or CONTAINS, which are not mapped here, end in this
            // branch. A null comparator fails at the switch itself with a NullPointerException
            // before reaching it.
            default: {
                throw new UnsupportedCriteriaException("CompareAvgCondition " + comparator.toString());
            }
        }
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"projection\":").append(dimension);
        sb.append(",\"comparator\":").append(comparator);
        sb.append('}');
        return sb.toString();
    }
}
