/*
 * Provides a visitor for the seven base dimension kinds in which every visit returns null. A
 * subclass can override only the kinds it cares about and receive null for the rest. It does not
 * cover AllValue, Total or Rank dimensions; those need NullExtandDimensionVisitor.
 */
package com.solberix.selector.api.projection;

import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;

/**
 * With T as Boolean or another boxed type, a caller that unboxes a result from an unoverridden
 * visit gets a NullPointerException.
 */
public class NullDimensionVisitor<T> implements DimensionVisitor<T> {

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
}
