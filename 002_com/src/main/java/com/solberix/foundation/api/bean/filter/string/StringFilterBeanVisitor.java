/*
 * Gives one callback per concrete string filter class, each returning T; implementations must
 * cover all fourteen, including the widget kinds.
 */
package com.solberix.foundation.api.bean.filter.string;

/**
 * Visits a string filter bean by its concrete kind.
 */
public interface StringFilterBeanVisitor<T> {

    T visit(StringBeginWithFilterBean bean);

    T visit(StringBelongFilterBean bean);

    T visit(StringBelongWidgetFilterBean bean);

    T visit(StringBottomNFilterBean bean);

    T visit(StringContainFilterBean bean);

    T visit(StringEndWithFilterBean bean);

    T visit(StringNoBeginWithFilterBean bean);

    T visit(StringNoBelongFilterBean bean);

    T visit(StringNoContainFilterBean bean);

    T visit(StringNoEndWithFilterBean bean);

    T visit(StringNotBelongWidgetFilterBean bean);

    T visit(StringNotNullFilterBean bean);

    T visit(StringNullFilterBean bean);

    /**
     * StringTopNFilterBean is the class the resolver builds for filterType 38.
     */
    T visit(StringTopNFilterBean bean);
}
