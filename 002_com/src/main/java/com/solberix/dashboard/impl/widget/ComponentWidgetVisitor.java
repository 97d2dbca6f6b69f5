/*
 * Gives every control-widget overload of FineWidgetVisitor a default that throws
 * UnsupportedEngineException, so an implementation overrides only the control widgets it can
 * handle. The sixteen defaults cover string, number, slider, date and time, list and tree
 * controls. Any overload left alone fails when the widget is visited instead of returning a value.
 * UnsupportedEngineException is thrown from methods that declare no checked exception, so it must
 * be unchecked and never appears in a caller's throws clause.
 */
package com.solberix.dashboard.impl.widget;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;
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
import com.solberix.exception.UnsupportedEngineException;

public interface ComponentWidgetVisitor<T> extends FineWidgetVisitor<T> {

    /**
     * Default for string controls; an implementation opts in to this widget type by overriding it.
     */
    @Override
    default T visit(FineStringControlWidget fineStringControlWidget) {
        throw new UnsupportedEngineException();
    }

    @Override
    default T visit(FineNumberControlWidget fineNumberControlWidget) {
        throw new UnsupportedEngineException();
    }

    @Override
    default T visit(FineSingleSliderWidget detailWidget) {
        throw new UnsupportedEngineException();
    }

    @Override
    default T visit(FineYearControlWidget fineYearControlWidget) {
        throw new UnsupportedEngineException();
    }

    @Override
    default T visit(FineMonthControlWidget fineMonthControlWidget) {
        throw new UnsupportedEngineException();
    }

    @Override
    default T visit(FineQuarterControlWidget fineQuarterControlWidget) {
        throw new UnsupportedEngineException();
    }

    /**
     * The date and date-interval overloads declare FineEngineException, so an override may throw
     * that checked exception, while the default throws only the unchecked
     * UnsupportedEngineException.
     */
    @Override
    default T visit(FineDateControlWidget fineDateControlWidget) throws FineEngineException {
        throw new UnsupportedEngineException();
    }

    @Override
    default T visit(FineDatePaneControlWidget fineDatePaneControlWidget) throws FineEngineException {
        throw new UnsupportedEngineException();
    }

    @Override
    default T visit(FineYearMonthIntervalControlWidget fineYearMonthIntervalControlWidget) throws FineEngineException {
        throw new UnsupportedEngineException();
    }

    @Override
    default T visit(FineDateIntervalControlWidget fineDateIntervalControlWidget) throws FineEngineException {
        throw new UnsupportedEngineException();
    }

    /**
     * Label, tree and string-list controls fall under the same rule and stay unsupported unless
     * overridden.
     */
    @Override
    default T visit(ListLabelWidget listLabelWidget) {
        throw new UnsupportedEngineException();
    }

    @Override
    default T visit(FineTreeWidget fineTreeWidget) {
        throw new UnsupportedEngineException();
    }

    @Override
    default T visit(FineTreeLabelWidget labelWidget) {
        throw new UnsupportedEngineException();
    }

    @Override
    default T visit(FineTreeListWidget fineTreeListWidget) {
        throw new UnsupportedEngineException();
    }

    @Override
    default T visit(FineStringListControlWidget fineStringListControlWidget) {
        throw new UnsupportedEngineException();
    }

    /**
     * Like the date overloads, this number-filter overload lets an override throw
     * FineEngineException.
     */
    @Override
    default T visit(FineNumberFilterControlWidget fineNumberFilterControlWidget) throws FineEngineException {
        throw new UnsupportedEngineException();
    }

}
