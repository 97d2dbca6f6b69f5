/*
 * Visitor over the three filter-tree node kinds, returning a result of type T.
 */
package com.solberix.provider.impl.decision.warning.bean;

public interface WarningFilterBeanVisitor<T> {

    T visit(WarningSingleFilterBean bean);

    T visit(WarningCombineFilterBean bean);

    T visit(WarningEmptyFilterBean bean);
}
