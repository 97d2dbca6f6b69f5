/*
 * Tests whether a projection is calculated and casts it to the calculated type P.
 */
package com.solberix.spider.impl.executor.calculate;

import com.solberix.api.criterion.projection.Projection;

interface CalculateProjectionChecker<P> {
    boolean isCalculateProjection(Projection projection);

    P getCalculateProjection(Projection projection);
}
