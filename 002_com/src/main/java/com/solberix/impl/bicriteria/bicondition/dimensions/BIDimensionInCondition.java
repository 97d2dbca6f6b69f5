/*
 * Holds a dimension and an array of accepted values as a value object, which a BIConditionVisitor
 * applies through accept.
 */
package com.solberix.impl.bicriteria.bicondition.dimensions;

import com.fr.stable.AssistUtils;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import java.util.Arrays;

/**
 * Keeps the groups of the dimension whose value is one of the given values.
 */
public class BIDimensionInCondition implements BIDimensionCondition {

    private final BIDimension header;
    private final Object[] values;

    public BIDimensionInCondition(BIDimension header, Object[] values) {
        this.header = header;
        // The array is kept without a copy and returned as is, so changing its elements later
        // changes equals and hashCode.
        this.values = values;
    }

    @Override
    public BIDimension getHeader() {
        return header;
    }

    public Object[] getValues() {
        return values;
    }

    @Override
    public <T> T accept(BIConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Arrays.equals compares element by element in order, so values {"a", "b"} and {"b", "a"}
        // are not equal even though they admit the same set. The hash uses Arrays.hashCode to
        // match.
        return o instanceof BIDimensionInCondition && AssistUtils.equals(header, ((BIDimensionInCondition) o).header)
                && Arrays.equals(values, ((BIDimensionInCondition) o).values);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, Arrays.hashCode(values));
    }

    @Override
    public String toString() {
        return "BIDimensionInCondition{header=" + header + ", values=" + Arrays.toString(values) + "}";
    }
}
