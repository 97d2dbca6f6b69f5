/*
 * Double-dispatch visitor with one visit overload per calculation-type class, each returning a
 * caller-chosen result type.
 */
package com.solberix.dashboard.api.bean.widget.dimension.calculation;

public interface WidgetTargetCalculationTypeVisitor<T> {

    T visit(WidgetTargetNoParamCalculationType noParamCalculationType);

    T visit(WidgetTargetCustomPeriod customPeriod);
}
