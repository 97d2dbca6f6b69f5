/*
 * A constant-true leaf condition tied to one dimension; it answers field, single and general
 * condition visitors, and compares and hashes by its dimension alone.
 */
package com.solberix.selector.impl.condition;

import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

/**
 * Always true; it keeps the dimension it was made for so visitors can still tell which dimension it filters.
 */
public class TrueCondition implements FieldCondition {

    private final Dimension dimension;

    public TrueCondition(Dimension dimension) {
        this.dimension = dimension;
    }

    @Override
    public Dimension getDimension() {
        return dimension;
    }

    @Override
    public <T> T accept(FieldConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * The one visit method of SingleConditionVisitor takes a FieldCondition, which is how this
     * condition arrives there.
     */
    @Override
    public <T> T accept(SingleConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Resolves to the SingleCondition overload, as this class is not a CombinedCondition.
     */
    @Override
    public <T> T accept(ConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another TrueCondition with an equal dimension; a FalseCondition on that
        // dimension is never equal.
        return o instanceof TrueCondition && AssistUtils.equals(dimension, ((TrueCondition) o).dimension);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dimension);
    }

    @Override
    public String toString() {
        return "{\"condition\":\"TrueCondition\",\"projection\":" + dimension + "}";
    }
}
