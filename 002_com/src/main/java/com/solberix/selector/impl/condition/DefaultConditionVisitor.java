/*
 * Gives every field condition in a tree one fixed dimension, ignoring each condition's current
 * dimension.
 */
package com.solberix.selector.impl.condition;

import com.solberix.selector.api.projection.Dimension;

public class DefaultConditionVisitor extends AbstractConditionReplaceProjectionVisitor {
    private Dimension newDimension;

    public DefaultConditionVisitor(Dimension newDimension) {
        this.newDimension = newDimension;
    }

    @Override
    protected Dimension getReplaceProjection(final Dimension dimension) {
        return newDimension;
    }
}
