/*
 * Holds only a projection for a filter that always passes. The three accept overloads pass this
 * instance to the matching visitor, and equality depends on the class and the projection.
 */
package com.solberix.impl.criterion.condition;

import com.fr.stable.AssistUtils;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;

/**
 * Always true; it keeps the projection it was made for so visitors can still tell which field it filters.
 */
public class TrueCondition implements FieldCondition {

    /**
     * Kept even though the result does not depend on it, so the condition stays tied to a field.
     */
    private final Projection projection;

    public TrueCondition(Projection projection) {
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
        // Two true conditions on different projections are unequal. A FalseCondition on the same
        // projection never equals this one.
        return o instanceof TrueCondition && AssistUtils.equals(projection, ((TrueCondition) o).projection);
    }

    @Override
    public int hashCode() {
        // Hashes only the projection, matching equals.
        return AssistUtils.hashCode(projection);
    }

    @Override
    public String toString() {
        // The projection appears through its own toString, or as null when absent.
        return "{\"condition\":\"TrueCondition\",\"projection\":" + projection + "}";
    }
}
