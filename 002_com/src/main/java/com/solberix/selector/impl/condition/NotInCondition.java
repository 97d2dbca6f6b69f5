/*
 * Holds a dimension and a list of values, the counterpart of InCondition with the same storage and
 * set-based equality. Equality and hashing turn the array into a HashSet, so order and duplicates
 * are ignored. getValues gives a copy, which NewConditionVisitor passes to
 * BaseDimRestrictions.notIn when moving the condition to another dimension.
 */
package com.solberix.selector.impl.condition;

import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.ArrayUtils;
import com.fr.stable.AssistUtils;

import java.util.Arrays;
import java.util.HashSet;

public class NotInCondition implements FieldCondition {
    private Dimension dimension;
    private Object[] values;

    /**
     * The passed array is kept as is, not copied.
     */
    public NotInCondition(Dimension dimension, Object[] values) {
        this.dimension = dimension;
        this.values = values;
    }

    @Override
    public Dimension getDimension() {
        return dimension;
    }

    @Override
    public <T> T accept(FieldConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(SingleConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * An array that ArrayUtils.isEmpty reports empty comes back as a new zero-length array;
     * otherwise a full copy is returned.
     */
    public Object[] getValues() {
        if (ArrayUtils.isEmpty(values)) {
            return new Object[0];
        }
        return Arrays.copyOfRange(values,0,values.length);
    }


    @Override
    public <T> T accept(ConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Example: {"a", "b"} and {"b", "a", "a"} on one dimension are equal, while an InCondition
        // holding the same data is not.
        return o instanceof NotInCondition &&
                AssistUtils.equals(dimension, ((NotInCondition) o).dimension) &&
                AssistUtils.equals(new HashSet(Arrays.asList(this.values)), new HashSet(Arrays.asList(((NotInCondition) o).values)));
    }

    /**
     * Uses the same set as equals, so equal instances hash alike.
     */
    public int hashCode() {
        return AssistUtils.hashCode(this.dimension, new HashSet(Arrays.asList(this.values)));
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"projection\":").append(this.dimension);
        sb.append(",\"values\":").append(Arrays.toString(values));
        sb.append('}');
        return sb.toString();
    }
}
