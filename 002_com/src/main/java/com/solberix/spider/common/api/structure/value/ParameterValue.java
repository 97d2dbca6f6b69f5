/*
 * Common contract for typed parameter values: type, text form, object form, emptiness, and
 * dispatch through accept to the overload for the concrete class.
 */
package com.solberix.spider.common.api.structure.value;

import com.solberix.spider.common.api.structure.variable.parameter.ParamType;

/**
 * The value of a parameter.
 */
public interface ParameterValue {

    ParamType getParamType();

    /**
     * @return the value as text (dates as yyyy-MM-dd)
     */
    String getStringValue();

    /**
     * @return the value as an object: String, number text or Date
     */
    Object getObjectValue();

    boolean isEmpty();

    <T> T accept(ParameterValueVisitor<T> visitor);
}
