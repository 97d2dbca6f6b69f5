/*
 * Builds a new comparison condition for a fixed dimension and operand, choosing the factory by
 * which visit method is called. CompareCondition.acceptCompare calls exactly one of these methods
 * according to its comparator. Together they copy a comparison onto another dimension while
 * keeping its comparator and value. Each method returns what the matching BaseDimRestrictions
 * factory builds from the stored dimension and value.
 */
package com.solberix.selector.impl.condition;

import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.CompareVisitor;
import com.solberix.selector.api.projection.Dimension;

public class NewCompareConditionVisitor implements CompareVisitor<CompareCondition> {
    private Dimension dimension;
    /**
     * The operand copied from the source condition; it is passed to the factory unchanged, null
     * included.
     */
    private Object value;

    public NewCompareConditionVisitor(Dimension dimension, Object value) {
        this.dimension = dimension;
        this.value = value;
    }

    @Override
    public CompareCondition visitEquals() {
        return BaseDimRestrictions.eq(dimension, value);
    }

    @Override
    public CompareCondition visitNotEquals() {
        return BaseDimRestrictions.ne(dimension, value);
    }

    @Override
    public CompareCondition visitGreater() {
        return BaseDimRestrictions.gt(dimension, value);
    }

    @Override
    public CompareCondition visitGreaterOrEqual() {
        return BaseDimRestrictions.ge(dimension, value);
    }

    @Override
    public CompareCondition visitLess() {
        return BaseDimRestrictions.lt(dimension, value);
    }

    @Override
    public CompareCondition visitLessOrEqual() {
        return BaseDimRestrictions.le(dimension, value);
    }

    /**
     * The string-matching methods pass the operand through as an Object; no conversion to text
     * happens here.
     */
    @Override
    public CompareCondition visitBeginWith() {
        return BaseDimRestrictions.beginWith(dimension, value);
    }

    @Override
    public CompareCondition visitEndWith() {
        return BaseDimRestrictions.endWith(dimension, value);
    }

    @Override
    public CompareCondition visitContains() {
        return BaseDimRestrictions.contains(dimension, value);
    }

    @Override
    public CompareCondition visitNotBeginWith() {
        return BaseDimRestrictions.notBeginWith(dimension, value);
    }

    @Override
    public CompareCondition visitNotEndWith() {
        return BaseDimRestrictions.notEndWith(dimension, value);
    }

    @Override
    public CompareCondition visitNotContains() {
        return BaseDimRestrictions.notContains(dimension, value);
    }
}
