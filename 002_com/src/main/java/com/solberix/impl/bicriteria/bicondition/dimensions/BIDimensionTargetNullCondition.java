/*
 * Holds a dimension and a target as a null-test condition and otherwise matches the not-null
 * variant field for field. Because it is a separate class and not a flag, accept can select its
 * own visitor overload, and instanceof in equals keeps the two apart even when header and target
 * are equal.
 */
package com.solberix.impl.bicriteria.bicondition.dimensions;

import com.fr.stable.AssistUtils;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bitargets.BITarget;

/**
 * Keeps the groups of the dimension whose target value is null.
 */
public class BIDimensionTargetNullCondition implements BIDimensionCondition {

    private final BIDimension header;
    /**
     * Part of identity: equals and hashCode include it, so one header paired with two targets
     * yields two distinct conditions.
     */
    private final BITarget target;

    public BIDimensionTargetNullCondition(BIDimension header, BITarget target) {
        this.header = header;
        this.target = target;
    }

    @Override
    public BIDimension getHeader() {
        return header;
    }

    public BITarget getTarget() {
        return target;
    }

    @Override
    public <T> T accept(BIConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BIDimensionTargetNullCondition && AssistUtils.equals(header, ((BIDimensionTargetNullCondition) o).header)
                && AssistUtils.equals(target, ((BIDimensionTargetNullCondition) o).target);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, target);
    }

    @Override
    public String toString() {
        return "BIDimensionTargetNullCondition{header=" + header + ", target=" + target + "}";
    }
}
