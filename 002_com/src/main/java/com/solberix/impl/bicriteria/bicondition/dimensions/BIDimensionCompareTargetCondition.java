/*
 * Holds a dimension, a target, a BIComparator and a value as an immutable value. The visitor that
 * receives it through accept, via the overload for this type, does all the comparing.
 */
package com.solberix.impl.bicriteria.bicondition.dimensions;

import com.fr.stable.AssistUtils;
import com.solberix.api.bicriteria.bicondition.BIComparator;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bitargets.BITarget;

/**
 * Keeps the groups of the dimension whose target value compares as given with a value.
 */
public class BIDimensionCompareTargetCondition implements BIDimensionCondition {

    private final BIDimension header;
    private final BITarget target;
    private final BIComparator comparator;
    private final Object value;

    public BIDimensionCompareTargetCondition(BIDimension header, BITarget target, BIComparator comparator, Object value) {
        this.header = header;
        this.target = target;
        this.comparator = comparator;
        // value is kept as an Object, with no type check against the comparator or the target.
        this.value = value;
    }

    @Override
    public BIDimension getHeader() {
        return header;
    }

    public BITarget getTarget() {
        return target;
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
        // Equality and hashing cover all four fields. Changing only the target gives a different
        // condition, even with the same comparator and value.
        return o instanceof BIDimensionCompareTargetCondition && AssistUtils.equals(header, ((BIDimensionCompareTargetCondition) o).header)
                && AssistUtils.equals(target, ((BIDimensionCompareTargetCondition) o).target)
                && AssistUtils.equals(comparator, ((BIDimensionCompareTargetCondition) o).comparator)
                && AssistUtils.equals(value, ((BIDimensionCompareTargetCondition) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, target, comparator, value);
    }

    @Override
    public String toString() {
        return "BIDimensionCompareTargetCondition{header=" + header + ", target=" + target + ", comparator=" + comparator + ", value=" + value + "}";
    }
}
