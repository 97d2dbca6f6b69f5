/*
 * Accepts a projection only when the actual type reported by DisaggProjectionActualTypeVisitor is
 * numeric according to ProjectionTypeParseUtils. Projection kinds that visitor does not support
 * throw.
 */
package com.solberix.spider.impl.executor.refactoring;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.constant.Type;

class NumberProjectionTypeChecker implements ProjectionTypeChecker {
    @Override
    public boolean check(Projection projection) {
        return ProjectionTypeParseUtils.isNumber(projection.accept(new DisaggProjectionActualTypeVisitor()));
    }
}
