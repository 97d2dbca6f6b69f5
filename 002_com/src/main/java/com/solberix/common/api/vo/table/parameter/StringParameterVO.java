/*
 * Represents a named text parameter. Equality and hashing go by name and value.
 */
package com.solberix.common.api.vo.table.parameter;

import java.util.Objects;

/**
 * A text parameter.
 */
public class StringParameterVO implements ParameterVO {

    private String name;
    private String value;

    public StringParameterVO() {
    }

    public StringParameterVO(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public <T> T accept(ParameterVOVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // A null argument or another parameter kind gives false.
        return o instanceof StringParameterVO && Objects.equals(name, ((StringParameterVO) o).name) && Objects.equals(value, ((StringParameterVO) o).value);
    }

    @Override
    public int hashCode() {
        // Hashes the same pair equals compares.
        return Objects.hash(name, value);
    }
}
