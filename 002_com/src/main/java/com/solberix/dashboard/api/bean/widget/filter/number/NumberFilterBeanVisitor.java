package com.solberix.dashboard.api.bean.widget.filter.number;

/**
 * Double-dispatch visitor over the number filters. Each concrete filter's accept calls the
 * overload for its own class, so an implementation gets the exact type without instanceof chains.
 * An implementation must return a result from all 25 overloads.
 */
public interface NumberFilterBeanVisitor<T> {
    /**
     * Adding a new number filter class means adding an overload here. That stops every
     * implementation from compiling until it handles the new type.
     */
    T visit(NumberBelongFilterBean numberBelongFilterBean);

    T visit(NumberNoBelongFilterBean numberBelongFilterBean);

    T visit(NumberEqualFilterBean numberBelongFilterBean);

    T visit(NumberNoEqualFilterBean numberBelongFilterBean);

    T visit(NumberLargeFilterBean numberBelongFilterBean);

    T visit(NumberLargeOrEqualFilterBean numberBelongFilterBean);

    T visit(NumberSmallFilterBean numberBelongFilterBean);

    T visit(NumberSmallOrEqualFilterBean numberBelongFilterBean);

    T visit(NumberNullFilterBean numberBelongFilterBean);

    T visit(NumberNotNullFilterBean numberBelongFilterBean);

    T visit(NumberTopNFilterBean numberBelongFilterBean);

    /**
     * Parameter names differ between overloads but play no part in dispatch; only the declared
     * parameter type selects the method.
     */
    T visit(NumberBottomNFilterBean numberBottomN);

    T visit(NumberBelongStringFilterBean numberBelongString);

    T visit(NumberNoBelongStringFilterBean numberNoBelongString);

    T visit(NumberBelongWidgetFilterBean numberBelongWidget);

    T visit(NumberEqualToWidgetFilterBean equalToWidget);

    T visit(NumberNotEqualToWidgetFilterBean notEqualToWidget);

    T visit(NumberLargeWidgetFilterBean numberLargeWidget);

    T visit(NumberLargeOrEqualWidgetFilterBean numberLargeOrEqualWidget);

    T visit(NumberSmallWidgetFilterBean numberSmallWidget);

    T visit(NumberSmallOrEqualWidgetFilterBean numberSmallOrEqualWidget);

    T visit(NumberTopNWidgetFilterBean numberTopNWidget);

    T visit(NumberBottomNWidgetFilterBean numberBottomNWidget);

    T visit(NumberBelongStringValueWidgetFilterBean numberBelongStringWidget);

    T visit(NumberNotBelongStringValueWidgetFilterBean numberNotBelongStringWidget);


}
