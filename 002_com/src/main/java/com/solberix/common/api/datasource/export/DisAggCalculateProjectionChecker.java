/*
 * Picks out row-level formula projections by their class and hands them back with that type, so
 * their formula can be read.
 */
package com.solberix.common.api.datasource.export;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

/**
 * Tells the row-level formula projections, which are calculated after the rows are read.
 */
public class DisAggCalculateProjectionChecker {

    public boolean isCalculateProjection(Projection projection) {
        return projection instanceof DisaggregateFormulaProjection;
    }

    /**
     * The projection as a formula; call only when {@link #isCalculateProjection} is true.
     */
    public DisaggregateFormulaProjection getCalculateProjection(Projection projection) {
        // This is an unchecked cast, so passing any other projection throws ClassCastException.
        return (DisaggregateFormulaProjection) projection;
    }
}
