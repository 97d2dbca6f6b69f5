/*
 * Value object that implements DimensionCondition by keeping the dimension list and condition it
 * was built with. The getters return those same references. Equality, hashing and text output are
 * all derived from these two fields, so equal instances hash alike and can serve as map or set
 * keys.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.condition.impl;

import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

import java.util.List;

public class BaseDimensionCondition implements DimensionCondition {
    private List<Dimension> dimensions;
    private Condition condition;

    /**
     * Keeps the caller's list reference as given. Nothing here copies it, so the caller should not
     * change the list after construction.
     */
    public BaseDimensionCondition(List<Dimension> dimensions, Condition condition) {
        this.dimensions = dimensions;
        this.condition = condition;
    }

    @Override
    public List<Dimension> getDimensions() {
        return dimensions;
    }

    @Override
    public Condition getCondition() {
        return condition;
    }

    /**
     * The instanceof check makes null or any other type unequal. Both fields must then match
     * through AssistUtils.equals, the same pair that hashCode uses.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BaseDimensionCondition &&
                AssistUtils.equals(this.dimensions, ((BaseDimensionCondition) o).dimensions) &&
                AssistUtils.equals(this.condition, ((BaseDimensionCondition) o).condition);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dimensions, condition);
    }

    @Override
    public String toString() {
        // Builds JSON-like text from the list's and the condition's own toString output.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"dimensions\":")
                .append(dimensions);
        sb.append("\"condition\":")
                .append(condition);
        sb.append('}');
        return sb.toString();
    }
}
