/*
 * Pairs a parameter name with its typed value. FineParameterContainer keys parameters by this
 * name, while equality covers both name and value, so two parameters that share a name but differ
 * in value are unequal yet compete for one container slot.
 */
package com.solberix.dashboard.impl.widget.parameter;

import com.fr.stable.AssistUtils;

public class FineParameter {
    private String name;
    private FineParameterValue value;

    public FineParameter(String name, FineParameterValue value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public FineParameterValue getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FineParameter &&
                AssistUtils.equals(name, ((FineParameter) o).name) &&
                AssistUtils.equals(value, ((FineParameter) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
