/*
 * Pairs a projection with a comparator and no value, because the other side of the comparison is
 * not stored here. Besides the three accept overloads, acceptCompare turns the comparator into one
 * call on a CompareVisitor, so code that builds a comparison need not switch on the comparator
 * itself.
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
 * Compares the projection value with the average of the projection over all rows.
 */
public class CompareAvgCondition implements FieldCondition {

    private final Projection projection;
    /**
     * This field is the one read by acceptCompare. A null comparator makes that switch throw a
     * NullPointerException before any case runs.
     */
    private final Comparator comparator;

    public CompareAvgCondition(Projection projection, Comparator comparator) {
        this.projection = projection;
        this.comparator = comparator;
    }

    @Override
    public Projection getProjection() {
        return projection;
    }

    public Comparator getComparator() {
        return comparator;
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

    /**
     * Only the ordering comparators make sense against an average.
     */
    public <T> T acceptCompare(CompareVisitor<T> visitor) {
        // Six comparators map one for one to their CompareVisitor methods. For example, GREATER
        // calls visitGreater and returns its result.
        switch (comparator) {
            case EQUALS:
                return visitor.visitEquals();
            case NOT_EQUALS:
                return visitor.visitNotEquals();
            case GREATER:
                return visitor.visitGreater();
            case GREATER_OR_EQUALS:
                return visitor.visitGreaterOrEqual();
            case LESS:
                return visitor.visitLess();
            case LESS_OR_EQUALS:
                return visitor.visitLessOrEqual();
            default:
                // Any other comparator ends here with an UnsupportedCriteriaException that names
                // the comparator. This includes the text matches that CompareCondition accepts,
                // such as BEGIN_WITH.
                throw new UnsupportedCriteriaException("CompareAvgCondition " + comparator);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality covers only the projection and the comparator, as there is no value to compare.
        return o instanceof CompareAvgCondition && AssistUtils.equals(projection, ((CompareAvgCondition) o).projection)
                && AssistUtils.equals(comparator, ((CompareAvgCondition) o).comparator);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(projection, comparator);
    }

    @Override
    public String toString() {
        return "{\"condition\":\"CompareAvgCondition\",\"projection\":" + projection + ",\"comparator\":" + comparator + "}";
    }
}
