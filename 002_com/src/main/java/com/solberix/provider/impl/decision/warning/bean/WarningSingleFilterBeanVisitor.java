/*
 * Visitor over the three single-filter classes: number compare, string belong and number range.
 */
package com.solberix.provider.impl.decision.warning.bean;

public interface WarningSingleFilterBeanVisitor<T> {
    T visit(WarningNumberCompareFilterBean bean);

    T visit(WarningStringBelongFilterBean bean);

    T visit(WarningNumberRangeFilterBean bean);
}
