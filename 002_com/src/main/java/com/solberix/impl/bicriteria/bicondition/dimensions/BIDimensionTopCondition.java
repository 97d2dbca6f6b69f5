/*
 * Stores a dimension and a count n as a top-n condition for a visitor to evaluate; the class
 * itself ranks nothing. Both fields feed equals and hashCode, so changing n makes a new key. For
 * example, n of 5 and n of 10 on the same header are unequal.
 */
package com.solberix.impl.bicriteria.bicondition.dimensions;

import com.fr.stable.AssistUtils;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;

/**
 * Keeps the n largest values of the dimension.
 */
public class BIDimensionTopCondition implements BIDimensionCondition {

    private final BIDimension header;
    private final int n;

    /**
     * n is stored as passed, with no check, so a zero or negative value is left for the visitor to
     * handle.
     */
    public BIDimensionTopCondition(BIDimension header, int n) {
        this.header = header;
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
        return o instanceof BIDimensionTopCondition && AssistUtils.equals(header, ((BIDimensionTopCondition) o).header)
                && AssistUtils.equals(n, ((BIDimensionTopCondition) o).n);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, n);
    }

    @Override
    public String toString() {
        return "BIDimensionTopCondition{header=" + header + ", n=" + n + "}";
    }
}
