/*
 * Holds only a projection for a non-null filter. The three accept overloads pass this instance to
 * the matching visitor. Equality depends on the class and the projection alone.
 */
package com.solberix.impl.criterion.condition;

import com.fr.stable.AssistUtils;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;

/**
 * Keeps rows whose projection value is not null.
 */
public class NotNullCondition implements FieldCondition {

    /**
     * The only state, so two instances on the same projection are interchangeable.
     */
    private final Projection projection;

    public NotNullCondition(Projection projection) {
        this.projection = projection;
    }

    @Override
    public Projection getProjection() {
        return projection;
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
        // A NullCondition on the same projection is never equal to this, because of the instanceof
        // check.
        return o instanceof NotNullCondition && AssistUtils.equals(projection, ((NotNullCondition) o).projection);
    }

    @Override
    public int hashCode() {
        // Hashes only the projection, matching equals.
        return AssistUtils.hashCode(projection);
    }

    @Override
    public String toString() {
        // The projection appears through its own toString, or as null when there is none.
        return "{\"condition\":\"NotNullCondition\",\"projection\":" + projection + "}";
    }
}
