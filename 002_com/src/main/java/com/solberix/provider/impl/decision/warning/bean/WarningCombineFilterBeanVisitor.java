/*
 * Callbacks chosen by a combine filter's type: 34 for visitAnd, 35 for visitOr.
 */
package com.solberix.provider.impl.decision.warning.bean;

public interface WarningCombineFilterBeanVisitor<T> {
    T visitOr();

    T visitAnd();
}
