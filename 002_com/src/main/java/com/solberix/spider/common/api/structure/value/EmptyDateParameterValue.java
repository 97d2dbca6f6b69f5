/*
 * A date parameter that carries no date: its text is "", its object is null and it is always
 * empty. All instances are equal and share one hash code, so any instance can stand for another in
 * maps or sets.
 */
package com.solberix.spider.common.api.structure.value;

import com.solberix.spider.common.api.structure.variable.parameter.ParamType;

/**
 * A date parameter with no value.
 */
public class EmptyDateParameterValue implements ParameterValue {

    @Override
    public ParamType getParamType() {
        return ParamType.DATE;
    }

    @Override
    public String getStringValue() {
        return "";
    }

    @Override
    public Object getObjectValue() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public <T> T accept(ParameterValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EmptyDateParameterValue;
    }

    @Override
    public int hashCode() {
        return EmptyDateParameterValue.class.hashCode();
    }
}
