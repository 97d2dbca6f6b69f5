/*
 * Pairs a parameter name with a list of values for ParamValueVisitor dispatch; equality and
 * hashing cover both the name and the list.
 */
package com.solberix.spider.common.api.structure.value;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Several values given to a parameter; getValue returns the list.
 */
public class ParamMultiValue implements ParamValue {
    private final String name;
    private final List<?> values;

    public ParamMultiValue(String name, List<?> values) {
        this.name = name;
        // A null list is replaced by an empty one, so getValue never returns null. A given list is
        // kept as it is, not copied, so later changes to it show here and in equals.
        this.values = values == null ? new ArrayList<Object>() : values;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getValue() {
        return values;
    }

    @Override
    public <T> T accept(ParamValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ParamMultiValue
                && AssistUtils.equals(name, ((ParamMultiValue) o).name)
                && AssistUtils.equals(values, ((ParamMultiValue) o).values);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, values);
    }
}
