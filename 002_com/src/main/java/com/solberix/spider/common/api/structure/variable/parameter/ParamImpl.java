/*
 * Immutable triple of name, parse type and value with value equality, built only through the
 * create factories. A null parse type is replaced by the default one, so getParseType never
 * returns null.
 */
package com.solberix.spider.common.api.structure.variable.parameter;

import com.solberix.spider.common.api.structure.value.ParameterValue;
import com.fr.stable.AssistUtils;

/**
 * Immutable parameter.
 */
public class ParamImpl implements Param {
    private final String name;
    private final ParamParseType parseType;
    private final ParameterValue parameterValue;

    private ParamImpl(String name, ParamParseType parseType, ParameterValue parameterValue) {
        this.name = name;
        this.parseType = parseType == null ? ParamParseType.defaultType() : parseType;
        this.parameterValue = parameterValue;
    }

    public static ParamImpl create(String name, ParamParseType parseType, ParameterValue parameterValue) {
        return new ParamImpl(name, parseType, parameterValue);
    }

    /**
     * Behaves like passing a null parse type: the default type is used.
     */
    public static ParamImpl create(String name, ParameterValue parameterValue) {
        return new ParamImpl(name, ParamParseType.defaultType(), parameterValue);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ParamParseType getParseType() {
        return parseType;
    }

    @Override
    public ParameterValue getParameterValue() {
        return parameterValue;
    }

    @Override
    public Object getValue() {
        // A missing ParameterValue gives null instead of failing; otherwise the value object
        // decides the unwrapped form.
        return parameterValue == null ? null : parameterValue.getObjectValue();
    }

    @Override
    public boolean equals(Object o) {
        // All three fields take part, with nulls compared through AssistUtils, and hashCode uses
        // the same three, so equal params hash alike and can serve as map keys.
        return o instanceof ParamImpl
                && AssistUtils.equals(name, ((ParamImpl) o).name)
                && AssistUtils.equals(parseType, ((ParamImpl) o).parseType)
                && AssistUtils.equals(parameterValue, ((ParamImpl) o).parameterValue);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, parseType, parameterValue);
    }
}
