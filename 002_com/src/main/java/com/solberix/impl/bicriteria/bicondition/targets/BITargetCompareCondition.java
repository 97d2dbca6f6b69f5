/*
 * Holds a target, a BIComparator and a value to compare with, and hands the triple to a
 * BIConditionVisitor, which performs the comparison. The class checks nothing and applies no
 * operator. It is an immutable key whose equality and hash span all three fields.
 */
package com.solberix.impl.bicriteria.bicondition.targets;

import com.fr.stable.AssistUtils;
import com.solberix.api.bicriteria.bicondition.BIComparator;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.targets.BITargetCondition;
import com.solberix.api.bicriteria.bitargets.BITarget;

/**
 * Compares the target value with a value.
 */
public class BITargetCompareCondition implements BITargetCondition {

    private final BITarget header;
    private final BIComparator comparator;
    /**
     * Kept untyped and never converted here, so whatever object arrives reaches the visitor,
     * equals and hashCode unchanged.
     */
    private final Object value;

    public BITargetCompareCondition(BITarget header, BIComparator comparator, Object value) {
        this.header = header;
        this.comparator = comparator;
        this.value = value;
    }

    @Override
    public BITarget getHeader() {
        return header;
    }

    public BIComparator getComparator() {
        return comparator;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public <T> T accept(BIConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The comparator is part of identity, so the same target and value under two different
        // comparators give two unequal conditions.
        return o instanceof BITargetCompareCondition && AssistUtils.equals(header, ((BITargetCompareCondition) o).header)
                && AssistUtils.equals(comparator, ((BITargetCompareCondition) o).comparator)
                && AssistUtils.equals(value, ((BITargetCompareCondition) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, comparator, value);
    }

    @Override
    public String toString() {
        return "BITargetCompareCondition{header=" + header + ", comparator=" + comparator + ", value=" + value + "}";
    }
}
