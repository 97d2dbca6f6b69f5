/*
 * A single-method predicate telling whether a given value of T matches.
 */
package com.solberix.base.spider.result;

public interface SimpleFilter<T> {
    boolean isMatch(T pattern);
}
