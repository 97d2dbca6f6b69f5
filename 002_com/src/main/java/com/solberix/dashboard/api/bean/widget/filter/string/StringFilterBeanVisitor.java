package com.solberix.dashboard.api.bean.widget.filter.string;

/**
 * Declares one visit overload for each of the 24 string filter bean classes, so callers get a
 * result of type T without instanceof chains. Twelve overloads take literal-value beans and twelve
 * take widget-named ones. Every accept shown passes this to the visitor, and the compiler chooses
 * the overload from the bean's static class.
 */
public interface StringFilterBeanVisitor<T> {
    /**
     * No overload takes the abstract base type. A new bean class therefore needs its own method
     * here, and in every implementation, before its accept call can compile.
     */
    T visit(StringBelongFilterBean bean);

    T visit(StringNoBelongFilterBean bean);

    T visit(StringContainFilterBean bean);

    T visit(StringNoContainFilterBean bean);

    T visit(StringBeginWithFilterBean bean);

    T visit(StringNoBeginWithFilterBean bean);

    T visit(StringEndWithFilterBean bean);

    T visit(StringNoEndWithFilterBean bean);

    T visit(StringNullFilterBean bean);

    T visit(StringNotNullFilterBean bean);

    T visit(StringTopNFilterBean bean);

    T visit(StringBottomNFilterBean bean);

    T visit(StringBelongWidgetFilterBean bean);

    T visit(StringNotBelongWidgetFilterBean bean);

    T visit(StringContainWidgetFilterBean bean);

    T visit(StringNotContainWidgetFilterBean bean);

    T visit(StringBeginWithWidgetFilterBean bean);

    T visit(StringNotBeginWithWidgetFilterBean bean);

    T visit(StringEndWithWidgetFilterBean bean);

    T visit(StringNotEndWithWidgetFilterBean bean);

    T visit(StringTopNWidgetFilterBean bean);

    T visit(StringBottomNWidgetFilterBean bean);

    T visit(StringBelongStringWidgetFilterBean bean);

    T visit(StringNotBelongStringWidgetFilterBean bean);
}
