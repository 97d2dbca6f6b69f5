/*
 * Target of double dispatch: each ParamValue's accept calls the overload for its own class.
 */
package com.solberix.spider.common.api.structure.value;

/**
 * Visits single and multiple parameter values.
 */
public interface ParamValueVisitor<T> {

    T visit(ParamSingleValue value);

    T visit(ParamMultiValue value);
}
