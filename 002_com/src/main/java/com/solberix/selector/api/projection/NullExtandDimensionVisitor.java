/*
 * Gives every one of the ten extended-visitor overloads a null result, so a subclass can override
 * only the dimension kinds it needs. It repeats the seven base methods itself instead of extending
 * NullDimensionVisitor, so changing a default means editing both classes.
 */
package com.solberix.selector.api.projection;

import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.AllValueDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.selector.impl.projection.RankDimension;
import com.solberix.selector.impl.projection.TotalDimension;

/**
 * Null is the only result of any visit that is not overridden, so callers must accept null for
 * dimension kinds the subclass ignores.
 */
public class NullExtandDimensionVisitor<T> implements ExtendDimensionVisitor<T> {
    @Override
    public T visit(FieldDimension dimension) {
        return null;
    }

    @Override
    public T visit(ConstantDimension dimension) {
        return null;
    }

    @Override
    public T visit(FixedDimension dimension) {
        return null;
    }

    @Override
    public T visit(FormulaDimension dimension) {
        return null;
    }

    @Override
    public T visit(CaseWhenDimension dimension) {
        return null;
    }

    @Override
    public T visit(FunctionFieldDimension dimension) {
        return null;
    }

    @Override
    public T visit(AggDimension dimension) {
        return null;
    }

    /**
     * The three overloads from here down are the extended kinds that NullDimensionVisitor does not
     * offer.
     */
    @Override
    public T visit(AllValueDimension dimension) {
        return null;
    }

    @Override
    public T visit(TotalDimension dimension) {
        return null;
    }

    @Override
    public T visit(RankDimension dimension) {
        return null;
    }
}
