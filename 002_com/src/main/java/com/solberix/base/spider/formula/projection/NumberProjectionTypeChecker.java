/*
 * Accepts a projection when ProjectionTypeParseUtils counts its actual type, from
 * DisaggProjectionActualTypeVisitor, as a number.
 */
package com.solberix.base.spider.formula.projection;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.utils.ProjectionTypeParseUtils;

public class NumberProjectionTypeChecker implements ProjectionTypeChecker {
    @Override
    public boolean check(Projection projection) {
        return ProjectionTypeParseUtils.isNumber(projection.accept(new DisaggProjectionActualTypeVisitor()));
    }
}
