/*
 * Represents a named numeric parameter whose value is kept as the text written. Equality and
 * hashing go by name and that text.
 */
package com.solberix.common.api.vo.table.parameter;

import java.util.Objects;

/**
 * A number parameter; the value is kept as written.
 */
public class NumberParameterVO implements ParameterVO {

    private String name;
    /**
     * Held as a String, so equals compares text: "1.50" and "1.5" are different values.
     */
    private String value;

    public NumberParameterVO() {
    }

    public NumberParameterVO(String name, String value) {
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
        return o instanceof NumberParameterVO && Objects.equals(name, ((NumberParameterVO) o).name) && Objects.equals(value, ((NumberParameterVO) o).value);
    }

    @Override
    public int hashCode() {
        // Matches the fields equals compares.
        return Objects.hash(name, value);
    }
}
