/*
 * Keeps a number parameter as its raw text and parses it only in getObjectValue, so the text stays
 * unchanged for getStringValue and for equality. The factories turn null into "", which keeps
 * value non-null for isEmpty and for parsing.
 */
package com.solberix.spider.common.api.structure.value;

import com.solberix.spider.common.api.structure.variable.parameter.ParamType;
import com.fr.stable.AssistUtils;

/**
 * A number parameter value, kept as the text it was given. The empty value holds "".
 */
public class NumberParameterValue implements ParameterValue {
    private final String value;

    private NumberParameterValue(String value) {
        this.value = value;
    }

    public static NumberParameterValue create(String value) {
        // Null becomes "", so create(null) equals createEmpty().
        return new NumberParameterValue(value == null ? "" : value);
    }

    public static NumberParameterValue createEmpty() {
        return new NumberParameterValue("");
    }

    public String getValue() {
        return value;
    }

    @Override
    public ParamType getParamType() {
        return ParamType.NUMBER;
    }

    @Override
    public String getStringValue() {
        return value;
    }

    /**
     * @return the number as a Double, null when empty or not a number
     */
    @Override
    public Object getObjectValue() {
        try {
            // The text is trimmed before parsing: " 12.5 " gives 12.5, and "abc" gives null
            // through the caught exception.
            return value.isEmpty() ? null : Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public boolean isEmpty() {
        return value.isEmpty();
    }

    @Override
    public <T> T accept(ParameterValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Compares text, so "1" and "1.0" are unequal even though they give the same Double.
        return o instanceof NumberParameterValue && AssistUtils.equals(value, ((NumberParameterValue) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(value);
    }
}
