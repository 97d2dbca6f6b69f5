/*
 * Gives one callback per concrete number filter class, each returning the visitor's T; an
 * implementer must supply all fifteen, so a new number filter class needs a new overload here and
 * in every implementation.
 */
package com.solberix.foundation.api.bean.filter.number;

/**
 * Visits a number filter bean by its concrete kind.
 */
public interface NumberFilterBeanVisitor<T> {

    T visit(NumberBelongFilterBean bean);

    T visit(NumberBelongStringFilterBean bean);

    /**
     * The resolver builds this class for filterType 57.
     */
    T visit(NumberBelongWidgetFilterBean bean);

    T visit(NumberBottomNFilterBean bean);

    T visit(NumberEqualFilterBean bean);

    T visit(NumberLargeFilterBean bean);

    T visit(NumberLargeOrEqualFilterBean bean);

    T visit(NumberNoBelongFilterBean bean);

    T visit(NumberNoBelongStringFilterBean bean);

    T visit(NumberNoEqualFilterBean bean);

    T visit(NumberNotNullFilterBean bean);

    T visit(NumberNullFilterBean bean);

    T visit(NumberSmallFilterBean bean);

    T visit(NumberSmallOrEqualFilterBean bean);

    T visit(NumberTopNFilterBean bean);
}
