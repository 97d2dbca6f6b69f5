/*
 * Replaces each field condition's dimension with the result of a supplied function applied to that
 * condition's current dimension, so different leaves can map to different dimensions.
 */
package com.solberix.selector.impl.condition;

import com.solberix.selector.api.projection.Dimension;

import java.util.function.Function;

public class FunctionConditionReplaceDimensionVisitor extends AbstractConditionReplaceProjectionVisitor {
    private Function<Dimension, Dimension> function;

    public FunctionConditionReplaceDimensionVisitor(Function<Dimension, Dimension> function) {
        this.function = function;
    }

    @Override
    protected Dimension getReplaceProjection(Dimension projection) {
        return function.apply(projection);
    }
}
