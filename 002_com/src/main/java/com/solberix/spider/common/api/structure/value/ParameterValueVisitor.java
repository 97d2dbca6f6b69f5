/*
 * One overload for each concrete ParameterValue class; a new value class needs a new overload here
 * and in every visitor.
 */
package com.solberix.spider.common.api.structure.value;

/**
 * Visits the kinds of parameter values.
 */
public interface ParameterValueVisitor<T> {

    T visit(DynamicDateParameterValue value);

    T visit(StaticDateParameterValue value);

    T visit(EmptyDateParameterValue value);

    T visit(StringParameterValue value);

    T visit(NumberParameterValue value);
}
