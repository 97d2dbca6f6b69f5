/*
 * Basic summary over a dimension with an empty property and a null function kind; instances come
 * only from create, since the constructor is private.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl;

import com.solberix.impl.bicriteria.bitargets.property.EmptyTargetProperty;
import com.solberix.selector.impl.projection.AggDimension;

public class NoneFunctionHyperSummary extends BasicHyperSummary {
    private NoneFunctionHyperSummary(AggDimension dimension) {
        super(EmptyTargetProperty.getInstance(), dimension, null);
    }

    public static NoneFunctionHyperSummary create(AggDimension dimension) {
        return new NoneFunctionHyperSummary(dimension);
    }
}
