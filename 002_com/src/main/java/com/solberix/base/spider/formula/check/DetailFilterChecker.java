/*
 * Contract for first collecting each variable's detail-filter flag and then validating the
 * collected set with check.
 */
package com.solberix.base.spider.formula.check;

public interface DetailFilterChecker {

    void check();

    void addVariable(String name, boolean detail);
}
