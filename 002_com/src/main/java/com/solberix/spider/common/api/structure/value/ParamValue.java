/*
 * Common view of single and multiple parameter values, with accept for dispatch by type.
 */
package com.solberix.spider.common.api.structure.value;

/**
 * A value a request gives a parameter: one value or several.
 */
public interface ParamValue {

    String getName();

    Object getValue();

    <T> T accept(ParamValueVisitor<T> visitor);
}
