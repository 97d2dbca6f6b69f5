/*
 * Holds a projection and two bound values for a range-exclusion filter. The three accept overloads
 * pass this instance to the matching visitor. Equality covers the projection and both bounds.
 */
package com.solberix.impl.criterion.condition;

import com.fr.stable.AssistUtils;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;

/**
 * Keeps rows whose projection value lies outside the two bounds.
 */
public class NotBetweenCondition implements FieldCondition {

    private final Projection projection;
    /**
     * Stored as given. The bounds are not checked for order and may be null.
     */
    private final Object minValue;
    private final Object maxValue;

    public NotBetweenCondition(Projection projection, Object minValue, Object maxValue) {
        this.projection = projection;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public Projection getProjection() {
        return projection;
    }

    public Object getMinValue() {
        return minValue;
    }

    public Object getMaxValue() {
        return maxValue;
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

    @Override
    public boolean equals(Object o) {
        // The bounds are compared by position, so (1, 5) and (5, 1) are unequal even though they
        // describe the same range.
        return o instanceof NotBetweenCondition && AssistUtils.equals(projection, ((NotBetweenCondition) o).projection)
                && AssistUtils.equals(minValue, ((NotBetweenCondition) o).minValue)
                && AssistUtils.equals(maxValue, ((NotBetweenCondition) o).maxValue);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps the two consistent.
        return AssistUtils.hashCode(projection, minValue, maxValue);
    }

    @Override
    public String toString() {
        // The bounds are printed through their own toString, and null bounds show as null.
        return "{\"condition\":\"NotBetweenCondition\",\"projection\":" + projection + ",\"minValue\":" + minValue + ",\"maxValue\":" + maxValue + "}";
    }
}
