/*
 * Rebuilds a field condition against one target dimension while keeping every other parameter of
 * the original. Each type-specific visit reads the source condition's operands, such as listed
 * values, bounds, comparator or top/bottom settings. It passes them with the stored dimension to a
 * BaseDimRestrictions factory or a constructor. AbstractConditionReplaceProjectionVisitor creates
 * one instance per leaf, and visit(FieldCondition) is the generic entry that dispatches back to
 * the matching overload.
 */
package com.solberix.selector.impl.condition;

import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.api.projection.Dimension;

public class NewConditionVisitor implements SingleConditionVisitor<Condition>, FieldConditionVisitor<FieldCondition> {
    /**
     * The target dimension for each condition this instance builds; the source condition's own
     * dimension is never read.
     */
    private Dimension dimension;

    public NewConditionVisitor(Dimension newDimension) {
        this.dimension = newDimension;
    }

    /**
     * The four null checks carry no operand, so only the dimension changes.
     */
    @Override
    public FieldCondition visit(NullCondition condition) {
        return BaseDimRestrictions.isNull(dimension);
    }

    @Override
    public FieldCondition visit(NotNullCondition condition) {
        return BaseDimRestrictions.isNotNull(dimension);
    }

    @Override
    public FieldCondition visit(StringNullCondition condition) {
        return BaseDimRestrictions.isStringNull(dimension);
    }

    @Override
    public FieldCondition visit(StringNotNullCondition condition) {
        return BaseDimRestrictions.isStringNotNull(dimension);
    }

    @Override
    public FieldCondition visit(InCondition condition) {
        // getValues hands back a copy, so the new condition does not share an array with the
        // source.
        final Object[] values = condition.getValues();
        return BaseDimRestrictions.in(dimension, values);
    }

    @Override
    public FieldCondition visit(NotInCondition condition) {
        final Object[] values = condition.getValues();
        return BaseDimRestrictions.notIn(dimension, values);
    }

    @Override
    public FieldCondition visit(CompareCondition condition) {
        final Object value = condition.getValue();
        final NewCompareConditionVisitor compareVisitor = new NewCompareConditionVisitor(dimension, value);
        // The comparator is not read here; acceptCompare picks the NewCompareConditionVisitor
        // method, e.g. LESS becomes BaseDimRestrictions.lt(dimension, value).
        return condition.acceptCompare(compareVisitor);
    }

    @Override
    public FieldCondition visit(CompareAvgCondition condition) {
        // Only the comparator is copied, since an average comparison has no operand value.
        return BaseDimRestrictions.compareAvg(dimension, condition.getComparator());
    }

    @Override
    public FieldCondition visit(BetweenCondition condition) {
        final Object minValue = condition.getMinValue();
        final Object maxValue = condition.getMaxValue();
        return BaseDimRestrictions.between(dimension, minValue, maxValue);
    }

    @Override
    public FieldCondition visit(NotBetweenCondition condition) {
        final Object minValue = condition.getMinValue();
        final Object maxValue = condition.getMaxValue();
        return BaseDimRestrictions.notBetween(dimension, minValue, maxValue);
    }

    @Override
    public FieldCondition visit(TrueCondition condition) {
        // True and false conditions are built directly with the new dimension rather than through
        // a factory.
        return new TrueCondition(dimension);
    }

    @Override
    public FieldCondition visit(FalseCondition condition) {
        return new FalseCondition(dimension);
    }

    @Override
    public FieldCondition visit(TopBottomNCondition condition) {
        // Copies N, the top or bottom direction and the global flag unchanged.
        return BaseDimRestrictions.topOrBottomN(dimension, condition.getN(), condition.isTop(), condition.isGlobal());
    }

    @Override
    public Condition visit(FieldCondition condition) {
        // The cast selects the FieldConditionVisitor<FieldCondition> overload of accept, which
        // calls back into one of the methods above.
        return condition.accept((FieldConditionVisitor<FieldCondition>) this);
    }

}
