/*
 * Gives widget visitors a base in which every visit overload returns one fixed default value, so a
 * subclass overrides only the widget kinds it cares about and gets that value for the rest. The
 * default is fixed at construction and shared by all overloads. Nothing here reads the widget or
 * throws, but each overload keeps the FineEngineException clause so an override may throw it.
 */
package com.solberix.dashboard.impl.widget.visitor;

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

public abstract class AbstractFineWidgetVisitor<T> implements FineWidgetVisitor<T> {
    /**
     * Value returned by each overload that a subclass leaves alone. It is final, so it cannot
     * change after the constructor runs, and it may be null.
     */
    private final T defaultValue;

    /**
     * With no argument the default is null, so every visit that is not overridden returns null and
     * callers must expect that.
     */
    public AbstractFineWidgetVisitor() {
        this.defaultValue = null;
    }

    /**
     * The given value, null included, becomes the answer for all widget kinds a subclass does not
     * override. For example, a visitor built with false answers false for any widget it does not
     * handle itself.
     */
    public AbstractFineWidgetVisitor(T t) {
        this.defaultValue = t;
    }

    /**
     * Table, chart, cross table and detail widgets come first; like the control widgets below,
     * they ignore their argument.
     */
    @Override
    public T visit(TableWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    @Override
    public T visit(VanChartWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    @Override
    public T visit(CrossTableWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    @Override
    public T visit(FineDetailWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    /**
     * The overloads from here on cover string, number, time and tree controls. A subclass that
     * handles several of them must override each one, because every overload returns the default
     * directly and none falls back to another.
     */
    @Override
    public T visit(FineStringControlWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    @Override
    public T visit(FineNumberControlWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    @Override
    public T visit(FineSingleSliderWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    @Override
    public T visit(FineYearControlWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    @Override
    public T visit(FineMonthControlWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    @Override
    public T visit(FineQuarterControlWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    @Override
    public T visit(FineDateControlWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    @Override
    public T visit(FineDatePaneControlWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    @Override
    public T visit(FineYearMonthIntervalControlWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    @Override
    public T visit(FineDateIntervalControlWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    @Override
    public T visit(ListLabelWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    @Override
    public T visit(FineTreeWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    @Override
    public T visit(FineTreeLabelWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    @Override
    public T visit(FineTreeListWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    @Override
    public T visit(FineStringListControlWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }

    /**
     * Last overload. If a widget kind is added to the visitor interface without a matching
     * override here, every concrete subclass must implement it itself.
     */
    @Override
    public T visit(FineNumberFilterControlWidget fineWidget) throws FineEngineException {
        return defaultValue;
    }
}
