/*
 * Holds a fixed type and group dimensions given up front, and turns them into a FixedDimension
 * once the aggregate dimension is passed to agg; agg can be called repeatedly with different
 * aggregates.
 */
package com.solberix.selector.api;

import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FixedType;

import java.util.List;

public class FixDimensionBuilder {
    private FixedType fixedType;
    private List<Dimension> groups;

    public FixDimensionBuilder(FixedType fixedType, List<Dimension> groups) {
        this.fixedType = fixedType;
        this.groups = groups;
    }

    public FixedDimension agg(AggDimension aggDimension) {
        return new FixedDimension(groups,aggDimension,fixedType);
    }
}
