/*
 * Rebuilds any field condition on a new projection. Each visit overload reads the visited
 * condition's settings and passes them to a fresh instance of the same class, so the original
 * condition stays as it was. Callers pick T as the condition type they expect back.
 */
package com.solberix.impl.criterion.condition;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.projection.Projection;

/**
 * Makes a copy of the visited field condition on another projection, with the same comparator and
 * values.
 */
public class NewConditionVisitor<T extends Condition> implements FieldConditionVisitor<T> {

    /**
     * The projection every condition made by this visitor uses in place of the visited one.
     */
    private final Projection projection;

    public NewConditionVisitor(Projection projection) {
        this.projection = projection;
    }

    /**
     * Erasure means the cast is not checked here. A T that is not a supertype of the built
     * condition fails where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    private T cast(Condition condition) {
        return (T) condition;
    }

    @Override
    public T visit(NullCondition condition) {
        return cast(new NullCondition(projection));
    }

    @Override
    public T visit(NotNullCondition condition) {
        return cast(new NotNullCondition(projection));
    }

    @Override
    public T visit(InCondition condition) {
        // getValues returns a copy, so the new condition never shares its array with the old one,
        // and a null array comes back as an empty one.
        return cast(new InCondition(projection, condition.getValues()));
    }

    @Override
    public T visit(NotInCondition condition) {
        return cast(new NotInCondition(projection, condition.getValues()));
    }

    @Override
    public T visit(CompareCondition condition) {
        // The comparator and the single compared value are carried over unchanged.
        return cast(new CompareCondition(projection, condition.getComparator(), condition.getValue()));
    }

    @Override
    public T visit(CompareAvgCondition condition) {
        return cast(new CompareAvgCondition(projection, condition.getComparator()));
    }

    @Override
    public T visit(BetweenCondition condition) {
        return cast(new BetweenCondition(projection, condition.getMinValue(), condition.getMaxValue()));
    }

    @Override
    public T visit(NotBetweenCondition condition) {
        return cast(new NotBetweenCondition(projection, condition.getMinValue(), condition.getMaxValue()));
    }

    @Override
    public T visit(TrueCondition condition) {
        // True and false conditions still take the new projection, so visitors can tell which
        // field they filter.
        return cast(new TrueCondition(projection));
    }

    @Override
    public T visit(FalseCondition condition) {
        return cast(new FalseCondition(projection));
    }

    @Override
    public T visit(TopBottomNCondition condition) {
        // Uses the four-argument constructor so the global flag carries over instead of falling
        // back to false.
        return cast(new TopBottomNCondition(projection, condition.getN(), condition.isTop(), condition.isGlobal()));
    }
}
