/*
 * Tells FirstValue from LastValue once a FetchValueFunction has been reached.
 */
package com.solberix.impl.criterion.projection.window.function.fetch;

public interface FetchValueFunctionVisitor<T> {
    T visit(FirstValue function);

    T visit(LastValue function);
}
