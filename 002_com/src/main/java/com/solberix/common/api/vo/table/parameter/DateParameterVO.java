/*
 * Represents a named date parameter whose value may be a static or a dynamic date, so it is typed
 * Object. Equality and hashing use both name and value.
 */
package com.solberix.common.api.vo.table.parameter;

import java.util.Objects;

/**
 * A date parameter; the value is a static or a dynamic date.
 */
public class DateParameterVO implements ParameterVO {

    private String name;
    /**
     * Typed Object because the value may be either kind of date.
     */
    private Object value;

    public DateParameterVO() {
    }

    public DateParameterVO(String name, Object value) {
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

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public <T> T accept(ParameterVOVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Uses instanceof, so a null argument gives false, and a subclass instance with the same
        // name and value counts as equal.
        return o instanceof DateParameterVO && Objects.equals(name, ((DateParameterVO) o).name) && Objects.equals(value, ((DateParameterVO) o).value);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares.
        return Objects.hash(name, value);
    }
}
