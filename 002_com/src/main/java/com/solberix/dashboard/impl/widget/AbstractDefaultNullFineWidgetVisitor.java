/*
 * A base visitor that returns null for each of the twenty widget kinds it declares: the table,
 * chart, cross table and detail widgets, and the string, number, date, tree and list control
 * widgets. A subclass overrides only the kinds it handles, so dispatching an unhandled widget
 * gives null rather than an exception, and callers must check for that. No method here throws,
 * even though each signature allows FineEngineException, so overrides are free to throw it.
 */
package com.solberix.dashboard.impl.widget;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.FineDetailWidget;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;
import com.solberix.dashboard.api.widget.TableWidget;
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

public abstract class AbstractDefaultNullFineWidgetVisitor<T> implements FineWidgetVisitor<T> {

    /**
     * EngineResultExportVisitor overrides this visit and the chart, cross table and detail visits;
     * any subclass that keeps this default yields null for a table widget.
     */
    @Override
    public T visit(TableWidget tableWidget) throws FineEngineException {
        return null;
    }

    @Override
    public T visit(VanChartWidget vanChartWidget) throws FineEngineException {
        return null;
    }

    @Override
    public T visit(CrossTableWidget crossTableWidget) throws FineEngineException {
        return null;
    }

    /**
     * Detail is the last of the four data widget kinds; every visit below handles a control
     * widget.
     */
    @Override
    public T visit(FineDetailWidget fineDetailWidget) throws FineEngineException {
        return null;
    }

    /**
     * None of the control visits from here on is overridden by EngineResultExportVisitor, so
     * exporting a control widget through it returns null.
     */
    @Override
    public T visit(FineStringControlWidget fineStringControlWidget) throws FineEngineException {
        return null;
    }

    @Override
    public T visit(FineNumberControlWidget fineNumberControlWidget) throws FineEngineException {
        return null;
    }

    /**
     * The slider has its own overload, separate from the general number control, so overriding the
     * number control visit does not cover sliders.
     */
    @Override
    public T visit(FineSingleSliderWidget fineSingleSliderWidget) throws FineEngineException {
        return null;
    }

    /**
     * Each date control (year, month, quarter, date, date pane and the two intervals) has its own
     * overload. A subclass that wants to handle all date controls must override every one of them;
     * overriding only some leaves the rest returning null.
     */
    @Override
    public T visit(FineYearControlWidget fineYearControlWidget) throws FineEngineException {
        return null;
    }

    @Override
    public T visit(FineMonthControlWidget fineMonthControlWidget) throws FineEngineException {
        return null;
    }

    @Override
    public T visit(FineQuarterControlWidget fineQuarterControlWidget) throws FineEngineException {
        return null;
    }

    @Override
    public T visit(FineDateControlWidget fineDateControlWidget) throws FineEngineException {
        return null;
    }

    @Override
    public T visit(FineDatePaneControlWidget fineDatePaneControlWidget) throws FineEngineException {
        return null;
    }

    @Override
    public T visit(FineYearMonthIntervalControlWidget fineYearMonthIntervalControlWidget) throws FineEngineException {
        return null;
    }

    @Override
    public T visit(FineDateIntervalControlWidget fineDateIntervalControlWidget) throws FineEngineException {
        return null;
    }

    /**
     * The list label is a string-package control but is dispatched separately from the string
     * control and the string list control.
     */
    @Override
    public T visit(ListLabelWidget listLabelWidget) throws FineEngineException {
        return null;
    }

    /**
     * The three tree widgets are likewise separate overloads, so each must be overridden on its
     * own to produce a non-null result.
     */
    @Override
    public T visit(FineTreeWidget fineTreeWidget) throws FineEngineException {
        return null;
    }

    @Override
    public T visit(FineTreeLabelWidget labelWidget) throws FineEngineException {
        return null;
    }

    @Override
    public T visit(FineTreeListWidget fineTreeListWidget) throws FineEngineException {
        return null;
    }

    @Override
    public T visit(FineStringListControlWidget fineStringListControlWidget) throws FineEngineException {
        return null;
    }

    /**
     * The number filter control is distinct from the number control and the slider, and it also
     * defaults to null here.
     */
    @Override
    public T visit(FineNumberFilterControlWidget fineNumberFilterControlWidget) throws FineEngineException {
        return null;
    }
}
