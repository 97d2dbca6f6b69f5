/*
 * Holds a dimension and an array of excluded values as a value object, which a BIConditionVisitor
 * applies through accept. It has the same fields as BIDimensionInCondition, and only its type
 * tells the visitor which way to filter.
 */
package com.solberix.impl.bicriteria.bicondition.dimensions;

import com.fr.stable.AssistUtils;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import java.util.Arrays;

/**
 * Keeps the groups of the dimension whose value is none of the given values.
 */
public class BIDimensionNotInCondition implements BIDimensionCondition {

    private final BIDimension header;
    private final Object[] values;

    public BIDimensionNotInCondition(BIDimension header, Object[] values) {
        this.header = header;
        // The array is stored and returned without a copy, so later changes to its elements change
        // equals and hashCode.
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
        // Order counts in Arrays.equals, so {1, 2} and {2, 1} make unequal conditions. An in
        // condition and a not-in condition on the same values are never equal either.
        return o instanceof BIDimensionNotInCondition && AssistUtils.equals(header, ((BIDimensionNotInCondition) o).header)
                && Arrays.equals(values, ((BIDimensionNotInCondition) o).values);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, Arrays.hashCode(values));
    }

    @Override
    public String toString() {
        return "BIDimensionNotInCondition{header=" + header + ", values=" + Arrays.toString(values) + "}";
    }
}
