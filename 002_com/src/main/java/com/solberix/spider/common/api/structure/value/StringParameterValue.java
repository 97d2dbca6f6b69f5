/*
 * Holds a text parameter whose text, object form and equality all use the same string. The
 * factories replace null with "", so value is never null and isEmpty is a plain length check.
 */
package com.solberix.spider.common.api.structure.value;

import com.solberix.spider.common.api.structure.variable.parameter.ParamType;
import com.fr.stable.AssistUtils;

/**
 * A text parameter value. The empty value holds "".
 */
public class StringParameterValue implements ParameterValue {
    private final String value;

    private StringParameterValue(String value) {
        this.value = value;
    }

    public static StringParameterValue create(String value) {
        // Null becomes "", so create(null) equals createEmpty() and both report isEmpty.
        return new StringParameterValue(value == null ? "" : value);
    }

    public static StringParameterValue createEmpty() {
        return new StringParameterValue("");
    }

    public String getValue() {
        return value;
    }

    @Override
    public ParamType getParamType() {
        return ParamType.STRING;
    }

    @Override
    public String getStringValue() {
        return value;
    }

    @Override
    public Object getObjectValue() {
        return value;
    }

    @Override
    public boolean isEmpty() {
        // Only the zero-length string is empty; " " is not, since nothing is trimmed.
        return value.isEmpty();
    }

    @Override
    public <T> T accept(ParameterValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringParameterValue && AssistUtils.equals(value, ((StringParameterValue) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(value);
    }
}
