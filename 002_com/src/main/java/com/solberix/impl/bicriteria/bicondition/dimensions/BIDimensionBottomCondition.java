/*
 * Holds a dimension and a count as an immutable value, which a BIConditionVisitor turns into a
 * filter through accept.
 */
package com.solberix.impl.bicriteria.bicondition.dimensions;

import com.fr.stable.AssistUtils;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;

/**
 * Keeps the n smallest values of the dimension.
 */
public class BIDimensionBottomCondition implements BIDimensionCondition {

    private final BIDimension header;
    private final int n;

    public BIDimensionBottomCondition(BIDimension header, int n) {
        this.header = header;
        // n is stored as given, and zero or negative counts are not rejected here.
        this.n = n;
    }

    @Override
    public BIDimension getHeader() {
        return header;
    }

    public int getN() {
        return n;
    }

    @Override
    public <T> T accept(BIConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // n is boxed for AssistUtils.equals. Two conditions with header h and n 5 are equal and
        // hash alike, while n 5 and n 6 are not equal.
        return o instanceof BIDimensionBottomCondition && AssistUtils.equals(header, ((BIDimensionBottomCondition) o).header)
                && AssistUtils.equals(n, ((BIDimensionBottomCondition) o).n);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, n);
    }

    @Override
    public String toString() {
        return "BIDimensionBottomCondition{header=" + header + ", n=" + n + "}";
    }
}
