/*
 * Wraps another target with a summary function and a target property, so the wrapped target's
 * values are summed up once more. Name, equality and hashing come from the wrapped target, the
 * function, the property and the set name. Visitors are sent to their BIMetricTarget overload.
 */
package com.solberix.impl.bicriteria.bitargets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetFunction;
import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.fr.stable.AssistUtils;

/**
 * A metric: another target summed up again with a function (e.g. the total of a target shown as a
 * metric).
 */
public class BIMetricTarget extends AbstractFunctionTarget {

    private final BITarget biTarget;

    public BIMetricTarget(TargetProperty property, BITarget biTarget, BIBasicTargetFunction function) {
        super(function, property);
        this.biTarget = biTarget;
    }

    public BITarget getBiTarget() {
        return biTarget;
    }

    @Override
    protected String defaultName() {
        // A metric with no wrapped target gets a null default name instead of throwing.
        return biTarget == null ? null : biTarget.getName();
    }

    @Override
    public <T> T accept(BITargetVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Two metrics are equal only when the wrapped target, function, property and set name all
        // match, and hashCode hashes the same four values so that equal metrics hash alike.
        return o instanceof BIMetricTarget
                && AssistUtils.equals(biTarget, ((BIMetricTarget) o).biTarget)
                && AssistUtils.equals(getFunction(), ((BIMetricTarget) o).getFunction())
                && AssistUtils.equals(getProperty(), ((BIMetricTarget) o).getProperty())
                && AssistUtils.equals(getSetName(), ((BIMetricTarget) o).getSetName());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(biTarget, getFunction(), getProperty(), getSetName());
    }

    @Override
    public String toString() {
        return "BIMetricTarget{target=" + biTarget + ", function=" + getFunction() + ", name=" + getName() + "}";
    }
}
