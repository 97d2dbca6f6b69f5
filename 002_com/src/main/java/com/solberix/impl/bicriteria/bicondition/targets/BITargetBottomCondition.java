/*
 * Stores a target and a count n as a bottom-n condition; ranking is done by the BIConditionVisitor
 * that receives it through accept. Identity is the header plus n. The instanceof check in equals
 * keeps it apart from the top-n condition with the same fields.
 */
package com.solberix.impl.bicriteria.bicondition.targets;

import com.fr.stable.AssistUtils;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.targets.BITargetCondition;
import com.solberix.api.bicriteria.bitargets.BITarget;

/**
 * Keeps the rows with the n smallest target values.
 */
public class BITargetBottomCondition implements BITargetCondition {

    private final BITarget header;
    private final int n;

    /**
     * n is kept as passed; no check rejects zero or negative counts.
     */
    public BITargetBottomCondition(BITarget header, int n) {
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
        return o instanceof BITargetBottomCondition && AssistUtils.equals(header, ((BITargetBottomCondition) o).header)
                && AssistUtils.equals(n, ((BITargetBottomCondition) o).n);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, n);
    }

    @Override
    public String toString() {
        return "BITargetBottomCondition{header=" + header + ", n=" + n + "}";
    }
}
