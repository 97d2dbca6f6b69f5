/*
 * A visitor over the concrete date filter beans. Each bean's accept calls visitor.visit(this), and
 * the compiler picks the overload for that bean's class, so callers get a typed result of T
 * without instanceof chains. A new date filter bean needs a new overload here, and every concrete
 * implementation must then provide it before the code compiles.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

public interface DateFilterBeanVisitor<T> {

    /**
     * Overloads cover both the plain-value filters and their Widget-named counterparts. Each shown
     * accept names its own class, so reordering these declarations has no effect on dispatch.
     */
    T visit(DateBelongFilterBean dateBelongFilterBean);

    T visit(DateNoBelongFilterBean dateNoBelongFilterBean);

    T visit(DateAfterFilterBean dateAfterFilterBean);

    T visit(DateBeforeFilterBean dateBeforeFilterBean);

    T visit(DateEqualFilterBean dateEqualFilterBean);

    T visit(DateNoEqualFilterBean dateNoEqualFilterBean);

    T visit(DateTopNFilterBean dateTopNFilterBean);

    T visit(DateBottomNFilterBean dateBottomNFilterBean);

    T visit(DateNullFilterBean dateNullFilterBean);

    T visit(DateNotNullFilterBean dateNotNullFilterBean);

    T visit(DateBelongStringFilterBean dateBelongStringFilterBean);

    T visit(DateNoBelongStringFilterBean dateNoBelongStringFilterBean);

    T visit(DateContainFilterBean dateContainFilterBean);

    T visit(DateNoContainFilterBean dateNoContainFilterBean);

    T visit(DateBeginWithFilterBean dateBeginWithFilterBean);

    T visit(DateNoBeginWithFilterBean dateNoBeginWithFilterBean);

    T visit(DateNoEndWithFilterBean dateNoEndWithFilterBean);

    T visit(DateEndWithFilterBean dateEndWithFilterBean);

    T visit(DateNoEqualWidgetFilterBean dateNoEqualWidgetFilterBean);

    T visit(DateAfterWidgetFilterBean dateAfterWidgetFilterBean);

    T visit(DateBeforeWidgetFilterBean dateBeforeWidgetFilterBean);

    T visit(DateEqualWidgetFilterBean dateEqualWidgetFilterBean);

    T visit(DateNoBelongWidgetFilterBean dateNoBelongWidgetFilterBean);

    T visit(DateBelongWidgetFilterBean dateBelongWidgetFilterBean);

    /**
     * The parameter name differs from its type, but only the declared type
     * DateWidgetBelongValueFilterBean affects which overload is chosen.
     */
    T visit(DateWidgetBelongValueFilterBean dateBelongRenderWidgetFilterBean);

    T visit(DateContainWidgetFilterBean dateContainWidgetFilterBean);

    T visit(DateNotContainWidgetFilterBean dateNotContainWidgetFilterBean);

    T visit(DateBeginWithWidgetFilterBean dateBeginWithWidgetFilterBean);

    T visit(DateNotBeginWithWidgetFilterBean dateNotBeginWithWidgetFilterBean);

    T visit(DateEndWithWidgetFilterBean dateEndWithWidgetFilterBean);

    T visit(DateNotEndWithWidgetFilterBean dateNotEndWithWidgetFilterBean);

    T visit(DateTopNWidgetFilterBean dateTopNWidgetFilterBean);

    T visit(DateBottomNWidgetFilterBean dateBottomNWidgetFilterBean);

    T visit(DateBelongStringValueWidgetFilterBean dateBelongStringValueWidgetFilterBean);

    T visit(DateNotBelongStringValueWidgetFilterBean dateNotBelongStringValueWidgetFilterBean);

    /**
     * In the shown beans, the two group filters take a DateWidgetInfoBean value, with codes 90 and
     * 91.
     */
    T visit(DateGroupBelongDateWidgetFilterBean dateGroupBelongDateWidgetFilterBean);

    T visit(DateGroupNotBelongDateWidgetFilterBean dateGroupNotBelongDateWidgetFilterBean);

}
