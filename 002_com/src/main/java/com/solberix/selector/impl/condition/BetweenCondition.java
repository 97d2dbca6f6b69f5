/*
 * Holds a range restriction on one dimension: the dimension plus minimum and maximum bound
 * objects. These are exposed through getters and through three accept overloads that route to
 * whichever visitor kind asks. Equality and hashing cover all three fields, so two instances match
 * only when the dimension and both bounds match by position.
 */
package com.solberix.selector.impl.condition;

import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

public class BetweenCondition implements FieldCondition {
    private Dimension dimension;
    private Object minValue;
    private Object maxValue;

    /**
     * Bounds are stored as given; nothing here checks that minValue is below maxValue or that
     * either bound is non-null.
     */
    public BetweenCondition(Dimension dimension, Object minValue, Object maxValue) {
        this.dimension = dimension;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public Dimension getDimension() {
        return dimension;
    }

    @Override
    public <T> T accept(ConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(FieldConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(SingleConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public Object getMinValue() {
        return minValue;
    }

    public Object getMaxValue() {
        return maxValue;
    }

    @Override
    public boolean equals(Object o) {
        // Bounds compare position by position, so a range built as (1, 5) is not equal to one
        // built as (5, 1).
        return o instanceof BetweenCondition &&
                AssistUtils.equals(dimension, ((BetweenCondition) o).dimension) &&
                AssistUtils.equals(minValue, ((BetweenCondition) o).minValue) &&
                AssistUtils.equals(maxValue, ((BetweenCondition) o).maxValue);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.dimension, this.minValue, this.maxValue);
    }

    /**
     * Emits JSON-shaped text that uses the key projection for the dimension, e.g.
     * {"projection":d,"minValue":1,"maxValue":5}.
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"projection\":").append(this.dimension);
        sb.append(",\"minValue\":").append(this.minValue);
        sb.append(",\"maxValue\":").append(this.maxValue);
        sb.append('}');
        return sb.toString();
    }
}
