/*
 * Holds a dimension with a lower and an upper bound as an immutable value. accept hands it to the
 * visitor's overload for this type, so the filtering happens in whichever BIConditionVisitor
 * receives it.
 */
package com.solberix.impl.bicriteria.bicondition.dimensions;

import com.fr.stable.AssistUtils;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;

/**
 * Keeps the groups of the dimension whose value lies between the bounds.
 */
public class BIDimensionBetweenCondition implements BIDimensionCondition {

    private final BIDimension header;
    private final Object minValue;
    private final Object maxValue;

    public BIDimensionBetweenCondition(BIDimension header, Object minValue, Object maxValue) {
        this.header = header;
        // The bounds are kept as given, with no check that minValue is below maxValue or that
        // either matches the dimension's type.
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public BIDimension getHeader() {
        return header;
    }

    public Object getMinValue() {
        return minValue;
    }

    public Object getMaxValue() {
        return maxValue;
    }

    @Override
    public <T> T accept(BIConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Two conditions are equal when the dimension and both bounds match by AssistUtils.equals.
        // hashCode covers the same three fields, so equal conditions work as the same map or set
        // key.
        return o instanceof BIDimensionBetweenCondition && AssistUtils.equals(header, ((BIDimensionBetweenCondition) o).header)
                && AssistUtils.equals(minValue, ((BIDimensionBetweenCondition) o).minValue)
                && AssistUtils.equals(maxValue, ((BIDimensionBetweenCondition) o).maxValue);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, minValue, maxValue);
    }

    @Override
    public String toString() {
        return "BIDimensionBetweenCondition{header=" + header + ", minValue=" + minValue + ", maxValue=" + maxValue + "}";
    }
}
