/*
 * Builds a basic target with a null summary function and a fresh default property whose flags are
 * all off. Because the constructor is private, create is the only way to get one.
 */
package com.solberix.impl.bicriteria.bitargets;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.property.DefaultTargetProperty;

/**
 * A basic target without a summary function: its values are those of the projection as they are.
 */
public class BINoneFunctionTarget extends BIBasicTarget {

    private BINoneFunctionTarget(Projection projection) {
        super(projection, null, new DefaultTargetProperty());
    }

    public static BINoneFunctionTarget create(Projection projection) {
        return new BINoneFunctionTarget(projection);
    }
}
