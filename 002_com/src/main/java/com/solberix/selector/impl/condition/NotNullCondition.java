/*
 * Wraps one dimension as a not-null field condition and hands itself to three visitor interfaces
 * by double dispatch, each accept calling the visitor's overload for this exact class. Equality
 * and hashing depend only on the dimension, so two instances over equal dimensions behave as the
 * same key in maps and sets.
 */
package com.solberix.selector.impl.condition;

import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

public class NotNullCondition implements FieldCondition {
    private Dimension dimension;

    public NotNullCondition(Dimension dimension) {
        this.dimension = dimension;
    }

    @Override
    public Dimension getDimension() {
        return dimension;
    }

    /**
     * Which of the three accept overloads runs depends on the static type of the visitor argument,
     * and each one returns whatever the visitor's visit(NotNullCondition) returns.
     */
    @Override
    public <T> T accept(FieldConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(ConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public<T> T accept(SingleConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * A NullCondition over the same dimension is not equal to this one, because the instanceof
     * check requires this class.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof NotNullCondition && AssistUtils.equals(dimension, ((NotNullCondition) o).dimension);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dimension);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"projection\":").append(dimension);
        sb.append('}');
        return sb.toString();
    }
}
