/*
 * Records a target with lower and upper bounds as a range condition for a BIConditionVisitor to
 * apply. The bounds are untyped Objects, so their type and how they compare are left to the
 * visitor. equals and hashCode take every field into account.
 */
package com.solberix.impl.bicriteria.bicondition.targets;

import com.fr.stable.AssistUtils;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.targets.BITargetCondition;
import com.solberix.api.bicriteria.bitargets.BITarget;

/**
 * Keeps the rows whose target value lies between the bounds.
 */
public class BITargetBetweenCondition implements BITargetCondition {

    private final BITarget header;
    private final Object minValue;
    private final Object maxValue;

    /**
     * Bounds are stored in the order given. Nothing checks that minValue does not exceed maxValue,
     * and nothing swaps them.
     */
    public BITargetBetweenCondition(BITarget header, Object minValue, Object maxValue) {
        this.header = header;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public BITarget getHeader() {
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
        // Bounds compare by position, so (h, 1, 5) and (h, 5, 1) are unequal even though they span
        // the same interval.
        return o instanceof BITargetBetweenCondition && AssistUtils.equals(header, ((BITargetBetweenCondition) o).header)
                && AssistUtils.equals(minValue, ((BITargetBetweenCondition) o).minValue)
                && AssistUtils.equals(maxValue, ((BITargetBetweenCondition) o).maxValue);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, minValue, maxValue);
    }

    @Override
    public String toString() {
        return "BITargetBetweenCondition{header=" + header + ", minValue=" + minValue + ", maxValue=" + maxValue + "}";
    }
}
