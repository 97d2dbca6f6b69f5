/*
 * Holds a projection and an array of values for a membership filter. Each accept overload passes
 * this instance to the matching visitor type, so the visitor's InCondition overload is the one
 * that runs. Equality and hashing both work on the values as a set.
 */
package com.solberix.impl.criterion.condition;

import com.fr.stable.AssistUtils;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Keeps rows whose projection value is one of the given values.
 */
public class InCondition implements FieldCondition {

    private final Projection projection;
    /**
     * May be null; getValues turns null into an empty array, so callers never see it.
     */
    private final Object[] values;

    public InCondition(Projection projection, Object[] values) {
        this.projection = projection;
        this.values = values;
    }

    @Override
    public Projection getProjection() {
        return projection;
    }

    /**
     * A copy of the values; never null.
     */
    public Object[] getValues() {
        return values == null ? new Object[0] : Arrays.copyOf(values, values.length);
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
     * Value lists compare as sets: order and repeats do not matter.
     */
    @Override
    public boolean equals(Object o) {
        // Both sides go through getValues, so a null array equals an empty one, and {1, 2, 2}
        // equals {2, 1}.
        return o instanceof InCondition && AssistUtils.equals(projection, ((InCondition) o).projection)
                && AssistUtils.equals(new HashSet<Object>(Arrays.asList(getValues())), new HashSet<Object>(Arrays.asList(((InCondition) o).getValues())));
    }

    @Override
    public int hashCode() {
        // Hashes the same set that equals compares, so conditions that are equal always give equal
        // hash codes.
        return AssistUtils.hashCode(projection, new HashSet<Object>(Arrays.asList(getValues())));
    }

    @Override
    public String toString() {
        // Prints the stored array as given: a null array shows as null and repeats are kept.
        return "{\"condition\":\"InCondition\",\"projection\":" + projection + ",\"values\":" + Arrays.toString(values) + "}";
    }
}
