/*
 * Declares the visitor side of double dispatch over dashboard widgets: a widget's accept calls
 * visitor.visit(this), and Java picks the overload below from the static type of this, so a
 * visitor gets the concrete widget type without casts. T is whatever a visitor produces for each
 * widget, and every overload may throw FineEngineException, which accept passes on to its caller.
 */
package com.solberix.dashboard.api.widget;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.widget.control.number.FineNumberControlWidget;
import com.solberix.dashboard.api.widget.control.number.FineNumberFilterControlWidget;
import com.solberix.dashboard.api.widget.control.number.FineSingleSliderWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringControlWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringListControlWidget;
import com.solberix.dashboard.api.widget.control.string.ListLabelWidget;
import com.solberix.dashboard.api.widget.control.time.FineDateControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineDateIntervalControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineDatePaneControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineMonthControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineQuarterControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineYearControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineYearMonthIntervalControlWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeLabelWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeListWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeWidget;

/**
 * A new widget type needs its own overload here, and adding one forces every implementing class to
 * supply it, since none of these methods has a default body.
 */
public interface FineWidgetVisitor<T> {
    T visit(TableWidget widget) throws FineEngineException;

    T visit(VanChartWidget widget) throws FineEngineException;

    T visit(CrossTableWidget widget) throws FineEngineException;

    /**
     * Overloads are resolved at compile time against the argument's declared type, so a subclass
     * that inherits accept instead of overriding it passes this typed as the class that declared
     * accept.
     */
    T visit(FineDetailWidget widget) throws FineEngineException;

    T visit(FineStringControlWidget widget) throws FineEngineException;

    T visit(FineNumberControlWidget widget) throws FineEngineException;

    T visit(FineSingleSliderWidget widget) throws FineEngineException;

    T visit(FineYearControlWidget widget) throws FineEngineException;

    T visit(FineMonthControlWidget widget) throws FineEngineException;

    T visit(FineQuarterControlWidget widget) throws FineEngineException;

    T visit(FineDateControlWidget widget) throws FineEngineException;

    T visit(FineDatePaneControlWidget widget) throws FineEngineException;

    T visit(FineYearMonthIntervalControlWidget widget) throws FineEngineException;

    T visit(FineDateIntervalControlWidget widget) throws FineEngineException;

    T visit(ListLabelWidget widget) throws FineEngineException;

    T visit(FineTreeWidget widget) throws FineEngineException;

    T visit(FineTreeLabelWidget widget) throws FineEngineException;

    T visit(FineTreeListWidget widget) throws FineEngineException;

    T visit(FineStringListControlWidget widget) throws FineEngineException;

    T visit(FineNumberFilterControlWidget widget) throws FineEngineException;

}
