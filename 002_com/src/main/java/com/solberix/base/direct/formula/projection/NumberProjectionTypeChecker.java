/*
 * Accepts a projection whose computed actual type ProjectionTypeParseUtils counts as a number;
 * kinds the type visitor cannot handle throw UnsupportedEngineException.
 */
package com.solberix.base.direct.formula.projection;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.utils.ProjectionTypeParseUtils;

public class NumberProjectionTypeChecker implements ProjectionTypeChecker{

    @Override
    public boolean check(Projection projection) {
        return ProjectionTypeParseUtils.isNumber(projection.accept(new DisaggProjectionActualTypeVisitor()));
    }
}
