/*
 * Dispatches on the three parameter kinds: number, text and date.
 */
package com.solberix.common.api.vo.table.parameter;

/**
 * Visits the kinds of parameter.
 *
 * @param <T> result type
 */
public interface ParameterVOVisitor<T> {

    T visit(NumberParameterVO bean);

    T visit(StringParameterVO bean);

    T visit(DateParameterVO bean);
}
