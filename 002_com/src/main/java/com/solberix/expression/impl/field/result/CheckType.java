/*
 * Describes an expression's inferred type, null and constant flags, constant value and error
 * state.
 */
package com.solberix.expression.impl.field.result;

import com.solberix.constant.Type;

public interface CheckType {
    Type getType();
    boolean isNull();
    boolean isConstant();
    boolean isError();
    Object getConstant();



}
