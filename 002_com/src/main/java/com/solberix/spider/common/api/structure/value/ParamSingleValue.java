/*
 * Pairs a parameter name with one value of any type and dispatches to the single-value overload of
 * ParamValueVisitor; equality and hashing cover both.
 */
package com.solberix.spider.common.api.structure.value;

import com.fr.stable.AssistUtils;

/**
 * One value given to a parameter.
 */
public class ParamSingleValue implements ParamValue {
    private final String name;
    private final Object value;

    public ParamSingleValue(String name, Object value) {
        this.name = name;
        // Unlike ParamMultiValue, a null value is kept as null.
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public <T> T accept(ParamValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ParamSingleValue
                && AssistUtils.equals(name, ((ParamSingleValue) o).name)
                && AssistUtils.equals(value, ((ParamSingleValue) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, value);
    }
}
