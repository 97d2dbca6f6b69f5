/*
 * Converts a raw evaluation result into a value of type E.
 */
package com.solberix.expression.api.calculate.result;

public interface ResultType<E> {

    E translate(Object result);
}
