/*
 * Names a dimension under a condition that places no restriction on it, and sends itself to a
 * BIConditionVisitor for evaluation. With only the header as state, any two instances on equal
 * headers are equal and share a hash. The instanceof check in equals keeps it apart from other
 * single-header conditions such as the null condition.
 */
package com.solberix.impl.bicriteria.bicondition.dimensions;

import com.fr.stable.AssistUtils;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;

/**
 * Keeps every group of the dimension.
 */
public class BIDimensionTrueCondition implements BIDimensionCondition {

    private final BIDimension header;

    public BIDimensionTrueCondition(BIDimension header) {
        this.header = header;
    }

    @Override
    public BIDimension getHeader() {
        return header;
    }

    @Override
    public <T> T accept(BIConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BIDimensionTrueCondition && AssistUtils.equals(header, ((BIDimensionTrueCondition) o).header);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header);
    }

    @Override
    public String toString() {
        return "BIDimensionTrueCondition{header=" + header + "}";
    }
}
