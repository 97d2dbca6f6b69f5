/*
 * Gives one callback per concrete date filter class, so a caller can handle each date condition
 * with its own logic and a shared result type T; the list includes the widget-driven and
 * text-style date kinds. Adding a date filter class means adding an overload here, which every
 * implementation must then supply.
 */
package com.solberix.foundation.api.bean.filter.date;

/**
 * Visits a date filter bean by its concrete kind.
 */
public interface DateFilterBeanVisitor<T> {

    T visit(DateAfterFilterBean bean);

    T visit(DateAfterWidgetFilterBean bean);

    T visit(DateBeforeFilterBean bean);

    T visit(DateBeforeWidgetFilterBean bean);

    T visit(DateBeginWithFilterBean bean);

    T visit(DateBelongFilterBean bean);

    T visit(DateBelongStringFilterBean bean);

    T visit(DateBelongWidgetFilterBean bean);

    T visit(DateBottomNFilterBean bean);

    T visit(DateContainFilterBean bean);

    T visit(DateEndWithFilterBean bean);

    T visit(DateEqualFilterBean bean);

    T visit(DateEqualWidgetFilterBean bean);

    T visit(DateNoBeginWithFilterBean bean);

    T visit(DateNoBelongFilterBean bean);

    T visit(DateNoBelongStringFilterBean bean);

    T visit(DateNoBelongWidgetFilterBean bean);

    T visit(DateNoContainFilterBean bean);

    T visit(DateNoEndWithFilterBean bean);

    T visit(DateNoEqualFilterBean bean);

    T visit(DateNoEqualWidgetFilterBean bean);

    T visit(DateNotNullFilterBean bean);

    T visit(DateNullFilterBean bean);

    T visit(DateTopNFilterBean bean);

    /**
     * DateWidgetBelongValueFilterBean is the class the resolver builds for filterType 58.
     */
    T visit(DateWidgetBelongValueFilterBean bean);
}
