/*
 * A generic contract for checking a single step; failures are thrown as GrammarCheckException
 * rather than returned as a value.
 */
package com.solberix.common.grammar.impl;

import com.solberix.common.grammar.impl.exception.GrammarCheckException;

/**
 * Checks one step of type T and gives the result U.
 */
public interface GrammerChecker<T, U> {

    U check(T t) throws GrammarCheckException;
}
