/*
 * Callbacks for six numeric comparisons, picked by WarningNumberCompareFilterBean from filter
 * types 13 to 18.
 */
package com.solberix.provider.impl.decision.warning.bean;

public interface WarningCompareFilterBeanVisitor<T> {
    T visitNumberEquals();

    T visitNumberNotEquals();

    T visitNumberSmall();

    T visitNumberSmallEquals();

    T visitNumberLarge();

    T visitNumberLargeEquals();
}
