/*
 * Base for calculators of window dimensions; it only fixes the type bound and forwards
 * construction.
 */
package com.solberix.selector.impl.analysis.cal;

import com.solberix.selector.api.cal.AbstractDimensionCalculator;
import com.solberix.selector.api.cal.Arguments;
import com.solberix.selector.impl.projection.BaseWindowDimension;

public abstract class AbstractWindowCalculator<T extends BaseWindowDimension> extends AbstractDimensionCalculator<T> {
    /**
     * Package-private, so only classes in this package can subclass it.
     */
    AbstractWindowCalculator(T dimension, Arguments arguments) {
        super(dimension, arguments);
    }
}
