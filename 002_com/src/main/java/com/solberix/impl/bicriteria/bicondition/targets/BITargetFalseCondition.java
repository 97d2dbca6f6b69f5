/*
 * Stores one target for a condition whose meaning is applied by the BIConditionVisitor reached
 * through accept; nothing is evaluated here. Its equals and hashCode rest on the header alone. The
 * instanceof check keeps it distinct from the true condition built on the same target.
 */
package com.solberix.impl.bicriteria.bicondition.targets;

import com.fr.stable.AssistUtils;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.targets.BITargetCondition;
import com.solberix.api.bicriteria.bitargets.BITarget;

/**
 * Keeps no row.
 */
public class BITargetFalseCondition implements BITargetCondition {

    private final BITarget header;

    public BITargetFalseCondition(BITarget header) {
        this.header = header;
    }

    @Override
    public BITarget getHeader() {
        return header;
    }

    @Override
    public <T> T accept(BIConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BITargetFalseCondition && AssistUtils.equals(header, ((BITargetFalseCondition) o).header);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header);
    }

    @Override
    public String toString() {
        return "BITargetFalseCondition{header=" + header + "}";
    }
}
