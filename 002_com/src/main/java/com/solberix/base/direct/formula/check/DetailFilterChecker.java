/*
 * Collects variable detail-filter flags during formula traversal, then check() validates them.
 */
package com.solberix.base.direct.formula.check;

public interface DetailFilterChecker {

    void check();

    void addVariable(String name, boolean detail);

    void hasDisAggFormula();
}
