/*
 * Turns a raw value and a ParamType into the matching ParameterValue, and can wrap the result in a
 * ParamImpl with the default parse type. A null value always yields the type's empty value, never
 * null.
 */
package com.solberix.spider.common.api.structure.variable.parameter;

import com.solberix.spider.common.api.structure.value.EmptyDateParameterValue;
import com.solberix.spider.common.api.structure.value.NumberParameterValue;
import com.solberix.spider.common.api.structure.value.ParameterValue;
import com.solberix.spider.common.api.structure.value.StaticDateParameterValue;
import com.solberix.spider.common.api.structure.value.StringParameterValue;

/**
 * Builds parameter values from raw values and their type.
 */
public class ParamHelper {

    public static ParameterValue getDirectParameterValue(ParamType type, Object value) {
        // A null type is read as STRING, and STRING itself is handled by the default branch.
        switch (type == null ? ParamType.STRING : type) {
            case NUMBER:
                // The value is tested in its string form, so an empty string gives an empty number
                // just as null does; e.g. 42 is passed on as the text "42".
                return value == null || String.valueOf(value).isEmpty()
                        ? NumberParameterValue.createEmpty() : NumberParameterValue.create(String.valueOf(value));
            case DATE:
                return value == null ? new EmptyDateParameterValue() : StaticDateParameterValue.create(value);
            default:
                return value == null ? StringParameterValue.createEmpty() : StringParameterValue.create(String.valueOf(value));
        }
    }

    public static Param createDirectParam(String name, ParamType type, Object value) {
        return ParamImpl.create(name, getDirectParameterValue(type, value));
    }
}
