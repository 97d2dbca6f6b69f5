/*
 * Holds a dimension, the target used for ranking and a count as an immutable value. accept passes
 * it to the matching visitor overload, which does the ranking.
 */
package com.solberix.impl.bicriteria.bicondition.dimensions;

import com.fr.stable.AssistUtils;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bitargets.BITarget;

/**
 * Keeps the n groups of the dimension with the smallest target values.
 */
public class BIDimensionBottomTargetCondition implements BIDimensionCondition {

    private final BIDimension header;
    private final BITarget target;
    private final int n;

    public BIDimensionBottomTargetCondition(BIDimension header, BITarget target, int n) {
        this.header = header;
        this.target = target;
        // n is not range-checked, so zero or negative values are stored as given.
        this.n = n;
    }

    @Override
    public BIDimension getHeader() {
        return header;
    }

    public BITarget getTarget() {
        return target;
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
        // All three fields decide equality and the hash. The same ranking by a different target,
        // or with a different n, is a different condition.
        return o instanceof BIDimensionBottomTargetCondition && AssistUtils.equals(header, ((BIDimensionBottomTargetCondition) o).header)
                && AssistUtils.equals(target, ((BIDimensionBottomTargetCondition) o).target)
                && AssistUtils.equals(n, ((BIDimensionBottomTargetCondition) o).n);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, target, n);
    }

    @Override
    public String toString() {
        return "BIDimensionBottomTargetCondition{header=" + header + ", target=" + target + ", n=" + n + "}";
    }
}
