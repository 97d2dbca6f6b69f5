/*
 * Narrows the match predicate to strings so lambdas can implement it.
 */
package com.solberix.base.direct.result;

public interface SimpleStringFilter extends SimpleFilter<String> {
}
