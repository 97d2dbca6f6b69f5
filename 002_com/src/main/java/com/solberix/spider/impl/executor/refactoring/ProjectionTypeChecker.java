/*
 * A single test of whether a projection can be used unchanged. Because it has one method, a lambda
 * can implement it, as the translator does.
 */
package com.solberix.spider.impl.executor.refactoring;

import com.solberix.api.criterion.projection.Projection;

interface ProjectionTypeChecker {
    boolean check(Projection projection);
}
