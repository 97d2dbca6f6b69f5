/*
 * Yes-or-no test on a projection, implemented by lambdas and NumberProjectionTypeChecker.
 */
package com.solberix.base.spider.formula.projection;

import com.solberix.api.criterion.projection.Projection;

public interface ProjectionTypeChecker {
    boolean check(Projection projection);
}
