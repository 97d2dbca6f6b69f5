/*
 * Pairs a dimension with the target whose average sets the threshold, plus a close flag, as an
 * immutable value. accept dispatches it to the visitor's overload for this type, which does the
 * averaging and the comparing.
 */
package com.solberix.impl.bicriteria.bicondition.dimensions;

import com.fr.stable.AssistUtils;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bitargets.BITarget;

/**
 * Keeps the groups of the dimension whose target value is above the average of the target over the groups (close: equal to the average passes too).
 */
public class BIDimensionBeyondAvgCondition implements BIDimensionCondition {

    private final BIDimension header;
    private final BITarget target;
    private final boolean close;

    public BIDimensionBeyondAvgCondition(BIDimension header, BITarget target, boolean close) {
        this.header = header;
        this.target = target;
        // close is only stored here and nothing in this class reads it, so its effect is decided
        // entirely by the visitor.
        this.close = close;
    }

    @Override
    public BIDimension getHeader() {
        return header;
    }

    public BITarget getTarget() {
        return target;
    }

    public boolean isClose() {
        return close;
    }

    @Override
    public <T> T accept(BIConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // close is boxed and compared like the other fields. The same header and target with close
        // true and with close false are two different conditions.
        return o instanceof BIDimensionBeyondAvgCondition && AssistUtils.equals(header, ((BIDimensionBeyondAvgCondition) o).header)
                && AssistUtils.equals(target, ((BIDimensionBeyondAvgCondition) o).target)
                && AssistUtils.equals(close, ((BIDimensionBeyondAvgCondition) o).close);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, target, close);
    }

    @Override
    public String toString() {
        return "BIDimensionBeyondAvgCondition{header=" + header + ", target=" + target + ", close=" + close + "}";
    }
}
