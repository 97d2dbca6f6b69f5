/*
 * Single-method predicate telling whether a value matches.
 */
package com.solberix.base.direct.result;

public interface SimpleFilter<T> {
    boolean isMatch(T value);
}
