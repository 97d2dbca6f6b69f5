/*
 * Adds a map from parameter name to a value of type T alongside the formula string.
 */
package com.solberix.selector.api.projection;

import java.util.Map;

public interface ParaExpression<T> extends Expression {

    Map<String, T> getParas();

}
