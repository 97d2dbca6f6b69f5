/*
 * Base for dimension calculators that stores the dimension being calculated and the shared
 * Arguments, so subclasses can read both through protected fields.
 */
package com.solberix.selector.api.cal;

import com.solberix.selector.api.projection.Dimension;

public abstract class AbstractDimensionCalculator<T extends Dimension> implements DimensionCalculator<T>{

    protected T dimension;
    protected Arguments arguments;

    public AbstractDimensionCalculator(T dimension, Arguments arguments) {
        this.dimension = dimension;
        this.arguments = arguments;
    }
}
