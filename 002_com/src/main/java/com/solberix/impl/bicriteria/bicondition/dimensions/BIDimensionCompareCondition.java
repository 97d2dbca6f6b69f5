/*
 * Holds a dimension, a BIComparator and the value to compare against as an immutable value. accept
 * hands it to the visitor's overload for this type, where the comparison is carried out.
 */
package com.solberix.impl.bicriteria.bicondition.dimensions;

import com.fr.stable.AssistUtils;
import com.solberix.api.bicriteria.bicondition.BIComparator;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;

/**
 * Compares the value of the dimension with a value.
 */
public class BIDimensionCompareCondition implements BIDimensionCondition {

    private final BIDimension header;
    private final BIComparator comparator;
    private final Object value;

    public BIDimensionCompareCondition(BIDimension header, BIComparator comparator, Object value) {
        this.header = header;
        this.comparator = comparator;
        // The value is kept as an Object, with no check that it suits the comparator or the
        // dimension's type.
        this.value = value;
    }

    @Override
    public BIDimension getHeader() {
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
        // All three fields decide equality and hashing, so the same dimension and value under two
        // comparators make two different conditions.
        return o instanceof BIDimensionCompareCondition && AssistUtils.equals(header, ((BIDimensionCompareCondition) o).header)
                && AssistUtils.equals(comparator, ((BIDimensionCompareCondition) o).comparator)
                && AssistUtils.equals(value, ((BIDimensionCompareCondition) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, comparator, value);
    }

    @Override
    public String toString() {
        return "BIDimensionCompareCondition{header=" + header + ", comparator=" + comparator + ", value=" + value + "}";
    }
}
