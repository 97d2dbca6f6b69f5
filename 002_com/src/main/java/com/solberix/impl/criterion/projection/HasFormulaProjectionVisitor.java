/*
 * Plugs a formula test into the shared tree search, so a formula nested inside another projection
 * is found too.
 */
package com.solberix.impl.criterion.projection;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

/**
 * Whether a projection holds a formula anywhere.
 */
public class HasFormulaProjectionVisitor extends AbstractProjectionSearchVisitor {
    @Override
    protected boolean matches(Projection projection) {
        // Both aggregate and row-level formulas count.
        return projection instanceof AggregateFormulaProjection || projection instanceof DisaggregateFormulaProjection;
    }
}
