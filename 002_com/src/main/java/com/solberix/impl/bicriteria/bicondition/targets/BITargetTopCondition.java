/*
 * Stores a target and a count n as a top-n condition, with ranking left to the BIConditionVisitor
 * that accept calls. Identity spans both fields, so n of 3 and n of 4 on the same target are
 * unequal. The bottom-n condition with the same fields is also unequal, through instanceof.
 */
package com.solberix.impl.bicriteria.bicondition.targets;

import com.fr.stable.AssistUtils;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.targets.BITargetCondition;
import com.solberix.api.bicriteria.bitargets.BITarget;

/**
 * Keeps the rows with the n largest target values.
 */
public class BITargetTopCondition implements BITargetCondition {

    private final BITarget header;
    private final int n;

    /**
     * n is stored unchecked, so zero or negative values pass through to the visitor.
     */
    public BITargetTopCondition(BITarget header, int n) {
        this.header = header;
        this.n = n;
    }

    @Override
    public BITarget getHeader() {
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
        return o instanceof BITargetTopCondition && AssistUtils.equals(header, ((BITargetTopCondition) o).header)
                && AssistUtils.equals(n, ((BITargetTopCondition) o).n);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, n);
    }

    @Override
    public String toString() {
        return "BITargetTopCondition{header=" + header + ", n=" + n + "}";
    }
}
