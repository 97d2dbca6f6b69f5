/*
 * Yes-or-no test on a projection; DisaggregateProjectionToFormulaVisitor keeps accepted
 * projections unchanged.
 */
package com.solberix.base.direct.formula.projection;

import com.solberix.api.criterion.projection.Projection;

public interface ProjectionTypeChecker {
    boolean check(Projection projection);
}
