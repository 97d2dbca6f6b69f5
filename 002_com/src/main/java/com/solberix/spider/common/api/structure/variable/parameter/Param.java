/*
 * Read-only view of a named parameter: its parse-type code, its wrapped value, and that value
 * unwrapped into a plain object by getValue.
 */
package com.solberix.spider.common.api.structure.variable.parameter;

import com.solberix.spider.common.api.structure.value.ParameterValue;

/**
 * A named parameter with its default value.
 */
public interface Param {

    String getName();

    ParamParseType getParseType();

    ParameterValue getParameterValue();

    /**
     * @return the value as an object (a Date for dates), null when there is no value
     */
    Object getValue();
}
